package http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.internal.Util;

public abstract class ResponseBody implements Closeable {
  /** Multiple calls to {@link #charStream()} must return the same instance. */
  private Reader reader;

  @Nullable public abstract MediaType contentType();

  /** Returns the number of bytes in the body. */
  public abstract long contentLength();

  public abstract BufferedSource bodySource();

  /**
   * Returns the response as a character stream decoded with the charset of the Content-Type header.
   * If that header is either absent or lacks a charset, this will attempt to decode the response
   * body as UTF-8.
   * 将当前ResponseBody以字符流形式返回，这里将使用返回的http头中包含的字符集来解码字符流。
   * 如果响应头中不包含字符集这将使用UTF-8来解码。
   */
  public final Reader charStream() {
    // The reader is created on the first call and cached, so later calls reuse it and its read
    // position.
    Reader r = reader;
    return r != null ? r : (reader = new ContentReader(bodySource(), charset()));
  }

  /**
   * Returns the response as a string decoded with the charset of the Content-Type header. If that
   * header is either absent or lacks a charset, this will attempt to decode the response body as
   * UTF-8.
   * 将当前ResponseBody以字符串形式返回，这里将使用返回的http头中包含的字符集来解码字符串。
   * 如果响应头中不包含字符集这将使用UTF-8来解码
   */
  public final String string() throws IOException {
    BufferedSource source = bodySource();
    try {
      // The source is closed in finally even if decoding fails, so the body is consumed after one
      // call.
      Charset charset = Util.bomAwareCharset(source, charset());
      return source.readString(charset);
    } finally {
      Util.closeQuietly(source);
    }
  }

  /** Returns the charset of the content type, or UTF-8 if none is specified. */
  private Charset charset() {
    MediaType contentType = contentType();
    // UTF-8 is used both when there is no content type and when the content type has no charset.
    return contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
  }

  @Override public void close() {
    Util.closeQuietly(bodySource());
  }

  public static ResponseBody create(@Nullable MediaType contentType, byte[] content) {
    // The declared length is the array length, matching the bytes in the buffer.
    Buffer buffer = new Buffer().write(content);
    return create(contentType, content.length, buffer);
  }


  public static ResponseBody create(
      @Nullable final MediaType contentType, final long contentLength,
      final BufferedSource source) {
    // A null source fails when the body is created rather than on the first read.
    if (source == null) throw new NullPointerException("source == null");
    return new ResponseBody() {
      @Override @Nullable public MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        return contentLength;
      }

      @Override
      public BufferedSource bodySource() {
        return source;
      }
    };
  }

  /**
   * A Reader that waits until the first read to choose the decoder, so nothing is taken from the
   * source until characters are requested.
   */
  static final class ContentReader extends Reader {
    private final BufferedSource source;
    private final Charset charset;
    private boolean closed;
    private Reader delegate;

    ContentReader(BufferedSource source, Charset charset) {
      this.source = source;
      this.charset = charset;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
      // Once closed, any read fails, even if the delegate was never created.
      if (closed) throw new IOException("Stream closed");

      Reader delegate = this.delegate;
      // The charset is resolved against the source on the first read only; later reads reuse the
      // same decoder.
      if (delegate == null) {
        Charset charset = Util.bomAwareCharset(source, this.charset);
        delegate = this.delegate = new InputStreamReader(source.inputStream(), charset);
      }
      return delegate.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException {
      closed = true;
      // Closing the InputStreamReader also closes the source's input stream. If nothing was ever
      // read, the source is closed directly so it is still released.
      if (delegate != null) {
        delegate.close();
      } else {
        source.close();
      }
    }
  }
}
