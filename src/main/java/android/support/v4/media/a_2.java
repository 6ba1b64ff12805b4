/*
 * Rebuilds a CounterBundle from a parcel by reading two ints and then a bundle of int values, in
 * the order they must have been written.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import state.parcel.CounterBundle;

/** Creates the library's Parcelables from a parcel; kind 17 is CounterBundle. */
public final class a_2 implements Parcelable.Creator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        CounterBundle counters = new CounterBundle();
        counters.versionCode = source.readInt();
        counters.flags = source.readInt();
        // The bundle is read with this class's class loader.
        Bundle bundle = source.readBundle(getClass().getClassLoader());
        counters.extras = new HashMap();
        for (String key : bundle.keySet()) {
            // Bundle.getInt gives 0 for a key whose value is not an int.
            counters.extras.put(key, bundle.getInt(key));
        }
        return counters;
    }

    @Override
    public Object[] newArray(int size) {
        return new CounterBundle[size];
    }
}
