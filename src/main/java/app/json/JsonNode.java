/*
 * Lets scalar nodes give text, while any other node fails with its class name.
 */
package app.json;

/**
 * Base of the JSON values. A scalar overrides asString; any other node has no text form.
 */
public abstract class JsonNode {
  public String asString() {
    throw new UnsupportedOperationException(getClass().getSimpleName());
  }
}
