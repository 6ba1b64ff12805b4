package app.sync;

import java.util.Arrays;
import java.util.List;

/** A path in the synced tree; the root has no parts. */
public class TreePath {
    public final List<String> parts;

    public TreePath(String... parts) {
        this.parts = Arrays.asList(parts);
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }
}
