package androidx.datastore.preferences.protobuf;

/** The failure AppInitializer wraps a component's load or create error in. */
public final class u0_2 extends RuntimeException {
    public u0_2(Throwable cause) {
        super(cause);
    }
}
