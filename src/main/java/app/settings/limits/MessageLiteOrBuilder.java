/*
 * Asks only for a default instance, the same call MessageBase answers from its registry.
 */
package app.settings.limits;

public interface MessageLiteOrBuilder {
    MessageBase<?, ?> getDefaultInstanceForType();
}
