package nativecrash;

/** Crashlytics internals (the library's own code left in the first commit): the native crash handler component. */
public interface NativeComponent {
}
