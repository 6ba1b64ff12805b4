/*
 * Sends a click on one of the adapter's two buttons to the fragment: kind 0 opens the camera, but
 * only while the fragment has a host activity, and any other kind opens the gallery picker.
 */
package app.imagepicker.ui;

import android.view.View;

public final class ClickHandler implements View.OnClickListener
{
    public final int kind;
    public final ImageSelectFragment fragment;

    public ClickHandler(final ImageSelectFragment fragment, final int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        switch (kind) {
            case 0:
                if (fragment.getHostActivity() != null) {
                    fragment.openCamera();
                }
                break;
            default:
                fragment.openGallery();
                break;
        }
    }
}
