/*
 * Supplies the Context held in a MultiRoleHandler's payload, both through ValueProvider.zza and
 * through getContext. Each call casts the payload to Context and fails through checkNotNull when
 * it is null.
 */
package app.support;

import android.content.Context;

import app.lazy.ValueProvider;
import com.google.android.gms.common.internal.Preconditions;

public final class ContextProvider implements ValueProvider {
    public final MultiRoleHandler handler;

    public ContextProvider(MultiRoleHandler multiRoleHandler) {
        this.handler = multiRoleHandler;
    }

    @Override
    public final Object zza() {
        Context context = (Context) handler.payload;
        Preconditions.checkNotNull(context);
        return context;
    }

    public final Context getContext() {
        Context context = (Context) handler.payload;
        Preconditions.checkNotNull(context);
        return context;
    }
}
