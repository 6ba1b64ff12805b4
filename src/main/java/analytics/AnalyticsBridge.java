package analytics;

/** Firebase internals (the library's own code left in the first commit): the analytics connector a crash reporter may log breadcrumbs to. */
public interface AnalyticsBridge {
}
