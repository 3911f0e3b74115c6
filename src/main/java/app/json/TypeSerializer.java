package app.json;

import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Interface representing a custom serializer for an application-specific
 * type.
 *
 * @param <T> the type of the object that this serializer can serialize
 */
public interface TypeSerializer<T> {

  /**
   * Returns the JSON form of srcObject, given its type and the serialization context.
   */
  JsonNode serialize(T srcObject, Type typeOfSrc, JsonSerializationContext context);
}
