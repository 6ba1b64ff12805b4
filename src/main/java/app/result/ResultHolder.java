package app.result;

import com.google.android.gms.common.api.Result;

/** Holds the result of a pending Play services call. */
public class ResultHolder {
    public Result result;
}
