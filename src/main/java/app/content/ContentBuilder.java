/*
 * Accumulates name-value pairs in insertion order.
 */
package app.content;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the named values a Content is made of.
 */
public class ContentBuilder {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public ContentBuilder put(String name, Object value) {
    // A repeated name replaces the value but keeps its first position.
    values.put(name, value);
    return this;
  }

  public Map<String, Object> values() {
    // This is a live view, so later puts show through it.
    return Collections.unmodifiableMap(values);
  }
}
