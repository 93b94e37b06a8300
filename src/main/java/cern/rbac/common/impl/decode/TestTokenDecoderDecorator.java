/*
 * Decodes through another decoder's decodeImpl but skips signature verification, so decode returns
 * the fields whether or not the signature matches.
 */
package cern.rbac.common.impl.decode;

import cern.rbac.common.impl.serialization.decode.SerializedTokenFields;

/**
 * Test token decoder, no-verify
 * 
 * 
 */
public class TestTokenDecoderDecorator extends AbstractTokenDecoder {

    private AbstractTokenDecoder delegate;

    /**
     * Creates a new decorator
     * 
     * @param delegate real decoder instance
     */
    public TestTokenDecoderDecorator(AbstractTokenDecoder delegate) {
        // No configuration is needed, because the overridden verifyImpl never reads it.
        super(null);
        this.delegate = delegate;
    }

    @Override
    protected SerializedTokenFields decodeImpl(byte[] encoded) {
        return this.delegate.decodeImpl(encoded);
    }

    @Override
    protected void verifyImpl(SerializedTokenFields serializedTokenFields) {

    }
}
