package Y4;

import M4.P_2;
import t6.k0_2;

/** Video engine internals (the player library's own code left in the first commit): builds the track entries of one renderer's track group. */
public interface l_2 {
    k0_2 a(int rendererIndex, P_2 group, int[] formatSupport);
}
