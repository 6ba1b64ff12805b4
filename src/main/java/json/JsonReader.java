/*
 * Wraps Gson's streaming reader so callers can pull JSON tokens without checked exceptions: each
 * method forwards to the wrapped reader and rethrows any IOException as Gson's unchecked
 * JsonParseException. Tokens travel as numbers one above the JsonToken ordinal, tokenName turns
 * such a number back into the enum's name, and Options holds the property names a parser matches
 * against.
 */
package json;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * Reads JSON token by token. peek() gives the next token as its number: 1 BEGIN_ARRAY,
 * 2 END_ARRAY, 3 BEGIN_OBJECT, 4 END_OBJECT, 5 NAME, 6 STRING, 7 NUMBER, 8 BOOLEAN, 9 NULL,
 * 10 END_DOCUMENT.
 */
public final class JsonReader {
    public final com.google.gson.stream.JsonReader reader;

    public JsonReader(Reader in) {
        this.reader = new com.google.gson.stream.JsonReader(in);
    }

    /**
     * token must be 1 to 10: tokenName(3) reads values()[2], which is BEGIN_OBJECT, while 0 or 11
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String tokenName(int token) {
        return com.google.gson.stream.JsonToken.values()[token - 1].name();
    }

    public int peek() {
        try {
            // Adding one keeps peek's numbers in step with tokenName: END_DOCUMENT has ordinal 9
            // and comes back as 10.
            return reader.peek().ordinal() + 1;
        } catch (IOException e) {
            // The original IOException stays attached as the cause, so callers see a runtime
            // failure and the methods need no throws clause.
            throw new JsonParseException(e);
        }
    }

    public boolean hasNext() {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public double nextDouble() {
        try {
            return reader.nextDouble();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public String nextName() {
        try {
            return reader.nextName();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public void skipValue() {
        try {
            reader.skipValue();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public void beginArray() {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public void endArray() {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public void beginObject() {
        try {
            reader.beginObject();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public void endObject() {
        try {
            reader.endObject();
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    /** The property names a parser looks for. */
    public static final class Options {
        public final List<String> names;

        public Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            // Arrays.asList gives a fixed-size list backed by the varargs array, so names cannot
            // be added to or removed from it later.
            return new Options(Arrays.asList(names));
        }
    }
}
