package handlers;

import app.log.Logger2;

import studio.privevex.AuthController;

/** Runnable(kind, target, request); kind 12: the app registration of a sign-in failed: the controller's sign-in ends with null. */
public final class LoginFailureHandler implements Runnable {
    public final int kind;
    public final Object target;
    public final Object request;

    public LoginFailureHandler(int kind, Object target, Object request) {
        this.kind = kind;
        this.target = target;
        this.request = request;
    }

    @Override
    public void run() {
        Logger2.print("AppAuth", "App Registration failed", 0, false);
        ((AuthController) target).onLoginFinished(null);
    }
}
