package j4;

/** Video engine internals (the player library's own code left in the first commit): a media item by its id; w is the empty one. */
public final class d0_2 implements h_2 {
    public static final String KEY_ID = Integer.toString(0, 36);
    public static final d0_2 w = new d0_2("");
    public static final g_2 D = bundle -> new d0_2(bundle.getString(KEY_ID, ""));
    public final String mediaId;

    public d0_2(String mediaId) {
        this.mediaId = mediaId;
    }
}
