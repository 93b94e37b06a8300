/*
 * Fills the access-map parameter map. Unlike the other request implementations, its setters are
 * public.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;

public class AccessMapRequestImpl extends AccessMapRequest {

    public void setToken(RbaToken token) {
        params.put(RequestParameterType.TOKEN, token);
    }

    public void setCommand(AccessMapCommand command) {
        // BUILD is the key that AccessMapRequest.getCommand reads.
        params.put(RequestParameterType.BUILD, command);
    }

    public void setParameter(String parameter) {
        params.put(RequestParameterType.PARAMETER, parameter);
    }
}
