/*
 * Loads a map plugin, either from a separately installed package or from the host app's own
 * classpath, and forwards calls into it by reflection. initialize must run first. For an installed
 * package it checks the package's signing-certificate fingerprint against a fixed set and points
 * the package class loader's parent at the host loader. It then creates the plugin entry object
 * and a manager object by their no-argument constructors. If the entry object is not an IPlugin,
 * the native library is copied into host storage and a DelegateClassLoader is put into the map
 * context before one more attempt. All state is static and shared, and later calls go through
 * call, which returns null while the entry or target is missing.
 */
package com.coloros.maplib.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.coloros.maplib.DelegateClassLoader;
import com.coloros.maplib.LogUtils;
import com.coloros.maplib.MapException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;

public class PluginUtils {

    private static final String TAG = "PluginUtils";
    /**
     * Set once initialization succeeds. Every forwarded call goes through it, and while it is
     * non-null, initialize skips setup and only applies the map type.
     */
    private static IPlugin sInterface;
    private static final String PACKAGE_NAME = "com.coloros.mapcom.frame";
    private static final String PLUGIN_CLASS_NAME = "com.coloros.mapcom.frame.PluginImpl";
    private static final String MAPMANAGER_CLASS_NAME = "com.coloros.mapcom.frame.MapManager";
    /**
     * Overwritten by each reflective load, so it holds whichever class was loaded last.
     */
    private static Class sClazz;
    private static Object sMapManager;
    /**
     * Its class loader supplies the plugin classes. It is the installed package's context, or the
     * host context itself when no package is installed.
     */
    private static Context sMapContext;
    private static Context sHostContext;
    /**
     * Replacement loader built from the package code path and the copied native directory, with
     * the host loader as parent.
     */
    private static DelegateClassLoader sMapClassLoader;
    /**
     * Set true by copyStream only after a full copy and flush, and reset by
     * getCustomizeNativePath.
     */
    private static boolean hasCopyed;
    /**
     * Each entry is 20 uppercase hex pairs joined by colons, the same format getSHA1Signature
     * produces.
     */
    private static HashSet<String> sWhiteSHA1List = new HashSet<String>();
    /**
     * Stays null until getCustomizeNativePath runs. setClassLoaderByCopySo passes it to
     * DelegateClassLoader.
     */
    private static String sCustomizeNativePath = null;
    /**
     * Picks which native library name getSoLibraryName matches, and is read by isUsing2DAMap.
     */
    private static String sMapType = "baidu_map";
    private static boolean sUsing2DMap = false;

    static {
        sWhiteSHA1List.add("57:A1:BC:09:A1:82:9E:6E:1C:63:A7:93:64:3A:C0:67:99:21:36:63");
        sWhiteSHA1List.add("16:EC:BD:5B:FA:0C:96:01:D5:D4:69:DC:2A:E4:99:39:C5:40:6C:FC");
        sWhiteSHA1List.add("39:BA:D4:0A:A2:73:0A:19:14:E2:79:39:C1:C0:45:29:DF:32:0C:98");
    }

    /**
     * Returns the plugin's result, or null when the target is null, the interface is not yet
     * loaded, or the invocation throws. Exceptions are logged rather than propagated, so callers
     * must cast the result and expect null.
     */
    public static Object call(Object targetObject, String methodName, Object... args) {
        if (null != targetObject) {
            LogUtils.d(TAG, "[call] remote call  "
                    + methodName + " , targetObject ------ " + targetObject.getClass().getName());
            if (null != sInterface) {
                try {
                    return sInterface.invokePluginMethod(targetObject, methodName, args);
                } catch (Exception e1) {
                    LogUtils.e(TAG, "[call] remote call error " + e1);
                }
            }
        } else {
            LogUtils.e(TAG, "[call] targetObject is null, methodName = " + methodName);
        }
        return null;
    }

    private static void checkSignature(Context context) {
        // A null context fails the check, and so does a failed fingerprint lookup, because the set
        // holds no null. The unchecked MapException aborts initialize before any class loader is
        // changed.
        if (context == null || !sWhiteSHA1List.contains(getSHA1Signature(context))) {
            throw new MapException("Signature is not right ,stop");
        }
    }

    /**
     * Copies the named file from the map package's native library directory into a freshly
     * recreated host directory. Any exception, including a missing source file, gives false.
     */
    private static boolean copyNativeLibrary(Context hostContext,
                                             Context context,
                                             String libraryName) {
        LogUtils.d(TAG, "[copyNativeLibrary]");
        String path = context.getApplicationInfo().nativeLibraryDir;
        try {
            File libFile = new File(path, libraryName);
            // getCustomizeNativePath resets hasCopyed to false, so the check just below is always
            // true at this point.
            File soFile = new File(getCustomizeNativePath(hostContext), libraryName);
            if (!hasCopyed) {
                FileInputStream input = new FileInputStream(libFile);
                FileOutputStream output;
                try {
                    // copyStream, which closes both streams, is not reached if the output cannot
                    // open, so the input is closed here before rethrowing.
                    output = new FileOutputStream(soFile);
                } catch (IOException e) {
                    input.close();
                    throw e;
                }
                copyStream(input, output);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "[copyNativeLibrary] error " + e);
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams on every path. An
     * IOException is rethrown unchecked through sneakyThrow, so copyNativeLibrary's catch turns it
     * into false.
     */
    protected static final void copyStream(InputStream input, FileOutputStream output) {
        try {
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
            }
            output.flush();
            hasCopyed = true;
        } catch (IOException e) {
            // read/write errors propagate to the caller without being declared
            throw sneakyThrow(e);
        } finally {
            try {
                input.close();
                output.close();
            } catch (IOException error) {
                LogUtils.e(TAG, "[copyStream] io exception " + error);
            }
        }
    }

    /**
     * ClassNotFoundException becomes a MapException. Other reflective failures are only logged and
     * leave sInterface null, so later forwarded calls return null.
     */
    private static void createInterfaceObject(Context context) {
        try {
            ClassLoader loader = context.getClassLoader();
            sClazz = loader.loadClass(PLUGIN_CLASS_NAME);
            Object instance = sClazz.getConstructor(new Class[]{}).newInstance();
            LogUtils.d(TAG, "[createInterfaceObject] initialize  instance  = "
                    + (instance instanceof IPlugin));
            if (instance instanceof IPlugin) {
                sInterface = (IPlugin) instance;
            } else {
                // An entry object that is not an IPlugin leads to rebuilding the map context's
                // class loader and one more load attempt.
                setClassLoaderByCopySo(sHostContext, sMapContext);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "[createInterfaceObject] class not found exception " + e);
            throw new MapException("load class failed, make sure you have install "
                    + "apk or implement aar");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "[createInterfaceObject] no such method exception " + e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "[createInterfaceObject] invocation target exception " + e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "[createInterfaceObject] illegal access exception " + e);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "[createInterfaceObject] instantiation exception " + e);
        }
    }

    /**
     * Only ClassNotFoundException escapes, as MapException. Other failures leave sMapManager null,
     * and every manager-based call then returns null.
     */
    private static void createMapManager(Context mapContext) {
        try {
            ClassLoader loader = mapContext.getClassLoader();
            sClazz = loader.loadClass(MAPMANAGER_CLASS_NAME);
            Object instance = sClazz.getConstructor(new Class[]{}).newInstance();
            sMapManager = instance;
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "[createMapManager] class not found exception " + e);
            throw new MapException("load class failed, make sure you have install "
                    + "apk or implement aar");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "[createMapManager] invocation target exception " + e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "[createMapManager] illegal access exception " + e);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "[createMapManager] instantiation exception " + e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "[createMapManager] no such method exception " + e);
        }
    }

    /**
     * Recursive delete. For example, ".../files/libs" becomes ".../files/libs/" first. A missing
     * path or a plain file gives false. Deletion stops at the first child that fails, leaving the
     * rest and the directory itself in place.
     */
    private static boolean deleteDirectory(String dir) {
        LogUtils.d(TAG, "[deleteDirectory] " + dir);
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        File dirFile = new File(dir);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    flag = deleteFile(file.getAbsolutePath());
                } else {
                    flag = deleteDirectory(file.getAbsolutePath());
                }
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }

    /**
     * Returns false for directories and for missing paths.
     */
    private static boolean deleteFile(String file) {
        File fileObj = new File(file);
        if (fileObj.isFile() && fileObj.exists()) {
            return fileObj.delete();
        }
        return false;
    }

    /**
     * Clears the whole libs directory, then creates a subdirectory named by the host context's
     * hashCode. The deletion result is only logged, so a leftover directory is reused.
     */
    protected static String getCustomizeNativePath(Context hostContext) {
        hasCopyed = false;
        boolean isSuccess = deleteDirectory(hostContext.getFilesDir() + "/libs");
        LogUtils.d(TAG, "[getCustomizeNativePath] " + isSuccess);
        File file = new File(hostContext.getFilesDir() + "/libs",
                String.valueOf(hostContext.hashCode()));
        if (!file.exists()) {
            file.mkdirs();
        }
        sCustomizeNativePath = file.getAbsolutePath();
        return sCustomizeNativePath;
    }

    public static Context getHostContext() {
        return sHostContext;
    }

    /**
     * Needs sMapContext to be set, so it only works after initialize has chosen a map context.
     */
    private static String getLibraryName() {
        String libraryDir = sMapContext.getApplicationInfo().nativeLibraryDir;
        return getSoLibraryName(libraryDir, sMapType);
    }

    private static Context getMapContext(Context hostContext) {
        if (hostContext != null) {
            Context mapContext = null;
            try {
                // CONTEXT_INCLUDE_CODE makes the returned context's class loader able to load the
                // package's classes. CONTEXT_IGNORE_SECURITY lets that happen even though the
                // package is not signed like the host. A missing package gives null, which
                // initialize reports.
                mapContext = hostContext.createPackageContext(PACKAGE_NAME,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException nameNotFoundError) {
                LogUtils.e(TAG, "[getMapContext] packagemanager name not found exception "
                        + nameNotFoundError);
            }
            return mapContext;
        }
        LogUtils.e(TAG, "[getMapContext] hostContext is null, return ");
        return null;
    }

    public static String getMapSdkVersion(String type) {
        return (String) call(sMapManager, "getMapSdkVersion", type);
    }

    public static String getMapVersion() {
        return sMapType;
    }

    /**
     * Takes the SHA-1 digest of the first signing certificate and formats it. For example, byte -5
     * gives 0xFF & -5 = 251, which becomes "FB", and byte 10 gives "A", which is padded to "0A". A
     * 20-byte digest gives 20 pairs and 19 colons. Any failure returns null.
     */
    private static String getSHA1Signature(Context context) {
        Context hostContext = context;
        try {
            PackageInfo packageInfo = hostContext.getPackageManager().getPackageInfo(
                    hostContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] publicKey = digest.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                if (i < publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            LogUtils.d(TAG, "[getSHA1Signature] = " + hexString.toString());
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException nameNotFoundError) {
            LogUtils.e(TAG, "[getSHA1Signature] packagemanager name not found error "
                    + nameNotFoundError);
        } catch (NoSuchAlgorithmException algorithm) {
            LogUtils.e(TAG, "[getSHA1Signature] no such algorithm error " + algorithm);
        } catch (Exception error) {
            LogUtils.e(TAG, "[getSHA1Signature] error " + error);
        }
        return null;
    }

    /**
     * Returns the first file name in the directory that matches the map type's substring. It
     * returns "" for an empty path, an unlistable directory, or no match. File.listFiles gives no
     * order, so with several matches any one may be chosen.
     */
    private static String getSoLibraryName(String path, String mapType) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File mapFiles = new File(path);
        File[] files = mapFiles.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // Any map type other than the default string selects the second substring.
                if ("baidu_map".equals(mapType)) {
                    return name.contains("Baidu");
                } else {
                    return name.contains("AMapSDK");
                }
            }
        });
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    LogUtils.d(TAG, "[getSoLibraryName] copy filename = " + file.getName());
                    return file.getName();
                }

            }
        } else {
            LogUtils.e(TAG, "[getSoLibraryName] file is not exist!");
        }
        return "";
    }

    /**
     * Setup runs only while sInterface is null. When the package is installed, the signature check
     * comes before the class loader is rewired, so a rejected package is never wired in. A null
     * map context fails first inside checkSignature on that path, and at the null check on the
     * other.
     */
    public static void initialize(Context hostContext, String mapType) {
        if (sInterface == null) {
            boolean isInstalled = isPkgInstalled(hostContext, PACKAGE_NAME);
            if (isInstalled) {
                LogUtils.d(TAG, "[initialize] using apk to show map");
                sMapContext = getMapContext(hostContext);
                sHostContext = hostContext;
                checkSignature(sMapContext);
                setParentClassLoader(hostContext, sMapContext);
            } else {
                LogUtils.d(TAG, "[initialize] using aar to show map");
                sHostContext = hostContext;
                sMapContext = hostContext;
            }
            if (sMapContext == null) {
                throw new MapException("MapContext is null, exit");
            }
            createInterfaceObject(sMapContext);
            createMapManager(sMapContext);
        }
        // Runs even on repeat calls, so calling initialize again switches the map type without
        // reloading anything.
        call(sMapManager, "setMapType", mapType);
        sMapType = mapType;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an absent package; the empty catch turns
     * that into false.
     */
    private static boolean isPkgInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
        }
        if (info == null) {
            return false;
        }
        return true;
    }

    /**
     * Looks for the library inside the hashCode-named directory that getCustomizeNativePath
     * creates for this context.
     */
    private static boolean isSoCopyed(Context hostContext) {
        File file = new File(hostContext.getFilesDir() + "/libs/"
                + String.valueOf(hostContext.hashCode()), getLibraryName());
        return file.exists();
    }

    /**
     * True only when the type is the 3D string and setUsing2DMap(true) has been called.
     */
    public static boolean isUsing2DAMap() {
        return sMapType.equals("amap_3dmap") && sUsing2DMap;
    }

    /**
     * Forwards sMapContext and the name to the manager's newInstance. It returns null before
     * initialization or when that call fails.
     */
    public static Object newInstance(Context context, String name) {
        LogUtils.d(TAG, "[newInstance] ------ " + name);
        return call(sMapManager, "newInstance", sMapContext, name);
    }

    private static void setClassLoaderByCopySo(Context hostContext, Context mapContext) {
        LogUtils.d(TAG, "[setClassLoaderByCopySo] instance setPartent ------" + sHostContext);
        boolean isOK = false;
        // When the library is already present the copy is skipped and isOK stays false; it is used
        // only in the log.
        if (!isSoCopyed(hostContext)) {
            isOK = copyNativeLibrary(hostContext, sMapContext, getLibraryName());
        }
        LogUtils.d(TAG, "[setClassLoaderByCopySo] instance isOK " + isOK
                + ", path = " + sCustomizeNativePath);
        sMapClassLoader = new DelegateClassLoader(mapContext.getPackageCodePath(),
                sCustomizeNativePath, hostContext.getClassLoader());
        Context baseContext = mapContext;
        try {
            // Overwrites the private mClassLoader of the platform context class, so
            // mapContext.getClassLoader returns the new loader from here on.
            Field field = Class.forName("android.app.ContextImpl").
                    getDeclaredField("mClassLoader");
            field.setAccessible(true);
            field.set(baseContext, sMapClassLoader);
            ClassLoader loader = mapContext.getClassLoader();
            // Retry with the new loader. If the object is still not an IPlugin, sInterface stays
            // null.
            sClazz = loader.loadClass(PLUGIN_CLASS_NAME);
            Object instance = sClazz.getConstructor(new Class[]{}).newInstance();
            if (instance instanceof IPlugin) {
                sInterface = (IPlugin) instance;
            }
        } catch (NoSuchFieldException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] no such field exception " + e);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] class not found exception " + e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] invocation target exception " + e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] illegal access exception " + e);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] instantiation exception " + e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "[setClassLoaderByCopySo] no such method exception " + e);
        }
        LogUtils.d(TAG, "[setClassLoaderByCopySo] ------end  ");
    }

    /**
     * Records the type locally even when the forwarded call returns null because nothing is
     * loaded.
     */
    public static void setMapType(String type) {
        call(sMapManager, "setMapType", type);
        sMapType = type;
    }

    // 加载一个类的时候，JVM 使用类的定义类加载器为基础来解决这个类引用的类
    private static void setParentClassLoader(Context hostContext, Context mapContext) {
        // Replaces the private parent field of the package's loader with the host loader. Classes
        // the plugin references but does not contain are then resolved through the host. Failures
        // are only logged and initialization goes on.
        if ((hostContext != null) && (mapContext != null)) {
            try {
                ClassLoader mapClassLoader = mapContext.getClassLoader();
                // get class field "parent"
                Field field = ClassLoader.class.getDeclaredField("parent");
                field.setAccessible(true);
                field.set(mapClassLoader, hostContext.getClassLoader());
            } catch (NoSuchFieldException e) {
                LogUtils.e(TAG, "[setParentClassLoader] no such field exception " + e);
            } catch (IllegalAccessException e) {
                LogUtils.e(TAG, "[setParentClassLoader] illegal access exception" + e);
            } catch (IllegalArgumentException e) {
                LogUtils.e(TAG, "[setParentClassLoader] illegal argument exception" + e);
            }
        } else {
            LogUtils.e(TAG, "[setParentClassLoader] hostContext "
                    + "or mapContext is null, return  ------ ");
        }
    }

    public static void setUsing2DMap(boolean is2DMap) {
        sUsing2DMap = is2DMap;
    }

    /**
     * The unchecked cast lets a checked exception be thrown without declaring it. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), though the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
