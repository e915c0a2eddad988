/*
 * Declares an empty final class with no fields or methods.
 */
package app.settings.limits;

public final class Header {
}
