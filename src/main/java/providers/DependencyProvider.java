package providers;

/** The dependency provider of AppContext.providers. */
public class DependencyProvider {
    public final int kind;

    public DependencyProvider(int kind) {
        this.kind = kind;
    }
}
