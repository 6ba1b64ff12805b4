package app.support;

import android.content.Context;

import app.lazy.ValueProvider;
import app.util.ArgumentChecks;

/**
 * Hands out the Context held as the handler's payload, passing through checkProvided on every
 * access.
 */
public final class ContextProvider implements ValueProvider {
    public final MultiRoleHandler handler;

    public ContextProvider(MultiRoleHandler multiRoleHandler) {
        this.handler = multiRoleHandler;
    }

    @Override
    public final Object zza() {
        Context context = (Context) handler.payload;
        ArgumentChecks.checkProvided(context);
        return context;
    }

    /**
     * Same as zza, typed as Context.
     */
    public final Context getContext() {
        Context context = (Context) handler.payload;
        ArgumentChecks.checkProvided(context);
        return context;
    }
}
