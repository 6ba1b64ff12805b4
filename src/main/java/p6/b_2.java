package p6;

/** A connection's success listener (RegisterConnection.successListener): the request went through. */
public interface b_2 {
    void onSuccess();
}
