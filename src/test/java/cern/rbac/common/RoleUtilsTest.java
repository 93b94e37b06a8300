/*
 * Checks RoleUtils, which makes roles from names and lifetimes, tests whether a token or a role
 * collection holds all or any of the requested roles, and chooses the single role that signs a
 * request. Null inputs are refused with a message naming the argument. Names are trimmed on
 * creation and matched case-sensitively. Here MCS-OPERATOR counts as critical and VIEWER doesn't,
 * and the choice of a signing role rests on that.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.impl.RoleImpl;
import cern.rbac.common.test.TestTokenBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RoleUtilsTest {

    /**
     * The token holds VIEWER and MCS-OPERATOR, and every check in the first test asks against
     * these two.
     */
    private final RbaToken token = TestTokenBuilder.newInstance().roles("VIEWER", "MCS-OPERATOR").build();

    @Test
    void checksATokensRolesByName() {
        assertTrue(RoleUtils.hasAllRequestedRoles(token, "MCS-OPERATOR", "VIEWER"));
        assertFalse(RoleUtils.hasAllRequestedRoles(token, "VIEWER", "EXPERT"));
        assertTrue(RoleUtils.hasAnyRequestedRole(token, "EXPERT", "VIEWER"));
        // Matching is case-sensitive, so "viewer" doesn't match VIEWER.
        assertFalse(RoleUtils.hasAnyRequestedRole(token, "EXPERT", "viewer"));
        // The requested role matches although it carries a lifetime of 30, so only the name
        // decides.
        assertTrue(RoleUtils.hasAllRequestedRoles(token, new RoleImpl("VIEWER", 30)));
        assertFalse(RoleUtils.hasAnyRequestedRole(token, RoleUtils.createRoles(List.of("EXPERT"))));
        // An empty request counts as satisfied: hasAnyRequestedRole answers true for an empty
        // array of names.
        assertTrue(RoleUtils.hasAnyRequestedRole(token, new String[0]));
    }

    @Test
    void checksARoleCollection() {
        Collection<Role> roles = List.of(RoleUtils.createRoles("VIEWER", "EXPERT"));

        assertTrue(RoleUtils.hasAllRequestedRoles(roles, RoleUtils.createRole("EXPERT")));
        assertFalse(RoleUtils.hasAllRequestedRoles(roles, RoleUtils.createRoles(List.of("EXPERT", "ADMIN"))));
        assertTrue(RoleUtils.hasAnyRequestedRole(roles, RoleUtils.createRoles(List.of("ADMIN", "EXPERT"))));
        // An empty input collection holds nothing, so no requested role is found in it.
        assertFalse(RoleUtils.hasAnyRequestedRole(List.of(), RoleUtils.createRole("EXPERT")));
    }

    @Test
    void nullTokensAndRolesAreRefusedWithTheirMessage() {
        // Each null argument is refused with IllegalArgumentException, and each message tells
        // which argument was null, as asserted below.
        IllegalArgumentException noToken = assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.hasAllRequestedRoles((RbaToken) null, "VIEWER"));
        IllegalArgumentException noNames = assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.hasAnyRequestedRole(token, (String[]) null));
        IllegalArgumentException noCollection = assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.hasAllRequestedRoles(token, (Collection<Role>) null));
        IllegalArgumentException noInput = assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.hasAnyRequestedRole((Collection<Role>) null, RoleUtils.createRole("VIEWER")));

        assertEquals("Rba token is null", noToken.getMessage());
        assertEquals("Requested roles array is null", noNames.getMessage());
        assertEquals("Requested roles collection is null", noCollection.getMessage());
        assertEquals("Input roles collection is null", noInput.getMessage());
    }

    @Test
    void makesAndReadsRoles() {
        // Names are trimmed, so " VIEWER " becomes VIEWER, and names and lifetimes pair up by
        // position.
        Role[] roles = RoleUtils.createRoles(new String[] { " VIEWER ", "MCS-OPERATOR" }, new int[] { 30, 5 });
        // With fewer lifetimes than names, no role gets one: both read back as -1, and
        // isLifetimeDefined is false.
        Role[] unpaired = RoleUtils.createRoles(new String[] { "VIEWER", "EXPERT" }, new int[] { 30 });

        assertArrayEquals(new String[] { "VIEWER", "MCS-OPERATOR" }, RoleUtils.getRoleNames(roles));
        assertArrayEquals(new int[] { 30, 5 }, RoleUtils.getRoleLifetimes(roles));
        assertFalse(roles[0].isCritical());
        assertTrue(roles[1].isCritical());
        assertTrue(roles[0].isLifetimeDefined());
        assertArrayEquals(new int[] { -1, -1 }, RoleUtils.getRoleLifetimes(unpaired));
        assertFalse(unpaired[0].isLifetimeDefined());
        // The map keeps one entry per name, and for VIEWER, listed with 10 and then 20, it holds
        // 20.
        assertEquals(Map.of("VIEWER", 20, "EXPERT", 5), RoleUtils.getRoleLifetimes(
                List.of(new RoleImpl("VIEWER", 10), new RoleImpl("EXPERT", 5), new RoleImpl("VIEWER", 20))));
        // A null array of names gives an empty array, not an exception.
        assertEquals(0, RoleUtils.createRoles((String[]) null).length);
    }

    @Test
    void aBlankRoleNameIsRefused() {
        // A name that is only a space is refused, and so is a null name among valid ones.
        assertThrows(IllegalArgumentException.class, () -> RoleUtils.createRole(" "));
        assertThrows(IllegalArgumentException.class, () -> RoleUtils.createRoles("VIEWER", null));
    }

    @Test
    void picksTheSingleOrTheOneCriticalRoleToSignWith() {
        Role viewer = RoleUtils.createRole("VIEWER");

        // A single role is the signing role whatever its kind. Among several roles, the one
        // critical role is chosen, as MCS-OPERATOR is chosen out of three.
        assertEquals(viewer, RoleUtils.getSignatureRole(new Role[] { viewer }));
        assertEquals("MCS-OPERATOR",
                RoleUtils.getSignatureRole(RoleUtils.createRoles("VIEWER", "MCS-OPERATOR", "EXPERT")).getName());
        // verifyCriticalRoles lets null through, and also a set with only one critical role.
        assertDoesNotThrow(() -> RoleUtils.verifyCriticalRoles((Role[]) null));
        assertDoesNotThrow(() -> RoleUtils.verifyCriticalRoles(RoleUtils.createRoles("VIEWER", "MCS-OPERATOR")));
    }

    @Test
    void noSigningRoleAmongNoneOrAmbiguousRoles() {
        // No role at all, or two roles with none to choose between, leave no signing role.
        assertThrows(IllegalArgumentException.class, () -> RoleUtils.getSignatureRole(new Role[0]));
        assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.getSignatureRole(RoleUtils.createRoles("VIEWER", "EXPERT")));
        // MCS-A and MCS-B together are refused by both checks, even with a non-critical role
        // between them. Unlike verifyCriticalRoles, verifySignatureRoles also refuses null.
        assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.verifySignatureRoles(RoleUtils.createRoles("MCS-A", "MCS-B")));
        assertThrows(IllegalArgumentException.class,
                () -> RoleUtils.verifyCriticalRoles(RoleUtils.createRoles("MCS-A", "VIEWER", "MCS-B")));
        assertThrows(IllegalArgumentException.class, () -> RoleUtils.verifySignatureRoles((Role[]) null));
    }
}
