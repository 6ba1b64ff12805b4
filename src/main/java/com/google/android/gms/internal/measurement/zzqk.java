package com.google.android.gms.internal.measurement;

/** A compiled-in measurement feature flag: session refresh support. */
public final class zzqk {
    public static boolean enabled = true;

    public static boolean zza() {
        return enabled;
    }
}
