/*
 * Declares the callbacks a request flow implements: starting requests that return a RequestHandle,
 * setting state, receiving loaded items, logging events, reporting errors and signalling
 * completion.
 */
package app.support;

import java.util.HashMap;
import java.util.List;

import emoji.compat.RequestHandle;

public interface CallbackApi {
    RequestHandle requestData(HashMap params);
    void setState(int state);
    RequestHandle requestWithParams(String providerId, int p, int r, String text);
    void onItemsLoaded(List list);
    void logEvent(String event, int cost, int duration, String action);
    void onComplete();
    void reportError(int error, String text);
}
