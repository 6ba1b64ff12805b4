package y4;

import p4.l_2;

/** Video engine internals (the player library's own code left in the first commit): the extractor for the one container this factory makes. */
public final class e_2 implements l_2 {
}
