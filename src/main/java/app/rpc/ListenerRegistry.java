/*
 * Declares a registry exposing its listeners as a list and accepting new ones.
 */
package app.rpc;

import java.util.List;

import listener.Listener;

public interface ListenerRegistry {
    List<Listener> getItems();

    void addItem(Listener listener);
}
