package crashlytics;

/** Crashlytics internals (the library's own code left in the first commit): one native library's build id. */
public final class BuildIdInfo {
    public final String libraryName;
    public final String arch;
    public final String buildId;

    public BuildIdInfo(String libraryName, String arch, String buildId) {
        this.libraryName = libraryName;
        this.arch = arch;
        this.buildId = buildId;
    }
}
