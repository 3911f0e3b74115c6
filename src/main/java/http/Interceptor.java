/*
 * Declares a hook mapping a route and a response to a request or null; NONE always returns null.
 */
package http;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface Interceptor {
  @Nullable Request intercept(Route route, Response response);

  // A no-op interceptor.
  Interceptor NONE = new Interceptor() {
    @Override
    public Request intercept(Route route, Response response) {
      return null;
    }
  };
}
