package app.json;

import com.google.gson.JsonIOException;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class ValueAdapter<T> {
  /**
   * Writes one JSON value for {@code value}.
   *
   * @param out the stream to write the JSON value to.
   * @param value the Java object to write.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;
  /**
   * Reads one JSON value and converts it to a Java object. Returns the converted object.
   *
   * @param in the stream to read the JSON from.
   * @return the converted Java object. May be null.
   */
  public abstract T read(JsonReader in) throws IOException;

  /**
   * Returns an adapter that writes a null Java object as JSON null and reads JSON null
   * as null, delegating all other values to this adapter.
   */
  public final ValueAdapter<T> nullSafe() {
    // The wrapper handles null itself, so the wrapped adapter never receives a null value or a
    // NULL token.
    return new ValueAdapter<T>() {
      @Override public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          ValueAdapter.this.write(out, value);
        }
      }

      @Override public T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
          // The NULL token is consumed before returning, so the reader moves past it.
          reader.nextNull();
          return null;
        }
        return ValueAdapter.this.read(reader);
      }
    };
  }

  /**
   * Converts {@code value} to a JSON tree.
   *
   * @param value the Java object to convert.
   * @return the converted JSON tree.
   */
  public final JsonElement toTree(T value) {
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      // Writes into an in-memory tree instead of a stream. IOException is rethrown unchecked as
      // JsonIOException.
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }
}
