package app.callback2;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The Fragment base under the minified name the dispatchers use (u() = getContext(), null while
 * detached). app.fragment.BaseFragment extends it.
 */
public abstract class z_2 extends Fragment {
    public final Context u() {
        return getContext();
    }
}
