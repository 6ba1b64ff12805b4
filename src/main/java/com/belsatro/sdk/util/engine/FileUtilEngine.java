package com.belsatro.sdk.util.engine;

import java.io.Closeable;
import java.io.IOException;

import app.log.Logger2;

/** BelsatroUtil.file(). */
public class FileUtilEngine {

    /** Closes both, skipping nulls; a failure is logged and the second is still closed. */
    public void close(Closeable first, Closeable second) {
        for (Closeable closeable : new Closeable[]{first, second}) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Logger2.warn("FileUtilEngine", "Unable to close: %s", e.getMessage());
                }
            }
        }
    }
}
