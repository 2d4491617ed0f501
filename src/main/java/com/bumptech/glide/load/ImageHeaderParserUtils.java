/*
 * Asks a list of image header parsers, in list order, for an image type or an orientation, reading
 * from a ByteBuffer, an InputStream or a ParcelFileDescriptorRewinder. Each public overload wraps
 * its source in a callback that runs one parser and then restores the source. The shared
 * runTypeParsers or runOrientationParsers loop stops at the first parser whose answer is not
 * UNKNOWN or -1. Buffers get ByteBuffers.rewind after each parser, streams are marked once and
 * reset after each parser, and descriptor sources get a fresh pooled stream per parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import app.pool.ByteArrayPool;
import app.buffer.ByteBuffers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
  /**
   * Returns UNKNOWN for a null buffer without calling any parser; otherwise each parser's a method
   * gets the buffer, and ByteBuffers.rewind is called in a finally block before the next parser is
   * tried, even if the parser threw.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return runTypeParsers(
        parsers,
        new TypeCallback() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.a(byteBuffer);
            } finally {
              ByteBuffers.rewind(byteBuffer);
            }
          }
        });
  }

  /**
   * A null stream yields UNKNOWN. The stream is marked once before the loop and reset after each
   * parser, so every parser after the first reads from the marked position, not from wherever the
   * previous parser stopped.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final InputStream is, ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // Streams without mark support are wrapped in a pooled RecyclableBufferedInputStream, and
    // every parser then reads the wrapper. Under the InputStream.mark contract, a parser reading
    // past the 5242880-byte read limit can make the following reset throw an IOException.
    final InputStream toUse = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // Mark so every parser can be reset to the start of the stream.
    toUse.mark(5242880);
    return runTypeParsers(
        parsers,
        new TypeCallback() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.c(toUse);
            } finally {
              toUse.reset();
            }
          }
        });
  }

  /**
   * Each parser gets its own RecyclableBufferedInputStream over a new FileInputStream, opened on
   * the descriptor returned by rewinder.a(), so no two parsers share a stream.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ByteArrayPool byteArrayPool)
      throws IOException {
    return runTypeParsers(
        parsers,
        new TypeCallback() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            // is stays null if getting the descriptor or opening the stream throws; the finally
            // block then skips j but still calls rewinder.a(), and the exception ends the loop.
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
              return parser.c(is);
            } finally {
              if (is != null) {
                is.j();
              }
              rewinder.a();
            }
          }
        });
  }

  /**
   * Runs one parser against whatever source the caller captured; its exceptions pass through the
   * loop to the public method's caller.
   */
  private interface TypeCallback {
    ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Returns the first non-UNKNOWN type in list order. With three parsers where the first returns
   * UNKNOWN and the second a known type, the second's type is returned and the third is never
   * called. An empty list, or all UNKNOWN answers, gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType runTypeParsers(
      List<ImageHeaderParser> parsers, TypeCallback callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = callback.parse(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Same flow as the buffer type lookup, but with -1 as the no-answer value; the pool is handed to
   * each parser's b method.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ByteArrayPool byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return -1;
    }
    return runOrientationParsers(
        parsers,
        new OrientationCallback() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.b(byteBuffer, byteArrayPool);
            } finally {
              ByteBuffers.rewind(byteBuffer);
            }
          }
        });
  }

  /**
   * Stream form of the orientation lookup: one mark before the loop, one reset per parser, and
   * non-markable streams wrapped as in the type lookup.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, final InputStream is, final ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }
    final InputStream toUse = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
    // Mark so every parser can be reset to the start of the stream.
    toUse.mark(5242880);

    return runOrientationParsers(
        parsers,
        new OrientationCallback() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.d(toUse, byteArrayPool);
            } finally {
              toUse.reset();
            }
          }
        });
  }

  /**
   * Descriptor form of the orientation lookup: it opens a pooled stream for each parser and calls
   * j on it afterwards, as the descriptor type lookup does.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ByteArrayPool byteArrayPool)
      throws IOException {
    return runOrientationParsers(
        parsers,
        new OrientationCallback() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
              return parser.d(is, byteArrayPool);
            } finally {
              if (is != null) {
                is.j();
              }
              rewinder.a();
            }
          }
        });
  }

  private interface OrientationCallback {
    int parse(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Only -1 is skipped, so a parser returning 0 counts as an answer and stops the loop. An empty
   * list gives -1.
   */
  private static int runOrientationParsers(
      List<ImageHeaderParser> parsers, OrientationCallback callback)
      throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = callback.parse(parser);
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }
}
