/*
 * Checks that a TypeToken captured by an anonymous subclass equals, and hashes like, one built
 * from a field's generic type, and gives the raw type and full generic name. It also checks that
 * the token differs from the raw-class token, and that an anonymous subclass with no type argument
 * is refused.
 */
package app.types;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class TypeTokenTest {
  /**
   * Read only by reflection: its generic type List<String> is what the captured token is compared
   * against.
   */
  List<String> names;

  @Test public void capturedTypeEqualsTypeOfField() throws Exception {
    TypeToken<List<String>> captured = new TypeToken<List<String>>() {};
    TypeToken<?> fromField = TypeToken.of(getClass().getDeclaredField("names").getGenericType());
    assertEquals(captured, fromField);
    assertEquals(captured.hashCode(), fromField.hashCode());
    assertEquals(List.class, captured.getRawType());
    assertEquals("java.util.List<java.lang.String>", captured.toString());
    assertNotEquals(TypeToken.get(List.class), captured);
  }

  @SuppressWarnings("rawtypes")
  @Test public void rawSubclassHasNoType() {
    try {
      new TypeToken() {};
      fail();
    } catch (RuntimeException e) {
      assertEquals("Missing type parameter.", e.getMessage());
    }
  }
}
