/*
 * An exception carrying an ErrorDetail, with its message looked up from MessageResources entry 5.
 */
package state.parcel;

import app.model.MessageResources;

public final class DetailedException extends Exception {

    public final ErrorDetail detail;

    public DetailedException(ErrorDetail detail) {
        super(MessageResources.getMessage(5));
        this.detail = detail;
    }
}
