package app.support;

import java.io.IOException;

/** A ZIP stream that ZipEntryInputStream cannot read. */
public final class ZipReadException extends IOException {
    public ZipReadException(String message) {
        super(message);
    }
}
