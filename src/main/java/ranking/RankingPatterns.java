package ranking;

import java.util.regex.Pattern;

/** Video engine internals (the player library's own code left in the first commit): the codec profile pattern the decoder sort reads. */
public final class RankingPatterns {
    public static final Pattern pattern = Pattern.compile("^\\D?(\\d+)$");

    private RankingPatterns() {
    }
}
