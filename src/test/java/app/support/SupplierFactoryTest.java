/*
 * Checks when the delegate is asked for its value: for kind 0 only on the first service call, with
 * the result kept for later calls, and for kind 1 straight away.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.lazy.ValueProvider;
import org.junit.Test;

public class SupplierFactoryTest {

    @Test
    public void kindZeroResolvesTheDelegateOnceOnFirstUseOthersAtOnce() {
        int[] asked = {0};
        PackSource source = new PackSource() {};
        ValueProvider delegate = () -> {
            asked[0]++;
            return source;
        };
        LazyServiceHolder holder = (LazyServiceHolder) new SupplierFactory(delegate, 0).zza();
        assertEquals(0, asked[0]);
        assertSame(source, holder.service.zza());
        assertSame(source, holder.service.zza());
        assertEquals(1, asked[0]);

        // Kind 1 asks the delegate during zza() itself, which takes the count from 1 to 2.
        assertSame(source, ((PackSourceAdapter) new SupplierFactory(delegate, 1).zza()).source);
        assertEquals(2, asked[0]);
    }
}
