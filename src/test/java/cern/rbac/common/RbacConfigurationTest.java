/*
 * Checks how RbacConfiguration takes its environment from the rbac.env property supplied by a
 * lookup function, and how an environment picks its own value out of several.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cern.rbac.common.RbacConfiguration.Environment;

import java.util.Map;

import org.junit.jupiter.api.Test;

class RbacConfigurationTest {

    private static Environment environmentOf(Map<String, String> properties) {
        // create accepts any property lookup, so a map's get method supplies the properties
        // without touching system properties.
        return RbacConfiguration.create(properties::get).getEnvironment();
    }

    @Test
    void theEnvironmentIsNamedByRbacEnvInAnyCase() {
        RbacConfiguration created = RbacConfiguration.create(Map.of("rbac.env", "int")::get);

        assertEquals(Environment.INT, created.getEnvironment());
        // create also makes the new configuration the current one, so tests that call create
        // change what getCurrent returns for later code.
        assertSame(created, RbacConfiguration.getCurrent());
        assertEquals(Environment.TEST, environmentOf(Map.of("rbac.env", "Test")));
    }

    @Test
    void proWhenUnsetOrUnknown() {
        assertEquals(Environment.PRO, environmentOf(Map.of()));
        // An unknown name falls back to PRO instead of failing.
        assertEquals(Environment.PRO, environmentOf(Map.of("rbac.env", "staging")));
    }

    @Test
    void selectsTheValueOfTheEnvironment() {
        assertEquals("pro", Environment.PRO.selectValue("pro", "test", "other"));
        assertEquals("test", Environment.TEST.selectValue("pro", "test", "other"));
        // selectValue takes the PRO value, then the TEST value, then a third one, which LOCAL
        // gets.
        assertEquals("other", Environment.LOCAL.selectValue("pro", "test", "other"));
    }
}
