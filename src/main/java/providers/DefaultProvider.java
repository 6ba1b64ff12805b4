package providers;

/** The default (kind 0) and secondary (kind 1) providers of AppContext.providers. */
public class DefaultProvider {
    public final int kind;

    public DefaultProvider(int kind) {
        this.kind = kind;
    }
}
