package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

/** Turns a pending call's result into the value handed on. */
public interface s_2 {
    Object g(Result result);
}
