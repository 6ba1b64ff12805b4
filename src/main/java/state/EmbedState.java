package state;

/** What a web embed shows: an embed code or a URL (one of them). */
public final class EmbedState {
    public String mEmbedCode;
    public String mUrl;
}
