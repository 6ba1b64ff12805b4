package app.topic;

/** Where the topic classes find the one topic service. */
public final class TopicRegistry {

    public static final TopicRegistry instance = new TopicRegistry();

    public final TopicService service = new TopicService();
}
