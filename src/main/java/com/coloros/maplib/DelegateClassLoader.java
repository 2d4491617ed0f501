/*
 * A PathClassLoader whose class lookup and class loading overrides catch any Throwable from the
 * parent implementation and rethrow that same object through an unchecked generic cast. As a
 * result, checked exceptions such as ClassNotFoundException escape without either method declaring
 * them.
 */
package com.coloros.maplib;

import dalvik.system.PathClassLoader;

public class DelegateClassLoader extends PathClassLoader {
    private static final String TAG = "DelegateClassLoader";

    public DelegateClassLoader(String dexPath, String librarySearchPath, ClassLoader parent) {
        super(dexPath, librarySearchPath, parent);
    }

    @Override
    protected Class<?> findClass(String name) {
        try {
            return super.findClass(name);
        } catch (Throwable ex) {
            // rethrow never returns normally; writing throw here only satisfies the compiler's
            // need for the method to end in a return or throw.
            throw rethrow(ex);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) {
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
