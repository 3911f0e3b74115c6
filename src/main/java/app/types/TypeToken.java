package app.types;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}. 
 */
public class TypeToken<T> {
  /**
   * Gets a type token for the specified {@code Class}.
   **/
  public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken<T>(type);
  }
  
  /**
   * Gets a type token for the given {@code Type}.
   */
  public static TypeToken<?> of(Type type) {
    return new TypeToken<>(type);
  }

  final Type type;
  final Class<? super T> rawClass;
  /**
   * Computed once from the canonical type, the same value equals compares, so equal tokens share a
   * hash.
   */
  final int hash;

  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   * 
   * <p>
   * Clients create an empty anonymous subclass. Doing so embeds the type
   * parameter in the anonymous class's type hierarchy so we can reconstitute it
   * at runtime despite erasure.
   */
  @SuppressWarnings("unchecked")
  protected TypeToken() {
    // Only meaningful from a subclass that names its type argument directly, e.g. new
    // TypeToken<List<String>>() {}; a raw subclass fails in captureSuperclassType.
    this.type = captureSuperclassType(getClass());
    this.rawClass = (Class<? super T>) $Gson$Types.getRawType(type);
    this.hash = type.hashCode();
  }

  /**
   * Handles getting the {@code Type} argument from the generic superclass.
   */
  static Type captureSuperclassType(Class<?> clazz) {
    Type superclass = clazz.getGenericSuperclass();
    // A subclass written without a type argument has a plain Class as its generic superclass, so
    // there is nothing to capture.
    if (superclass instanceof Class<?>) {
      throw new RuntimeException("Missing type parameter.");
    }
    // Index 0 is the only type argument TypeToken declares.
    return $Gson$Types.canonicalize(((ParameterizedType) superclass)
        .getActualTypeArguments()[0]);
  }

  /**
   * Constructs a type literal for the given type.
   */
  @SuppressWarnings("unchecked")
  TypeToken(Type type) {
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
    this.rawClass = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  /**
   * Returns the raw (non-generic) type for this type.
   */
  public final Class<? super T> getRawType() {
    return rawClass;
  }

  /**
   * Gets underlying {@code Type} instance.
   */
  public final Type getType() {
    return type;
  }

  /**
   * Checks whether the other object is a type token for an equal type.
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken<?>
        && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }
}
