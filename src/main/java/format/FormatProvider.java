package format;

/** The format provider of AppContext.providers. */
public class FormatProvider {
}
