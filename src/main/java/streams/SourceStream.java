/*
 * Input side of a stream: it reads into a TextBuffer or byte array, waits up to a timeout for
 * data, and exposes statistics. awaitData can fail with an interrupted I/O or socket error; read()
 * declares no exception.
 */
package streams;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;

import buffers.TextBuffer;
import stats.StreamStats;

public interface SourceStream {
  StreamStats getStats();

  int readInto(TextBuffer buffer) throws IOException;

  boolean awaitData(int timeout) throws InterruptedIOException, SocketException;

  int read(byte[] b, int off, int len) throws IOException;

  int read();
}
