package app.core;

/** The screen the app opens with; the app data's default navigation item sets it. */
public class StartSettings {
    public String startScreenKey;
}
