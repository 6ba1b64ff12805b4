/*
 * An immutable value pairing a non-zero status with a wait time, with value-based equals and
 * hashCode. The status codes are compared, hashed and named through ResponseStatusUtil and
 * ErrorLogger, not used directly.
 */
package transport.backend;

import status.ResponseStatusUtil;

import format.ErrorLogger;

/**
 * A backend response: its status and the time to wait before the next request.
 */
public final class BackendResponse {

  public final int status;
  public final long nextRequestWaitMillis;

  public BackendResponse(int status, long nextRequestWaitMillis) {
      // status 0 stands for a missing status
      if (status == 0) {
          // Rejecting 0 at construction means every instance holds a non-zero status, so equals,
          // hashCode and toString never see the missing case.
          throw new NullPointerException("Null status");
      }
      this.status = status;
      this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public final boolean equals(Object o) {
      if (o == this) {
          return true;
      }
      if (o instanceof BackendResponse) {
          BackendResponse that = (BackendResponse) o;
          // Two responses are equal only when ResponseStatusUtil.isEqual accepts their statuses
          // and the wait times match exactly.
          return (ResponseStatusUtil.isEqual(this.status, that.status))
                  && (this.nextRequestWaitMillis == that.nextRequestWaitMillis);
      }
      return false;
  }

  @Override
  public final int hashCode() {
      int h$ = 1;
      h$ *= 1000003;
      h$ ^= ResponseStatusUtil.hash(status);
      h$ *= 1000003;
      // The long is folded by XORing its high 32 bits into the low ones, and the compound
      // assignment narrows the result to int; for a wait of 5 ms the high half is 0, so 5 is XORed
      // in.
      h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
      return h$;
  }

  @Override
  public final String toString() {
      // The status is printed through ErrorLogger.statusName; ErrorLogger.finish receives the
      // partly built text, the wait value and the closing brace to complete the string.
      return ErrorLogger.finish(new StringBuilder("BackendResponse{status=")
              .append(ErrorLogger.statusName(status))
              .append(", nextRequestWaitMillis="), nextRequestWaitMillis, "}");
  }

}
