/*
 * Declares one factory method that builds a transport Connection from ConnectionOptions.
 */
package app.rpc;

import transport.Connection;
import transport.ConnectionOptions;

public interface ConnectionFactory {
    Connection create(ConnectionOptions options);
}
