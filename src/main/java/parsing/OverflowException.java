package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class OverflowException extends IOException {
    public OverflowException(String message) {
        super(message);
    }
}
