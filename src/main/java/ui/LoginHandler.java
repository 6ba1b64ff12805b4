package ui;

/** Asks the user to sign in (a vote or rating that needs a signed-in user). */
public interface LoginHandler {
    void onLoginRequired();
}
