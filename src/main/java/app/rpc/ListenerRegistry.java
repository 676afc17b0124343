package app.rpc;

import java.util.List;

import listener.Listener;

public interface ListenerRegistry {
    List<Listener> getItems();

    /**
     * The parameter named error is typed Listener, so any Listener is accepted.
     */
    void addItem(Listener error);
}
