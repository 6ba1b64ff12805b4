package B4;

import java.util.regex.Pattern;

import j4.N_2;

/** Video engine internals (the player library's own code left in the first commit): decoder lookup: a matches a codec profile number, b(format) is the mime type a decoder of another kind may play the format as (null when none). */
public final class A_2 {
    public static final Pattern a = Pattern.compile("^\\D?(\\d+)$");

    public static String b(N_2 format) {
        return "video/dolby-vision".equals(format.B) ? "video/hevc" : null;
    }
}
