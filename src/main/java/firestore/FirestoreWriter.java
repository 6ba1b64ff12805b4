package firestore;

import network.BaseRequest;
import network.RequestPart;

/** A request that saves a record to the cloud document store; its completion is only logged. */
public abstract class FirestoreWriter extends BaseRequest {
    public FirestoreWriter(RequestPart successPart, RequestPart errorPart) {
        super(successPart, errorPart);
    }
}
