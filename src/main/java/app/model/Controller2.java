package app.model;

/**
 * A player controller's owner links: the player holder under the names its callers read (holder,
 * target, owner, playerHolder). The application's one is VoteService's login handler.
 */
public final class Controller2 implements ui.LoginHandler {
    public Object holder;
    public Object target;
    public Object owner;
    public Object playerHolder;

    public Controller2() {
    }

    /** Owned by the given object (the application keeps one for VoteService). */
    public Controller2(Object owner) {
        this.owner = owner;
    }

    /**
     * A vote or rating needs a signed-in user: the studio's sign-up form opens, and closes again
     * once the user is signed in (back to the contest).
     */
    @Override
    public void onLoginRequired() {
        app.callbacks.ImageClickListener link = app.callbacks.ImageClickListener.forUrl("belsatro://studio/profile");
        link.extras.putBoolean("intent_sign_up_close_after_success", true);
        link.launch();
    }
}
