package app.request;

/**
 * A SUP post draft: the article JSON, its texts and images, and the label and value that the
 * title gets (MultiResultCallback 4 appends " label: value" to the title).
 */
public final class JsonTitleRequest {
    public Object label;
    public Object value;
    public Object articleJson;
    public Object bodyText;
    public Object originalText;
    public Object images;
}
