/*
 * Tests ValueAdapter's toTree and nullSafe with a two-int array adapter, plus the equality, hash
 * and conversion rules of PrimitiveValue.
 */
package app.json;

import static org.junit.Assert.*;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class ValueAdapterTest {
  /** Writes an int[] as a JSON array. */
  static final ValueAdapter<int[]> PAIR = new ValueAdapter<int[]>() {
    @Override public void write(JsonWriter out, int[] v) throws IOException {
      out.beginArray().value(v[0]).value(v[1]).endArray();
    }

    @Override public int[] read(JsonReader in) throws IOException {
      in.beginArray();
      int[] v = {in.nextInt(), in.nextInt()};
      in.endArray();
      return v;
    }
  };

  @Test public void toTreeAndNullSafe() throws IOException {
    JsonElement tree = PAIR.toTree(new int[] {3, 4});
    assertEquals("[3,4]", tree.toString());
    // nullSafe turns a null value into JSON null instead of calling write, which would fail on
    // v[0].
    assertTrue(PAIR.nullSafe().toTree(null).isJsonNull());
    JsonReader in = new JsonReader(new StringReader("[null,[1,2]]"));
    in.beginArray();
    // The wrapped reader consumes the JSON null and returns null, leaving the reader on the next
    // element, which the second read parses.
    assertNull(PAIR.nullSafe().read(in));
    assertArrayEquals(new int[] {1, 2}, PAIR.nullSafe().read(in));
  }

  @Test public void primitiveValueRules() {
    // Numbers compare by value, not by boxed type: int 5 and long 5 are equal and hash alike, as
    // are 1.0 and 1.0f.
    assertEquals(new PrimitiveValue(5), new PrimitiveValue(5L));
    assertEquals(new PrimitiveValue(5).hashCode(), new PrimitiveValue(5L).hashCode());
    assertEquals(new PrimitiveValue(1.0), new PrimitiveValue(1.0f));
    // A number and a string never match, even when they print the same.
    assertNotEquals(new PrimitiveValue(1), new PrimitiveValue("1"));
    assertEquals(42, new PrimitiveValue("42").asInt());
    assertEquals(42L, new PrimitiveValue("42").getNumber().longValue());
    // String parsing to boolean ignores case, while the number 1 is not true.
    assertTrue(new PrimitiveValue("TRUE").asBoolean());
    assertFalse(new PrimitiveValue(1).asBoolean());
    assertEquals("false", new PrimitiveValue(false).asString());
  }

  @Test(expected = ClassCastException.class)
  public void booleanIsNoNumber() {
    // getNumber on a boolean throws ClassCastException rather than converting it to 0 or 1.
    new PrimitiveValue(true).getNumber();
  }
}
