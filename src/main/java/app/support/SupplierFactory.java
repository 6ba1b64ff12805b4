/*
 * Produces a value by kind. Kind 0 hands the delegate itself to LazyValues.lazy and wraps that in
 * a LazyServiceHolder, while any other kind calls the delegate now and adapts its PackSource
 * result.
 */
package app.support;

import app.lazy.LazyValue;
import app.lazy.LazyValues;
import app.lazy.ValueProvider;

public final class SupplierFactory implements ValueProvider {
    public final int kind;
    public final ValueProvider delegate;
    public SupplierFactory(ValueProvider delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object zza() {
        switch (kind) {
            case 0:
                LazyValue lazyValue = LazyValues.lazy(this.delegate);
                return new LazyServiceHolder(lazyValue);
            default:
                return new PackSourceAdapter(((PackSource)this.delegate.zza()));
        }
    }
}
