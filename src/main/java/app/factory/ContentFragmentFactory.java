package app.factory;

import android.content.Context;
import android.os.Bundle;

import app.callbacks.ContentFragment;

/**
 * An app's own content types: asked before the built-in ones; null means the type is not its
 * own.
 */
public interface ContentFragmentFactory {
    ContentFragment createFragment(Context context, String type, Bundle data);
}
