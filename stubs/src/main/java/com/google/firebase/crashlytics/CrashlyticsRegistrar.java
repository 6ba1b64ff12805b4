package com.google.firebase.crashlytics;

/** Stand-in for Firebase Crashlytics' component registrar (firebase-crashlytics is not on the class path). */
public class CrashlyticsRegistrar {
    public static final int a = 0;
}
