package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class CorruptException extends IOException {
    public CorruptException(String message) {
        super(message);
    }
}
