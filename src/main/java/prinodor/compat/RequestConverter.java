/*
 * Copies an oplus request into a new heytap request. The component and action names go into the
 * builder, and the bundle is set on the built request.
 */
package prinodor.compat;

import com.oplus.epona.Request;

public class RequestConverter implements Converter<Request, com.heytap.epona.Request> {
    @Override
    public com.heytap.epona.Request convert(Request request) {
        com.heytap.epona.Request ceRequest =
                new com.heytap.epona.Request.b_2().c(request.getComponentName()).b(
                        request.getActionName()).a();
        ceRequest.j(request.getBundle());
        return ceRequest;
    }
}
