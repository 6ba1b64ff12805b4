package app.model;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

/** Finds the factory of a transport backend by the backend's name. */
public final class BackendFactoryRegistry {
    public final Context context;

    public BackendFactoryRegistry(Context context) {
        this.context = context;
    }

    /** The factory for name, or null when no backend has that name. */
    public CctBackendFactory getFactory(String name) {
        return CctBackendFactory.NAME.equals(name) ? new CctBackendFactory() : null;
    }
}
