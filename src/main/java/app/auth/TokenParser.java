/*
 * Splits a token on dots, base64url-decodes the second part and parses it as a JSON object. The
 * object is turned into nested maps and wrapped in a GetTokenResult.
 */
package app.auth;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.google.firebase.auth.GetTokenResult;

/**
 * Reads the claims of a JWT ID token (its middle, base64url-encoded JSON part). A token that is
 * null or cannot be read gives empty claims.
 */
final class TokenParser {
  static GetTokenResult parse(String token) {
    Map<String, Object> claims = new HashMap<>();
    // "h.p.s" gives three parts and "p" is decoded. A null token or one without dots gives fewer
    // than two parts and is only logged.
    String[] parts = token == null ? new String[0] : token.split("\\.");
    if (parts.length < 2) {
      Log.e("TokenParser", "Invalid idToken " + token);
    } else {
      try {
        byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        claims = toMap(new JSONObject(new String(json, StandardCharsets.UTF_8)));
      } catch (IllegalArgumentException | JSONException e) {
        Log.e("TokenParser", "Failed to parse token claims", e);
      }
    }
    return new GetTokenResult(claims);
  }

  private static Map<String, Object> toMap(JSONObject json) throws JSONException {
    Map<String, Object> map = new HashMap<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object value = json.get(key);
      // Only nested objects are converted; arrays and JSONObject.NULL stay as org.json values.
      map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
    }
    return map;
  }
}
