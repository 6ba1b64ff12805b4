package com.google.android.gms.common.internal;

import app.gms.ConnectionOutcome;

/** Told how binding a Play services client ended. */
public interface d_2 {
    void c(ConnectionOutcome outcome);
}
