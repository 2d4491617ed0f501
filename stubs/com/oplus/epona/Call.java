// Stand-in for the OEM Epona IPC SDK's call object (com.oplus.epona.Call). Epona forwards a request
// to the system server, which runs the named method of the named platform manager; here the call is
// made in process on the platform manager of the running application, the Bundle's values being the
// arguments, and the return value is put under "result". d() is the SDK's obfuscated execute().
package com.oplus.epona;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class Call {

    private final Request mRequest;

    Call(Request request) {
        mRequest = request;
    }

    public Response execute() {
        try {
            Context context = ActivityThread.currentApplication();
            if (context == null) {
                return Response.K("no application");
            }
            Class<?> managerClass = Class.forName(mRequest.getComponentName());
            Object manager = context.getSystemService(managerClass);
            if (manager == null) {
                return Response.K("no service " + mRequest.getComponentName());
            }
            Bundle bundle = mRequest.getBundle();
            Object[] args = new Object[bundle.size()];
            int i = 0;
            for (String key : bundle.keySet()) {
                args[i++] = bundle.get(key);
            }
            for (Method method : managerClass.getMethods()) {
                if (method.getName().equals(mRequest.getActionName())
                        && method.getParameterTypes().length == args.length) {
                    Object value = method.invoke(manager, args);
                    Bundle result = new Bundle();
                    if (value instanceof Boolean) {
                        result.putBoolean("result", (Boolean) value);
                    } else if (value instanceof Integer) {
                        result.putInt("result", (Integer) value);
                    } else if (value != null) {
                        result.putString("result", String.valueOf(value));
                    }
                    return Response.n(result);
                }
            }
            return Response.K("no action " + mRequest.getActionName());
        } catch (Exception e) {
            return Response.j(e);
        }
    }

    public Response d() {
        return execute();
    }
}
