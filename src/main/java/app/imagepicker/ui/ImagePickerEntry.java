package app.imagepicker.ui;

import app.image3.StatusListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** An entry of the image picker; its click (ClickHandler 5) tells the listener, if still held, that no path was chosen. */
public final class ImagePickerEntry {
    public Reference<StatusListener> listenerRef;

    public ImagePickerEntry(StatusListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
