package http;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.ByteString;

import okhttp3.internal.Util;

/**
 * Body of an outgoing request, with an optional content type.
 */
public abstract class RequestBody {

  /**
   * Returns the Content-Type for this body.
   * 返回 Content-Type 字段
   */
  @Nullable public abstract MediaType contentType();

  /**
   * Returns the number of bytes that will be written to {@code sink} in a call
   * to {@link #writeTo}, or -1 if that count is unknown.
   * 返回body的长度，如果未知则返回-1
   */
  public long contentLength() {
    // -1 is the default for unknown length; bodies that know their size override this.
    return -1;
  }

  public abstract void writeTo(BufferedSink sink) throws IOException;

  public static RequestBody create(@Nullable MediaType contentType, ByteString content) {
    return new RequestBody() {
      @Override
      @Nullable
      public MediaType contentType() {
        return contentType;
      }

      @Override
      public long contentLength() {
        return content.size();
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
      }
    };
  }

  public static RequestBody create(@Nullable MediaType contentType, byte[] content) {
    // Sends the whole array, using offset 0 and a count of content.length.
    return create(contentType, content, 0, content.length);
  }

  /**
   * Returns a new request body that transmits {@code byteCount} bytes of {@code content},
   * starting at {@code offset}.
   */
  public static RequestBody create(@Nullable MediaType contentType, byte[] content,
      int offset, int byteCount) {
    // The null check runs before content.length is read by the range check.
    if (content == null) throw new NullPointerException("content == null");
    // An offset or byteCount outside the array is rejected here, before any body is built.
    Util.checkOffsetAndCount(content.length, offset, byteCount);
    return new RequestBody() {

      @Override
      @Nullable
      public MediaType contentType() {
        return contentType;
      }

      @Override
      public long contentLength() {
        return byteCount;
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        // The array is held by reference, so each write sends the array's current bytes in the
        // same range.
        sink.write(content, offset, byteCount);
      }
    };
  }
}
