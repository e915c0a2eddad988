/*
 * Declares an empty final class with no state or behaviour.
 */
package app.settings.limits;

public final class Policy {
}
