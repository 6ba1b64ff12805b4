package common;

/** A value handed on to a result callback (DispatchTask 5). */
public final class Result {
    public Object value;
}
