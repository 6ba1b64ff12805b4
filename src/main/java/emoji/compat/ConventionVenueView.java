package emoji.compat;

/** A video's ad slots (the ad data of preroll, midroll, postroll and pause) and whether its custom data is ignored. */
public final class ConventionVenueView {
    public final int kind;
    public boolean ignoreCustomData;
    public Object preroll;
    public Object midroll;
    public Object postroll;
    public Object pauseAd;

    public ConventionVenueView(int kind) {
        this.kind = kind;
    }
}
