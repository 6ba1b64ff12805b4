package app.init;

import android.content.Context;

import java.util.List;

/**
 * A component that AppInitializer creates once, after the component classes it depends on.
 */
public interface SubRegisterFragment {
    Object create(Context context);

    List dependencies();
}
