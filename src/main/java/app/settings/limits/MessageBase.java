/*
 * Keeps one default instance per message class in a static concurrent map. registerDefaultInstance
 * fills the map, and getDefaultInstanceForType reads it by the object's runtime class, so every
 * instance of a class gets the same object back. A class that never registered gets null.
 * Everything else the runtime needs goes through the abstract dynamicMethod.
 */
package app.settings.limits;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message runtime's base class: keeps each message class's default instance and asks the
 * message for the rest through dynamicMethod.
 */
public abstract class MessageBase<M extends MessageBase<M, B>, B> {
    private static final Map<Class<?>, MessageBase<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    protected static <T extends MessageBase<T, ?>> void registerDefaultInstance(Class<T> messageClass, T defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }

    @SuppressWarnings("unchecked")
    public M getDefaultInstanceForType() {
        return (M) defaultInstances.get(getClass());
    }

    public abstract Object dynamicMethod(int method, Object obj, Object obj2);
}
