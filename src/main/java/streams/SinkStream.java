/*
 * Output side of a stream: raw bytes, single values, strings or a TextBuffer can be written and
 * flushed, with statistics available. flush and writeBuffer declare no IOException.
 */
package streams;

import java.io.IOException;

import buffers.TextBuffer;
import stats.StreamStats;

public interface SinkStream {
  StreamStats getStats();

  void write(byte[] b, int off, int len) throws IOException;

  void writeBuffer(TextBuffer buffer);

  void writeText(String str) throws IOException;

  void write(int i) throws IOException;

  void flush();
}
