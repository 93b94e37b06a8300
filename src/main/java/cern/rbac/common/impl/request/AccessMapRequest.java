/*
 * Exposes the access-map request values as typed reads of the shared map; a key never set yields
 * null.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;

public abstract class AccessMapRequest extends AbstractRequest {

    public RbaToken getToken() {
        return (RbaToken) params.get(RequestParameterType.TOKEN);
    }

    public AccessMapCommand getCommand() {
        // The command is stored under the BUILD key.
        return (AccessMapCommand) params.get(RequestParameterType.BUILD);
    }

    public String getParameter() {
        return (String) params.get(RequestParameterType.PARAMETER);
    }
}
