/*
 * Holds a token's type, an optional roles hint and an optional renewal deadline. The roles array
 * is copied on the way in and out, and the date is copied on the way out, so callers cannot change
 * the stored values through the getters. toString shows absent values as "null".
 */
package cern.rbac.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Additional token fields: token type, roles hint and renewal limit.
 */
public class ExtraFields {

    /**
     * String format for encoding dates.
     */
    private static final String DATE_FMT = "yyyy-MM-dd'T'HH:mm:ss";

    private final TokenType tokenType;

    private final Role[] rolesHint;

    private final Date renewTill;

    public ExtraFields(TokenType tokenType, Role[] rolesHint, Date renewTill) {
        this.tokenType = tokenType;
        // Copy because Role[] is not immutable.
        this.rolesHint = (rolesHint != null ? rolesHint.clone() : null);
        this.renewTill = renewTill;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public Role[] getRolesHint() {
        return rolesHint == null ? null : rolesHint.clone(); // Copy because Role[] is not immutable.
    }

    public Date getRenewTill() {
        return (renewTill == null ? null : (Date) renewTill.clone()); // Date is not immutable
    }

    @Override
    public String toString() {
        // Stays null when there is no hint, so the output reads "roles-hint=null" rather than
        // "[]".
        StringBuilder buf = null;
        if (rolesHint != null) {
            buf = new StringBuilder();
            buf.append("[");
            for (Role role : rolesHint) {
                // A length above 1 means at least one role already follows the "[", so two roles
                // give "[a,b]" with no leading comma.
                if (buf.length() > 1)
                    buf.append(",");
                buf.append(role);
            }
            buf.append("]");
        }

        // A new formatter is made on each call because a SimpleDateFormat instance holds mutable
        // state.
        DateFormat dateFormat = new SimpleDateFormat(DATE_FMT);

        return "ExtraFields["
                + "type=" + tokenType + ";"
                + "roles-hint=" + buf + ";"
                + "renew-till=" + (renewTill == null ? null : dateFormat.format(renewTill))
                + "]";
    }
}
