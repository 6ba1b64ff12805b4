/*
 * Sort orders for participant lists, each mapping to a server order key; several orders share one
 * key.
 */
package app.participation;

public enum ParticipantOrder {
    MOST_VOTED("vote_count"),
    CONTEST_PARTICIPATION_TIME("participated"),
    RUNNING_NUMBER("running_number"),
    HIGHEST_RATED("vote_count"),
    MY_HIGHEST_RATED("vote_count"),
    PARTICIPATED("participated");

    public final String orderKey;

    ParticipantOrder(String orderKey) {
        this.orderKey = orderKey;
    }
}
