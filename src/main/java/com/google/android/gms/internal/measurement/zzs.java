package com.google.android.gms.internal.measurement;

/** Log levels of the measurement bridge. */
public enum zzs {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
