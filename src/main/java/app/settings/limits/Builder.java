/*
 * Fills one RequestLimits, made when the builder is, through the static setters on RequestLimits.
 * build hands back that same object, so setter calls made after build still change the message
 * already returned.
 */
package app.settings.limits;

/**
 * Builds a new RequestLimits.
 */
public final class Builder {
    private final RequestLimits message = new RequestLimits();

    // RequestLimits makes it as new Builder(null); the argument carries nothing.
    Builder(Object unused) {
    }

    public Builder setName(String name) {
        RequestLimits.setName(message, name);
        return this;
    }

    public Builder setPolicy(Policy policy) {
        RequestLimits.setPolicy(message, policy);
        return this;
    }

    public RequestLimits build() {
        return message;
    }
}
