package j4;

/** Video engine internals (the player library's own code left in the first commit): a rating; the Bundle key a holds its type (0 heart, 1 percentage, 2 stars, 3 thumb). */
public abstract class G0_2 implements h_2 {
    public static final String a = Integer.toString(0, 36);
}
