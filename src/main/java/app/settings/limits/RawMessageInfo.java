/*
 * Holds the default instance, the info string and the object array exactly as given. It does no
 * checks and has no getters, so any argument may be null.
 */
package app.settings.limits;

/**
 * The schema info a message gives the runtime: its default instance, the encoded field info and the
 * objects that info refers to.
 */
public final class RawMessageInfo {
    private final MessageBase<?, ?> defaultInstance;
    private final String info;
    private final Object[] objects;

    public RawMessageInfo(MessageBase<?, ?> defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
