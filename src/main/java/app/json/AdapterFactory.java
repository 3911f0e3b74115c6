package app.json;

import app.types.TypeToken;

import com.google.gson.Gson;

/**
 * Supplies a ValueAdapter for the requested type within a Gson instance.
 */
public interface AdapterFactory {
  <T> ValueAdapter<T> create(Gson gson, TypeToken<T> type);
}
