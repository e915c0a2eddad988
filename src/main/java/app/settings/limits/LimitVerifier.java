/*
 * A stateless singleton: the private constructor leaves INSTANCE as its only object.
 */
package app.settings.limits;

/**
 * The verifier the RequestLimits schema names for its limited fields.
 */
public final class LimitVerifier {
    public static final LimitVerifier INSTANCE = new LimitVerifier();

    private LimitVerifier() {
    }
}
