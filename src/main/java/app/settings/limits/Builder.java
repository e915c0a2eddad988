package app.settings.limits;

/**
 * Builds a RequestLimits, starting from the given message or, when it is null, from a new one.
 */
public final class Builder {
    private final RequestLimits message;

    Builder(RequestLimits message) {
        this.message = message != null ? message : new RequestLimits();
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
