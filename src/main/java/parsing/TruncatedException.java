package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class TruncatedException extends IOException {
    public TruncatedException(String message) {
        super(message);
    }
}
