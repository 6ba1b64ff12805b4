package j4;

/** Video engine internals (the player library's own code left in the first commit): media metadata (title and artist). */
public final class f0_2 {
    public final String title;
    public final String artist;

    public f0_2(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }
}
