/*
 * Decodes a token whose body is a text-serialized CMW Data record into a
 * SerializedTokenFieldsImpl. decodeImpl splits the raw bytes into signature and body and keeps
 * both for the signature check that the inherited decode runs afterwards. It then parses the body
 * text and copies each named field across. Optional keys fall back to defaults, and a nested
 * ExtraFields record is parsed the same way by decodeExtraFields.
 */
package cern.rbac.common.impl.decode;

import cern.cmw.data.Data;
import cern.cmw.data.DataFactory;
import cern.rbac.common.ExtraFields;
import cern.rbac.common.RbacConfiguration;
import cern.rbac.common.Role;
import cern.rbac.common.RoleUtils;
import cern.rbac.common.TokenType;
import cern.rbac.common.UserPrincipal;
import cern.rbac.common.impl.RoleImpl;
import cern.rbac.common.impl.serialization.TokenSerialization;
import cern.rbac.common.impl.serialization.decode.SerializedTokenFields;

import java.util.Date;

/**
 * Text token decoder (CMW data)
 * 
 * 
 */
public class TextTokenDecoder extends AbstractTokenDecoder {

    private static final String UNKNOWN_FULLNAME = "UNKNOWN";
    private static final String UNKNOWN_EMAIL = "UNKNOWN";

    /**
     * Creates a new decoder with the specified configuration
     * 
     * @param configuration RBA configuration
     */
    public TextTokenDecoder(RbacConfiguration configuration) {
        super(configuration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SerializedTokenFields decodeImpl(byte[] encoded) {
        SerializedTokenFieldsImpl fields = new SerializedTokenFieldsImpl();
        // The signature and unparsed body bytes are stored first because verifyImpl checks the
        // signature against these exact bytes after this method returns, not against the parsed
        // fields.
        fields.setSignature(TokenSerialization.extractSignature(encoded));
        byte[] body = TokenSerialization.extractBody(encoded);
        fields.setBody(body);

        String encodedBodyStr = TokenSerialization.toString(body);
        Data data = DataFactory.createDataSerializer().deserializeFromString(encodedBodyStr);

        fields.setSerialId(data.getInt("SerialId"));
        fields.setAuthenticationTime(data.getInt("AuthenticationTime"));
        fields.setExpirationTime(data.getInt("ExpirationTime"));

        fields.setApplicationName(data.getString("ApplicationName"));
        fields.setApplicationCritical(data.getBool("ApplicationCritical"));
        fields.setApplicationTimeout(data.getInt("ApplicationTimeout"));

        fields.setLocationName(data.getString("LocationName"));
        fields.setLocationAddress(data.getByteArray("LocationAddress"));
        fields.setLocationAuthReq(data.getBool("LocationAuthReq"));

        fields.setUserName(data.getString("UserName"));
        // if serialized token has role lifetimes - use them
        if (data.exists("RolesLifeTime")) {
            fields.setRoles(RoleUtils.createRoles(data.getStringArray("Roles"), data.getIntArray("RolesLifeTime")));
        } else {
            fields.setRoles(RoleUtils.createRoles(data.getStringArray("Roles")));
        }
        // Missing user details default to "UNKNOWN" and a missing account type to
        // AccountType.UNKNOWN, matching the defaults SerializedTokenFieldsImpl starts with.
        fields.setUserFullName(data.exists("UserFullName") ? data.getString("UserFullName") : UNKNOWN_FULLNAME);
        fields.setUserEmail(data.exists("UserEmail") ? data.getString("UserEmail") : UNKNOWN_EMAIL);
        fields.setUserAccountType(data.exists("UserAccountType") ? UserPrincipal.AccountType
                .fromString(data.getString("UserAccountType")) : UserPrincipal.AccountType.UNKNOWN);

        // Without the ExtraFields key, extraFields stays null; a present but empty value also
        // yields null through decodeExtraFields.
        if (data.exists("ExtraFields")) {
            fields.setExtraFields(this.decodeExtraFields(data.getByteArray("ExtraFields")));
        }

        return fields;
    }

    /**
     * Decodes the serialized extra fields
     * 
     * @param encoded serialized extra fields
     * @return extra fields, or null if nothing is encoded
     */
    private ExtraFields decodeExtraFields(byte[] encoded) {
        if ((encoded == null) || (encoded.length == 0)) {
            return null;
        }

        String encodedStr = TokenSerialization.toString(encoded);
        Data data = DataFactory.createDataSerializer().deserializeFromString(encodedStr);

        // The token type is stored as a byte index and is mapped to the enum only when the result
        // is built.
        byte tokenType = data.getByte("TokenType");

        String[] rolesNames = null;
        if (data.exists("RolesHint")) {
            rolesNames = data.getStringArray("RolesHint");
        }

        int[] rolesExpiration = null;
        if (data.exists("RolesExpiration")) {
            rolesExpiration = data.getIntArray("RolesExpiration");
        }

        Role[] rolesHint = null;
        // The hint is built only when both arrays exist and have equal length; for example, names
        // ["A", "B"] with expirations [10] leave rolesHint null rather than pairing them
        // partially.
        if ((rolesNames != null) && (rolesExpiration != null) && (rolesNames.length == rolesExpiration.length)) {
            rolesHint = new Role[rolesNames.length];
            for (int i = 0; i < rolesHint.length; i++) {
                // Each expiration becomes the role's lifetime, and the name goes through
                // RoleImpl's assertion, trimming and critical-prefix check.
                rolesHint[i] = new RoleImpl(rolesNames[i], rolesExpiration[i]);
            }
        }

        Date renewTill = null;
        if (data.exists("RenewTill")) {
            // RenewTill is read as a long and used as milliseconds since the epoch, as
            // java.util.Date expects.
            renewTill = new Date(data.getLong("RenewTill"));
        }

        return new ExtraFields(TokenType.fromIndex(tokenType), rolesHint, renewTill);
    }
}
