/*
 * A Parcelable holding a version code, flags and an int map, written as two ints followed by a
 * Bundle.
 */
package state.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class CounterBundle implements Parcelable {

    public static final Creator<CounterBundle> CREATOR = new android.support.v4.media.a_2(17);

    public int versionCode;
    public int flags;
    public HashMap extras;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeInt(this.flags);

        // The map is written as a Bundle of int values
        Bundle bundle = new Bundle();
        HashMap map = this.extras;

        for (Object key : map.keySet()) {
            // Keys must be Strings and values non-null Integers, or the cast or the unboxing
            // throws; extras itself must be non-null.
            bundle.putInt((String) key, (Integer) map.get(key));
        }
        dest.writeBundle(bundle);
    }
}
