package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class BoundsException extends IOException {
    public BoundsException(String message) {
        super(message);
    }
}
