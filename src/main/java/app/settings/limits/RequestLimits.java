package app.settings.limits;

public final class RequestLimits extends MessageBase<RequestLimits, Builder> implements MessageLiteOrBuilder {
    private static final RequestLimits DEFAULT_INSTANCE;
    /**
     * Presence bits: setName sets 1 and setPolicy sets 8; neither setter clears a bit.
     */
    private int bitField;
    private Header header;
    private Policy policy;
    private int count = 0;
    private String name = "";
    /**
     * Each new instance starts with 1000 for maxItems, maxBytes and maxDepth, not zero.
     */
    private int maxItems = 1000;
    private int maxBytes = 1000;
    private int maxDepth = 1000;
    private int revision = 0;

    static {
        RequestLimits defaultInstance = new RequestLimits();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering the shared instance lets the message runtime look up the default by class.
        MessageBase.registerDefaultInstance(RequestLimits.class, defaultInstance);
    }

    public static RequestLimits getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the message runtime's requests: initialization state, schema info, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(int method, Object obj, Object obj2) {
        // Shifting by one maps method 1 to case 0, so method 1 yields byte 1 and method 6 yields
        // the default instance; any value outside 1 to 6 returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", LimitVerifier.INSTANCE, "", LimitVerifier.INSTANCE, "", LimitVerifier.INSTANCE});
            case 3:
                return new RequestLimits();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static void setPolicy(RequestLimits requestLimits, Policy policy) {
        // getClass() throws NullPointerException on a null policy before anything is written, so
        // neither the field nor bit 8 changes.
        policy.getClass();
        requestLimits.policy = policy;
        requestLimits.bitField |= 8;
    }

    public static void setName(RequestLimits requestLimits, String name) {
        // Unlike setPolicy, no null check is done on name.
        requestLimits.bitField |= 1;
        requestLimits.name = name;
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static RequestLimits getRootInstance() {
        return DEFAULT_INSTANCE;
    }
}
