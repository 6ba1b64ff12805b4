package app.request;

/** Video engine internals (the player library's own code left in the first commit):  how a decoder was kept or replaced for a new format. */
public final class RequestData {
    public final String decoderName;
    public final int result;

    public RequestData(String decoderName, int result) {
        this.decoderName = decoderName;
        this.result = result;
    }
}
