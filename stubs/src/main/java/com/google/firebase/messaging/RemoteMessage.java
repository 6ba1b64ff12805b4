/* Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which no registry serves here. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data payload, id and sender. */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final String messageId;
    private final String from;

    RemoteMessage(Map<String, String> data, String messageId, String from) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.messageId = messageId;
        this.from = from;
    }

    public Map<String, String> getData() { return data; }

    public String getMessageId() { return messageId; }

    public String getFrom() { return from; }

    public static final class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private String messageId;

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) { data.put(key, value); return this; }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder setMessageId(String messageId) { this.messageId = messageId; return this; }

        /**
         * The builder's recipient comes back from getFrom in this stub; Firebase's RemoteMessage
         * reports a built message's recipient through getTo.
         */
        public RemoteMessage build() { return new RemoteMessage(data, messageId, to); }
    }
}
