package app.article;

/** Video engine internals (the player library's own code left in the first commit):  an analytics listener event (eventTime, kind, value): 5 = audio playout advancing since value ms. */
public final class ArticleEventTask {
    public final Object eventTime;
    public final int kind;
    public final long value;

    public ArticleEventTask(Object eventTime, int kind, long value) {
        this.eventTime = eventTime;
        this.kind = kind;
        this.value = value;
    }
}
