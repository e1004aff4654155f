/*
 * A BaseRequest subclass built from a session, id, handler and headers; the four-argument
 * constructor delegates with a null body.
 */
package sdk.mswipe;

import java.util.List;
import java.util.Map;

public class HeadersRequest extends BaseRequest {

    HeadersRequest(Session session, String id, Handler2 handler, Map<String, List<String>> headers) {
        this(session, id, handler, headers, null);

    }

    HeadersRequest(Session session, String id, Handler2 handler, Map<String, List<String>> headers, byte[] body) {
        super(session, id);
    }

}
