/*
 * Checks that the lookup methods of several enums turn a name, a numeric code or an index into
 * their constant, and what each does with input it doesn't know. Most throw
 * IllegalArgumentException. TokenType.fromIndex fails with the array's own bounds error, and
 * AccountType falls back to UNKNOWN instead of failing.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cern.rbac.common.UserPrincipal.AccountType;
import cern.rbac.common.authorization.CheckingPolicy;
import cern.rbac.common.impl.request.RequestParameterType;
import cern.rbac.common.impl.request.ServerErrorCode;
import cern.rbac.common.impl.response.ResponseParameterType;
import cern.rbac.common.impl.response.ResponseStatus;

import org.junit.jupiter.api.Test;

class NamesAndCodesTest {

    @Test
    void namesAndCodesGiveTheirConstants() {
        // Names are matched against each constant's text form, not its Java identifier: "No-Check"
        // resolves here, while "NO_CHECK" is refused below. Keep the two apart when adding
        // constants.
        assertEquals(CheckingPolicy.NO_CHECK, CheckingPolicy.fromString("No-Check"));
        assertEquals(RequestParameterType.SIGN_BUFFER, RequestParameterType.fromString("Sausage"));
        assertEquals(ResponseParameterType.PROCESS_TIME, ResponseParameterType.fromString("processtime"));
        assertEquals(ResponseStatus.AUTHENTICATION_FAILED, ResponseStatus.fromString("authentication failed"));
        assertEquals(ServerErrorCode.PROCESSING_ERROR, ServerErrorCode.fromInt(402));
        assertEquals(AccountType.SECONDARY, AccountType.fromString("SECONDARY"));
        // The index reaches into an array directly, so 2 gives LOCAL_MASTER, while 3, one past its
        // end, throws ArrayIndexOutOfBoundsException rather than IllegalArgumentException.
        assertEquals(TokenType.LOCAL_MASTER, TokenType.fromIndex(2));
    }

    @Test
    void unknownNamesAndCodesAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> CheckingPolicy.fromString("NO_CHECK"));
        assertThrows(IllegalArgumentException.class, () -> RequestParameterType.fromString("krb5ticket"));
        assertThrows(IllegalArgumentException.class, () -> ResponseParameterType.fromString("STATUS_CODE"));
        // Matching is exact about whitespace, so the form with a trailing space is refused.
        assertThrows(IllegalArgumentException.class, () -> ResponseStatus.fromString("OK "));
        assertThrows(IllegalArgumentException.class, () -> ServerErrorCode.fromInt(500));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> TokenType.fromIndex(3));
        // AccountType is the one lookup here that doesn't throw: both an unknown name and null
        // give UNKNOWN.
        assertEquals(AccountType.UNKNOWN, AccountType.fromString("Guest"));
        assertEquals(AccountType.UNKNOWN, AccountType.fromString(null));
    }
}
