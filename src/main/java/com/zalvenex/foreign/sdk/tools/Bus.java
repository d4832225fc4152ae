package com.zalvenex.foreign.sdk.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process message bus: subscribers register under a key and receive every message posted to
 * it, on the posting thread.
 */
public class Bus {

    private static Bus instance;

    private final Map<String, List<ISubscriber>> subscribers = new HashMap<>();

    private Bus() {
    }

    /**
     * Created lazily; synchronized so two threads cannot make two instances.
     */
    public static synchronized Bus getInstance() {
        if (instance == null) {
            instance = new Bus();
        }
        return instance;
    }

    /**
     * Registering the same subscriber under the same key again has no effect.
     */
    public synchronized void register(String key, ISubscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        // A key whose subscribers all unregistered keeps an empty list in the map.
        List<ISubscriber> list = subscribers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(key, list);
        }
        // contains uses equals, so an equal subscriber counts as already registered.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unregister(String key, ISubscriber subscriber) {
        List<ISubscriber> list = subscribers.get(key);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /**
     * Delivers to a copy of the subscriber list, so a subscriber may unregister while handling it.
     */
    public void post(String key, Object msg) {
        List<ISubscriber> list;
        // Only the copy is taken under the lock. Callbacks run outside it, so a subscriber may
        // register, unregister or post without blocking the bus.
        synchronized (this) {
            List<ISubscriber> current = subscribers.get(key);
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (ISubscriber subscriber : list) {
            // An exception from one subscriber stops delivery to the rest.
            subscriber.onSubscribe(msg);
        }
    }

    public interface ISubscriber {
        void onSubscribe(Object msg);
    }
}
