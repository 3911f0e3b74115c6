/*
 * Covers RequestBody made from a slice of a byte array, and ResponseBody decoding its text by the
 * charset of its media type.
 */
package http;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okio.Buffer;

import org.junit.Test;

public class BodiesTest {
  @Test public void requestBodySendsItsRange() throws Exception {
    // Offset 1 and count 3 on "abcdef" select "bcd", and contentLength reports the count, not the
    // array length.
    RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "abcdef".getBytes(), 1, 3);
    Buffer sink = new Buffer();
    body.writeTo(sink);
    assertEquals("bcd", sink.readUtf8());
    assertEquals(3, body.contentLength());
  }

  @Test(expected = ArrayIndexOutOfBoundsException.class)
  public void requestBodyRangeOutsideArray() {
    // Offset 1 plus count 2 passes the 2-byte array, and create itself must throw.
    RequestBody.create(null, new byte[2], 1, 2);
  }

  @Test public void responseBodyDecodesWithItsCharset() throws Exception {
    byte[] latin = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
    assertEquals("caf\u00e9",
        ResponseBody.create(MediaType.parse("text/plain; charset=iso-8859-1"), latin).string());
    ResponseBody utf8 = ResponseBody.create(null, "caf\u00e9".getBytes(StandardCharsets.UTF_8));
    // charStream returns the same reader each time, so reads through it share one position.
    assertSame(utf8.charStream(), utf8.charStream());
    char[] chars = new char[8];
    // With no media type, the 5 UTF-8 bytes must decode as UTF-8 into 4 chars.
    assertEquals(4, utf8.charStream().read(chars));
    assertEquals("caf\u00e9", new String(chars, 0, 4));
  }
}
