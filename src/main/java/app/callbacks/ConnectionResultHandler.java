/*
 * Receives the result of the connectivity check started by
 * ContentFragment.checkInternetConnection. It fills the title and message of the prepared
 * EventDropContext, then shows it through the fragment's error dialog. With a connection present
 * the texts depend on the failed request's error code; without one the no-connection texts are
 * used, whatever the code.
 */
package app.callbacks;

import app.core.AppContext;
import app.model.EventDropContext;
import app.result.ResultCallback;

import com.belsatro.sdk.R;

public final class ConnectionResultHandler implements ResultCallback {

    public final EventDropContext responseInfo;
    public final ContentFragment fragment;
    /**
     * Status of the failed request; it is read only when the check reports a connection.
     */
    public final int errorCode;

    public ConnectionResultHandler(ContentFragment fragment, EventDropContext responseInfo, int errorCode) {
        this.fragment = fragment;
        this.responseInfo = responseInfo;
        this.errorCode = errorCode;
    }

    @Override
    public final void onResult(Object result) {
        // The result is cast to Boolean; null is treated like false and leads to the no-connection
        // texts.
        Boolean internetConnectionPresent = (Boolean) result;

        if (internetConnectionPresent != null && internetConnectionPresent) {
            // Codes not listed leave title and message as the caller set them. For example, 401
            // and 403 set only the title, so any message already present stays.
            switch (errorCode) {
                case 408:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    break;
                case 500:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    responseInfo.message = AppContext.getString(R.string.error_try_again);
                    break;
                case 504:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    break;
                case 404:
                    responseInfo.title = AppContext.getString(R.string.error_try_again);
                    responseInfo.message = AppContext.getString(R.string.error_not_found);
                    break;
                case 400:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    responseInfo.message = AppContext.getString(R.string.error_try_again);
                    break;
                case 401:
                case 403:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    break;
                case 410:
                    responseInfo.title = AppContext.getString(R.string.error_try_again);
                    responseInfo.message = AppContext.getString(R.string.error_not_found);
                    break;
                case -1:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    responseInfo.message = AppContext.getString(R.string.error_try_again);
                    break;
                case -4:
                    responseInfo.title = AppContext.getString(R.string.error_title);
                    break;
            }
        } else {
            responseInfo.title = AppContext.getString(R.string.no_connection_title);
            responseInfo.message = AppContext.getString(R.string.no_connection_message);
        }

        // Runs in every branch. showErrorDialog does nothing without a host context, and otherwise
        // also starts the content phase.
        fragment.showErrorDialog(responseInfo);
    }
}
