package trackselection;

/** Video engine internals (the player library's own code left in the first commit): track selection limits: the viewport (Integer.MAX_VALUE: none) and whether it may rotate. */
public final class SelectionParameters {
    public int viewportWidth = Integer.MAX_VALUE;
    public int viewportHeight = Integer.MAX_VALUE;
    public boolean viewportOrientationMayChange = true;
}
