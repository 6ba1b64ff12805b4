package api;

/** The app's REST API, one per process (the application creates it). */
public final class ChoicelyApi {
    public static ChoicelyApi instance;
}
