package trackselection;

import immutable.FrozenCollection;
import source.TrackGroupData;

/** Video engine internals (the player library's own code left in the first commit): makes the candidates of one track group for a renderer. */
public interface TrackInfoFactory {
    FrozenCollection create(int rendererIndex, TrackGroupData group, int[] supports);
}
