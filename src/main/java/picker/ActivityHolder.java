package picker;

/** Holds the activity that a pick was started for. */
public class ActivityHolder {
    public UriResultActivity activity;
}
