package app.ipc;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Unknown names return null; a null name throws NullPointerException, since ConcurrentHashMap
 * rejects null keys.
 */
public class ProviderRegistry implements com.heytap.epona.e_2 {
    private final ConcurrentHashMap<String, com.heytap.epona.b_2> handlers =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, tb.a_2> providers =
            new ConcurrentHashMap<>();

    // Looks up the handler registered under the given name.
    @Override
    public com.heytap.epona.b_2 a(String componentName) {
        return handlers.get(componentName);
    }

    // Looks up the provider registered under the given name.
    @Override
    public tb.a_2 b(String componentName) {
        return providers.get(componentName);
    }
}
