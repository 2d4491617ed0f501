/*
 * Closes an AutoCloseable, FileDescriptor or Socket by handing it to the matching
 * IoUtilsWrapper.closeQuietly overload. Any Throwable from the wrapper, Errors included, is caught
 * and logged under TAG, so the caller carries on.
 */
package com.calvofen.compat.libcore.io;

import android.util.Log;

import com.calvofen.inner.libcore.io.IoUtilsWrapper;

import java.io.FileDescriptor;
import java.net.Socket;

public class IoUtilsNative {
    private static final String TAG = "IoUtilsNative";

    /**
     * Private, so the static helpers are used without an instance.
     */
    private IoUtilsNative() {
    }

    public static void closeQuietly(AutoCloseable autoCloseable) {
        try {
            IoUtilsWrapper.closeQuietly(autoCloseable);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void closeQuietly(FileDescriptor fd) {
        try {
            IoUtilsWrapper.closeQuietly(fd);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void closeQuietly(Socket socket) {
        try {
            IoUtilsWrapper.closeQuietly(socket);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }
}
