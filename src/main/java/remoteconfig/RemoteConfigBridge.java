package remoteconfig;

/** Firebase internals (the library's own code left in the first commit): the Remote Config component a crash reporter subscribes to for rollouts. */
public interface RemoteConfigBridge {
}
