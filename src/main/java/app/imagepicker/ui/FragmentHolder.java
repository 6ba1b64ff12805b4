/*
 * Holds a fixed fragment reference that the adapter keeps weakly.
 */
package app.imagepicker.ui;

public final class FragmentHolder
{
    public final ImageSelectFragment fragment;

    public FragmentHolder(final ImageSelectFragment fragment)
    {
        this.fragment = fragment;
    }
}
