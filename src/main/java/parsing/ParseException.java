package parsing;

import java.io.IOException;

/** An input that the media readers (app/media/varint) cannot parse. */
public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
