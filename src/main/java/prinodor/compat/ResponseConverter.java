/*
 * Builds an oplus response from a heytap response along one of three paths, chosen by H() and by
 * whether a(Exception.class) throws. A thrown exception is passed to j.
 */
package prinodor.compat;

import com.heytap.epona.Response;

public class ResponseConverter implements Converter<Response, com.oplus.epona.Response> {

    @Override
    public com.oplus.epona.Response convert(Response response) {
        if (response.H()) {
            return com.oplus.epona.Response.K(response.n());
        } else {
            try {
                response.a(Exception.class);
            } catch (Exception e) {
                return com.oplus.epona.Response.j(e);
            }
        }
        return com.oplus.epona.Response.n(response.G());
    }
}
