package o2;

import android.view.Display;

/** Told when the display changes (null: no display). */
public interface c_2 {
    void m(Display display);
}
