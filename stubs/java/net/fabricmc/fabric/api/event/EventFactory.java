// Stand-in for Fabric API: makes events.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {
    /** invokerFactory gets the listeners registered so far and returns one that calls them all. */
    public static <T> Event<T> createArrayBacked(Class<T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
