/*
 * Maps Binder transaction codes to method names by reflecting, once in the constructor, over the
 * Stub nested class of the interface named by the descriptor. Each field whose name starts with
 * TRANSACTION_ adds its int value as key and the rest of its name as value; if the class cannot be
 * loaded, the map stays empty and every lookup returns null.
 */
package transaction;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Resolves transaction method names knowing an interface name
 */
public class StubTransactionResolver implements TransactionNameResolver {

    private String descriptor;
    private HashMap<Integer, String> methodNames = new HashMap<>();

    StubTransactionResolver(String descriptor) {
        this.descriptor = descriptor;
        loadMethodNames();
    }

    private void loadMethodNames() {
        try {
            // The descriptor must be a binary class name, since nested classes load as Outer$Stub.
            Class clazz = Class.forName(descriptor + "$Stub");
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().startsWith("TRANSACTION_")) {
                    f.setAccessible(true);
                    // The field is static, so the object passed to getInt is ignored.
                    int transactionCode = f.getInt(clazz);
                    // For example TRANSACTION_getState with value 3 is stored as 3 mapped to
                    // getState.
                    String methodName = f.getName().replaceFirst("TRANSACTION_", "");
                    methodNames.put(transactionCode, methodName);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public String getMethodName(int code) {
        // An unknown code yields null rather than an exception.
        if (methodNames.containsKey(code)) {
            return methodNames.get(code);
        } else {
            return null;
        }
    }
}
