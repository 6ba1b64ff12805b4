package l4;

import j4.h_2;

/** Video engine internals (the player library's own code left in the first commit): audio attributes: content type, flags, usage, allowed capture policy and spatialization behaviour. */
public final class g_2 implements h_2 {
    public static final String x = Integer.toString(0, 36);
    public static final String y = Integer.toString(1, 36);
    public static final String z = Integer.toString(2, 36);
    public static final String A = Integer.toString(3, 36);
    public static final String B = Integer.toString(4, 36);
    public final int contentType, flags, usage, allowedCapturePolicy, spatializationBehavior;

    public g_2(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
    }
}
