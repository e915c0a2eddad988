/*
 * Checks RequestLimits through its runtime hooks. The default instance is one shared object, and
 * dynamicMethod answers codes 1 to 7 with the values asserted. The code-5 builder makes a separate
 * message that still reports the shared default.
 */
package app.settings.limits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RequestLimitsTest {

    @Test
    public void answersTheRuntimesRequests() {
        RequestLimits defaultInstance = RequestLimits.getDefaultInstance();
        assertSame(defaultInstance, RequestLimits.getRootInstance());
        assertSame(defaultInstance, defaultInstance.getDefaultInstanceForType());

        assertEquals((byte) 1, defaultInstance.dynamicMethod(1, null, null));
        assertNull(defaultInstance.dynamicMethod(2, null, null));
        assertTrue(defaultInstance.dynamicMethod(3, null, null) instanceof RawMessageInfo);
        Object created = defaultInstance.dynamicMethod(4, null, null);
        assertTrue(created instanceof RequestLimits);
        assertNotSame(defaultInstance, created);
        Builder builder = (Builder) defaultInstance.dynamicMethod(5, null, null);
        RequestLimits built = builder.setName("limits").setPolicy(new Policy()).build();
        assertNotSame(defaultInstance, built);
        // The built message is a different object yet maps to the same default, because
        // MessageBase looks the default up by runtime class.
        assertSame(defaultInstance, built.getDefaultInstanceForType());
        assertSame(defaultInstance, defaultInstance.dynamicMethod(6, null, null));
        assertNull(defaultInstance.dynamicMethod(7, null, null));
    }

    @Test
    public void refusesANullPolicy() {
        // setPolicy must reject null with a NullPointerException rather than store it.
        assertThrows(NullPointerException.class, () -> RequestLimits.setPolicy(new RequestLimits(), null));
    }
}
