/*
 * Exposes the token and the buffer to sign as typed reads of the shared map; unset keys yield
 * null.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;

public abstract class McsSignRequest extends AbstractRequest {

    public RbaToken getToken() {

        return (RbaToken) params.get(RequestParameterType.TOKEN);
    }

    public byte[] getSignBuffer() {
        return (byte[]) params.get(RequestParameterType.SIGN_BUFFER);
    }
}
