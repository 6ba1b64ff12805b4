package com.google.android.gms.internal.measurement;

import java.util.List;

/** Receives a measurement log line: level, message, up to three arguments, and its two flags. */
public interface zzv {
    void zza(zzs level, String message, List list, boolean flagged, boolean internal);
}
