package cern.rbac.common;

import java.io.IOException;

/**
 * Thrown when a token can't be decoded or validated. It is an {@link IOException}, so that reading a token through
 * Java serialization can throw it too.
 */
public class TokenFormatException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the reason why the token was refused
     */
    public TokenFormatException(Exception cause) {
        super(cause);
    }
}
