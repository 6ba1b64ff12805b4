package app.http;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import diagnostics.Log2;

/**
 * HttpErrorReader is responsible for reading the response from an
 * {@link HttpURLConnection} to extract a human readable error message.
 */
public final class HttpErrorReader implements Closeable {

  public final HttpURLConnection connection;

  public HttpErrorReader(HttpURLConnection connection) {
    this.connection = connection;
  }

  @Override
  public void close() {
    connection.disconnect();
  }

  /**
   * If the response is successful, this method returns null.
   * <p>
   * Otherwise, any server response is consumed and appended to the error
   * message, which is then returned.
   *
   * @return The error message or null.
   */
  public String getErrorMessage() {
    try {
      int responseCode = connection.getResponseCode();
      if (responseCode / 100 == 2) {
        return null;
      }
    } catch (IOException ignore) {
    }

    try {
      StringBuilder message = new StringBuilder();
      message.append("Unable to fetch ");
      message.append(connection.getURL());
      message.append(". Failed with ");
      message.append(connection.getResponseCode());
      message.append("\n");

      InputStream errorInput = connection.getErrorStream();
      if (errorInput != null) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorInput));
        try {
          StringBuilder errorStream = new StringBuilder();
          String line;
          while ((line = reader.readLine()) != null) {
            errorStream.append(line);
            errorStream.append('\n');
          }

          message.append(errorStream.toString());
        } finally {
          try {
            reader.close();
          } catch (Exception ignore) {
          }
        }
      }

      return message.toString();
    } catch (IOException e) {
      Log2.error("get error failed ", e);
      return e.getMessage();
    }
  }

}
