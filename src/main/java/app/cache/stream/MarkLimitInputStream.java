package app.cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After mark, reads and skips stop at the mark's readlimit so reset is still possible.
 * Integer.MIN_VALUE means no mark is active.
 */
public class MarkLimitInputStream extends FilterInputStream {
  public int limit = Integer.MIN_VALUE;

  public MarkLimitInputStream(InputStream inputStream) {
    super(inputStream);
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    // The limit counts down from readlimit as bytes are read or skipped.
    this.limit = readlimit;
  }

  @Override
  public int available() throws IOException {
    if (limit == Integer.MIN_VALUE) {
      return super.available();
    } else {
      return Math.min(limit, super.available());
    }
  }

  @Override
  public int read() throws IOException {
    long allowedSize = getAllowedLength(1);
    if (allowedSize == -1) {
      return -1;
    }
    int read = super.read();
    consumeLimit(1);
    return read;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // The cast keeps the value: the result is byteCount or a smaller limit.
    int allowedLength = (int) getAllowedLength(byteCount);
    if (allowedLength == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, allowedLength);
    consumeLimit(read);
    return read;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long allowedLength = getAllowedLength(byteCount);
    if (allowedLength == -1) {
      // Once the limit is used up, skip reports 0 bytes skipped instead of -1.
      return 0;
    }

    long skipped = super.skip(allowedLength);
    consumeLimit(skipped);
    return skipped;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // After reset, reads are unbounded until the next mark.
    limit = Integer.MIN_VALUE;
  }

  /**
   * Returns -1 when the limit is used up. Otherwise returns the requested count capped at the
   * limit: limit 5 and a request of 8 give 5.
   */
  public final long getAllowedLength(long limitedByteCount) {
    if (limit == 0) {
      // If we've read as much data as allowed we just return -1;
      return -1;
    }

    long allowedLength;
    if (limit == Integer.MIN_VALUE || limitedByteCount <= limit) {
      // If we don't have a limit or our limit is sufficiently high, return the original
      // limitedByteCount.
      allowedLength = limitedByteCount;
    } else {
      // If we have a limit, and the byteCount requested would exceed our limit, adjust the allowed
      // length downwards
      allowedLength = limit;
    }
    return allowedLength;
  }

  public final void consumeLimit(long read) {
    // A count of -1 marks the end of the stream and is not taken from the limit.
    if (limit != Integer.MIN_VALUE && read != -1) {
      limit -= read;
    }
  }
}
