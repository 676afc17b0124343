/*
 * Declares dispatching requests, binding a Handler to a request, and looking it up.
 */
package app.rpc;

import message.Request;
import transport.Handler;

public interface Dispatcher {
    void dispatch(Request request);

    void bind(Request request, Handler handler);

    Handler lookup(Request request);
}
