package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class FormatException extends IOException {
    public FormatException(String message) {
        super(message);
    }
}
