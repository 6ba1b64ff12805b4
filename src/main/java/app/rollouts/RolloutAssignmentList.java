package app.rollouts;

import java.util.List;

/** The rollout assignments a crash report carries. */
public class RolloutAssignmentList {
    public final List rolloutAssignments;

    public RolloutAssignmentList(List rolloutAssignments) {
        this.rolloutAssignments = rolloutAssignments;
    }
}
