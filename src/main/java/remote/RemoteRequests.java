package remote;

import app.request.CurrentUserRequest;

/** The remote requests of the signed-in user. */
public final class RemoteRequests {
    private RemoteRequests() {
    }

    /** Fetches the user's profile from the server again (CurrentUserRequest stores it). */
    public static RemoteRequest create() {
        return new RemoteRequest(new CurrentUserRequest());
    }
}
