// Stand-in for the OEM compat SDK's IoUtilsWrapper: closes closeables, file descriptors and sockets,
// ignoring errors.
package com.calvofen.inner.libcore.io;

import android.system.Os;

import java.io.FileDescriptor;
import java.net.Socket;

public class IoUtilsWrapper {

    /**
     * Any RuntimeException is swallowed here too, whereas libcore's IoUtils.closeQuietly rethrows
     * it.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(FileDescriptor fd) {
        if (fd != null && fd.valid()) {
            try {
                Os.close(fd);
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
