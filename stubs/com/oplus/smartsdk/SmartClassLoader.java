// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.SmartClassLoader: loads the card engine's
// classes from its APK.
package com.oplus.smartsdk;

import dalvik.system.DexClassLoader;

public class SmartClassLoader extends DexClassLoader {

    public SmartClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
