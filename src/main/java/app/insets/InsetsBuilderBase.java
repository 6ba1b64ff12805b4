/*
 * Collects insets per type and turns them into a builder's calls. setInsets stores insets by type
 * bit. prepare maps status and navigation bars to system window insets and the gesture and
 * tappable types to their own setters; subclasses implement those setters and build. Insets set
 * after prepare has run are not applied by it.
 */
package app.insets;

import androidx.core.graphics.Insets;

/** Builds WindowInsetsCompat; insets set by type are kept here and applied in prepare(). */
public abstract class InsetsBuilderBase {
    public final WindowInsetsCompat insets;
    public Insets[] typeInsets;

    public InsetsBuilderBase(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public InsetsBuilderBase() {
        this(new WindowInsetsCompat(null));
    }

    public void setInsets(int typeMask, Insets insets) {
        if (typeInsets == null) {
            // The array is created on first use with one slot per type, so prepare returns at once
            // when no insets were ever set.
            typeInsets = new Insets[InsetsType.SIZE];
        }
        for (int i = 0; i < InsetsType.SIZE; i++) {
            // Bit i of the mask selects slot i, so a mask of 3 gives both status and navigation
            // bars the same insets.
            if ((typeMask & (1 << i)) != 0) {
                typeInsets[i] = insets;
            }
        }
    }

    /** Turns the insets set by type into system window, gesture and tappable insets. */
    public void prepare() {
        if (typeInsets == null) {
            return;
        }
        Insets statusBars = typeInsets[0];
        Insets navigationBars = typeInsets[1];
        if (statusBars != null || navigationBars != null) {
            // Takes the maximum of each side, with an unset type counted as zero: status
            // (0,24,0,0) and navigation (0,0,0,48) give (0,24,0,48).
            setSystemWindowInsets(Insets.max(statusBars != null ? statusBars : Insets.NONE, navigationBars != null ? navigationBars : Insets.NONE));
        }
        if (typeInsets[4] != null) {
            setSystemGestureInsets(typeInsets[4]);
        }
        if (typeInsets[5] != null) {
            setMandatorySystemGestureInsets(typeInsets[5]);
        }
        if (typeInsets[6] != null) {
            setTappableElementInsets(typeInsets[6]);
        }
    }

    public abstract void setSystemWindowInsets(Insets insets);

    public abstract void setSystemGestureInsets(Insets insets);

    public abstract void setMandatorySystemGestureInsets(Insets insets);

    public abstract void setTappableElementInsets(Insets insets);

    public abstract void setStableInsets(Insets insets);

    public abstract WindowInsetsCompat build();
}
