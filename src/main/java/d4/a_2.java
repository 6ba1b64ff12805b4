package d4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the event scheduler's parts as the library lines name them: d the event store, a the work scheduler (e4.c_2) of uploads; transport.scheduling.TransportScheduler is one. */
public abstract class a_2 {
    public Object a;
    public Object d;
}
