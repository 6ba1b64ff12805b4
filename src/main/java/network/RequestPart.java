package network;

import app.http.ApiResult;

/**
 * One body parser of a request: the first part reads a 2xx answer, the second an error answer.
 */
public interface RequestPart {
    Object parse(ApiResult result) throws Exception;
}
