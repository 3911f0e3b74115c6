/*
 * Holds a name-to-value map and looks values up by name. An absent name gives null.
 */
package app.shared;

import java.util.Map;

/**
 * Named values, fixed when the content was made.
 */
public final class Content {
  private final Map<String, Object> values;

  Content(Map<String, Object> values) {
    this.values = values;
  }

  public Object get(String name) {
    return values.get(name);
  }
}
