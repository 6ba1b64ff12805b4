/*
 * Holds a tag and a value as two final, public strings.
 */
package app.model;

public final class TaggedValue {

    public final String tag;
    public final String value;

    public TaggedValue(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }
}
