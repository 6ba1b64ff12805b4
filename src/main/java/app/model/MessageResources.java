package app.model;

/** The messages of the library's errors, by id. */
public final class MessageResources {
    public static String getMessage(int id) {
        return "Error " + id;
    }
}
