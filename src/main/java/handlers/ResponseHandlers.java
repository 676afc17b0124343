package handlers;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Hands back the body of any answer as a String.
 */
public class ResponseHandlers implements ResponseHandler<String> {

    /**
     * kind is accepted but not used: every handler reads the body the same way.
     */
    public ResponseHandlers(int kind) {
    }

    @Override
    public String handleResponse(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
