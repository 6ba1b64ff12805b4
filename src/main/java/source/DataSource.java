package source;

/** The source of a media stream that an element reader reads. */
public interface DataSource {
}
