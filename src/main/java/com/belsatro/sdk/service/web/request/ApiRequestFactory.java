/*
 * Contract for objects that produce ApiRequest instances for a key.
 */
package com.belsatro.sdk.service.web.request;

public interface ApiRequestFactory {
    ApiRequest createRequest(String key);

    String getKey();
}
