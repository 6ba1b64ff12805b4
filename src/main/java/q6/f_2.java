package q6;

/** Library internals (code left in the first commit): argument checks; A() whether the platform is Android 8 (O) or later. */
public final class f_2 {
    public static boolean A() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public static void h(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
