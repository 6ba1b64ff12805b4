package messaging;

/** Messaging internals (the Firebase messaging library's own code left in the first commit): the receiver that hands messages to the messaging service; ID names it. */
public final class MessageReceiver {
    public static final int ID = 0;
}
