package app.cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through {@link #read()} and {@link #read(byte[], int, int)} and throws an
 * {@link IOException} when the stream ends before the expected number of bytes has been read.
 */
public final class ExactLengthInputStream extends FilterInputStream {
  /**
   * Checks that the stream really holds the expected length: reaching the end early throws rather
   * than returning a short read.
   */
  public final long expectedLength;
  public int bytesRead;

  public ExactLengthInputStream(InputStream in, long expectedLength) {
    super(in);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected, even when the wrapped stream reports fewer.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // A single byte counts as 1; the end of the stream is passed on as -1 so it is checked.
    recordRead(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Goes through the three-argument read so the bytes are counted there.
    return read(buffer, 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return recordRead(super.read(buffer, byteOffset, byteCount));
  }

  /**
   * Adds successful reads to bytesRead. At end of stream, throws if fewer than expectedLength
   * bytes were seen: expecting 10 and reading 7 before -1 throws.
   */
  public final int recordRead(int read) throws IOException {
    if (read < 0) {
      if ((expectedLength - bytesRead) > 0) {
        throw new IOException(
            "Failed to read all expected data"
                + ", expected: "
                + expectedLength
                + ", but read: "
                + bytesRead);
      }
    } else {
      bytesRead += read;
    }

    return read;
  }
}
