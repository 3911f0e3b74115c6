package app.json;

import app.types.TypeToken;

/**
 * Supplies a ValueAdapter for the requested type within a JsonContext.
 */
public interface AdapterFactory {
  <T> ValueAdapter<T> create(JsonContext ctx, TypeToken<T> type);
}
