package j4;

import C4.b_2;
import O4.c_2;
import Y4.w_2;

/** Video engine internals (the player library's own code left in the first commit): a player listener: media metadata, tracks, timed metadata, cues, errors and video size changes. */
public interface z0_2 {
    void o(f0_2 mediaMetadata);

    void f(w_2 tracks);

    void E(c_2 metadata);

    void M(b_2 cues);

    void L(o_2 error);

    void l(c5.z_2 videoSize);
}
