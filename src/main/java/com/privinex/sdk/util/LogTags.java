package com.privinex.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Log tags for the SDK's classes, and reading a response body as text.
 */
public final class LogTags {

  private LogTags() {
  }

  public static String makeLogTag(String name) {
    // The tag is the name unchanged.
    return name;
  }

  /**
   * Reads the whole stream as UTF-8 text and closes it.
   */
  public static String readStream(InputStream stream) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The body is read 4096 bytes at a time and the whole of it is kept in memory.
    byte[] buffer = new byte[4096];
    try {
      int read;
      while ((read = stream.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } finally {
      // The stream is closed even when a read throws.
      stream.close();
    }
    // Decoding once at the end keeps a multibyte character that is split across two reads intact.
    return out.toString("UTF-8");
  }
}
