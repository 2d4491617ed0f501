/*
 * Loads a view implementation from another installed package at runtime and hands an instance of
 * it to callers. getSmartApi queues work on one static single-thread executor, so loads from every
 * manager run one at a time. That work asks SmartVersionApi whether to reload, builds a package
 * context and a SmartClassLoader, and loads the implementation class. It then wraps the package
 * context in a PluginContext whose LayoutInflater gets an InflaterFactory, and instantiates and
 * caches the API object. The constructor starts this once with its own no-op callback, so loading
 * begins early.
 */
package com.oplus.smartsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartEngineManager implements SmartAPICallback {

    private static final String TAG = "SmartEngineManager";
    protected static final String SMART_PACKAGE = "com.oplus.smartengine";
    private static final String SMART_IMPL_NAME = "com.oplus.smartengine.SmartViewImpl";
    private static final String SMART_LOADER_NAME = "com.oplus.smartengine.plugin.SmartClassLoader";
    private static final ExecutorService THREAD_POOL = Executors.newSingleThreadExecutor();

    private final Context mHostContext;
    private final SmartVersionApi mSmartVersionApi;
    /**
     * Set only after the whole load succeeds; while true and no reload is asked, later loads
     * return at once.
     */
    private boolean mLoadSuccess;
    private Class<?> mSmartImplClass;
    private ISmartViewApi mSmartViewApi;
    private InflaterFactory mInflaterFactory;

    private ClassLoader mSmartClassloader;
    private Context mSmartContext;
    private PluginContext mPluginContext;

    public SmartEngineManager(Context hostContext) {
        mHostContext = hostContext;
        mSmartVersionApi = SmartVersionApi.getInstance(hostContext);
        // Passing this queues a first load whose result goes to the empty onCall below.
        getSmartApi(this);
    }

    /**
     * Compares each declared ClassLoader field's value with getParent() by identity and returns
     * the first match; returns null when none matches or every read fails.
     */
    private static Field getParentField(ClassLoader classLoader) {
        ClassLoader parent = classLoader.getParent();
        for (Field field : ClassLoader.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                if (field.get(classLoader) == parent) {
                    return field;
                }
            } catch (IllegalAccessException ignore) {
            }
        }
        return null;
    }

    private void tryLoadSmartClassInternal(boolean reload) {
        if (mLoadSuccess && !reload) {
            return;
        }
        // Cleared first so that a failure partway leaves the flag false and the next call tries
        // again.
        mLoadSuccess = false;
        try {
            mSmartContext = mHostContext.createPackageContext(SMART_PACKAGE, 0);
            ApplicationInfo info = mSmartContext.getApplicationInfo();
            mSmartClassloader = new SmartClassLoader(
                    info.sourceDir,
                    info.dataDir,
                    info.nativeLibraryDir,
                    mHostContext.getClassLoader());
            mSmartImplClass = mSmartClassloader.loadClass(SMART_IMPL_NAME);
            mPluginContext = new PluginContext(
                    mSmartContext,
                    mSmartContext.getTheme(),
                    mHostContext);
            LayoutInflater inflater = LayoutInflater.from(mPluginContext);
            // Swap the inflater's factory so views resolve through the engine's class loader
            Field mFactoryField = LayoutInflater.class.getDeclaredField("mFactory2");
            mFactoryField.setAccessible(true);
            // Kept across loads so one factory is reused; getSmartApi nulls it on reload, so a new
            // factory is made with the new loader.
            if (mInflaterFactory == null) {
                mInflaterFactory = new InflaterFactory(inflater.getFactory2(), mSmartClassloader);
            }
            mFactoryField.set(inflater, mInflaterFactory);
            mLoadSuccess = true;
        } catch (Exception e) {
            // Any failure is only logged; fields set before it keep their values.
            Log.w(TAG, "create: " + e);
        }
    }

    public Context getHostContext() {
        // Once a load has built the plugin context, callers get it instead of the host context.
        if (mPluginContext != null) {
            return mPluginContext;
        }
        return mHostContext;
    }

    public void getSmartApi(SmartAPICallback callback) {
        // A null callback queues no work at all.
        if (callback != null) {
            THREAD_POOL.execute(() -> {
                boolean reload = mSmartVersionApi.reloadSmartEngine(mHostContext);
                if (reload) {
                    // Clearing the cache makes the code below create a fresh instance from the
                    // newly loaded class.
                    mInflaterFactory = null;
                    mSmartViewApi = null;
                }
                tryLoadSmartClassInternal(reload);
                if (mSmartViewApi != null) {
                    callback.onCall(mSmartViewApi);
                    return;
                }
                if (mSmartImplClass != null) {
                    try {
                        mSmartViewApi = (ISmartViewApi) mSmartImplClass.newInstance();
                    } catch (Exception e) {
                        Log.w(TAG, "getSmartApi: " + e);
                    }
                }
                // If loading or instantiation failed, the callback is never called.
                if (mSmartViewApi != null) {
                    callback.onCall(mSmartViewApi);
                }
            });
        }
    }

    /**
     * Receives only the result of the warm-up call from the constructor, and ignores it.
     */
    @Override
    public void onCall(ISmartViewApi viewApi) {
    }

}
