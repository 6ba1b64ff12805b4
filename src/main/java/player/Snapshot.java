package player;

/** Video engine internals (the player library's own code left in the first commit): the playback state: timeline, playing period and positions. */
public final class Snapshot {
    /** A period by uid; nested when it is an ad inside another period. */
    public static final class PeriodId {
        public final Object uid;
        public final int adGroupIndex;

        public PeriodId(Object uid, int adGroupIndex) {
            this.uid = uid;
            this.adGroupIndex = adGroupIndex;
        }

        public boolean isNested() {
            return adGroupIndex != -1;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PeriodId && java.util.Objects.equals(uid, ((PeriodId) o).uid) && adGroupIndex == ((PeriodId) o).adGroupIndex;
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(uid) * 31 + adGroupIndex;
        }
    }

    public Position timeline;
    public PeriodId periodId;
    public long requestedPosition;
    public long currentPosition;
}
