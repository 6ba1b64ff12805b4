package N6;

import java.io.File;

/** Firebase internals (the library's own code left in the first commit): a crash report written to a file: b its name, c the file. */
public final class a_2 {
    public final String b;
    public final File c;

    public a_2(String b, File c) {
        this.b = b;
        this.c = c;
    }
}
