package cern.rbac.common.impl.decode;

import cern.rbac.common.RbacConfiguration;
import cern.rbac.common.impl.serialization.TokenSerialization;
import cern.rbac.common.impl.serialization.decode.SerializedTokenFields;
import cern.rbac.common.impl.serialization.decode.TokenDecoder;

/**
 * Abstract token decoder, provide verification before fields are returned.
 * 
 * 
 */
public abstract class AbstractTokenDecoder implements TokenDecoder {

    private final RbacConfiguration configuration;

    /**
     * Creates a new decoder for the specifed configuration
     * 
     * @param configuration RBAC configuration
     */
    public AbstractTokenDecoder(RbacConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Decode specified token and verifies the fields
     * 
     * @return serialized token fields
     */
    @Override
    public SerializedTokenFields decode(byte[] encoded) {
        SerializedTokenFields serializedTokenFields = this.decodeImpl(encoded);
        this.verifyImpl(serializedTokenFields);
        return serializedTokenFields;
    }

    protected abstract SerializedTokenFields decodeImpl(byte[] encoded);

    protected void verifyImpl(SerializedTokenFields serializedTokenFields) {
        boolean isVerified = TokenSerialization.verifySignature(serializedTokenFields.getBody(),
                serializedTokenFields.getSignature(), this.configuration);

        if (!isVerified) {
            throw new RuntimeException("Signature is not verified");
        }
    }
}
