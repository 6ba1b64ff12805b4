package j4;

import android.os.Bundle;

/** Video engine internals (the player library's own code left in the first commit): rebuilds a bundleable value from its Bundle. */
public interface g_2 {
    h_2 i(Bundle bundle);
}
