/*
 * Exposes the values of an access-check request as typed reads of the shared parameter map. Each
 * getter casts the stored object and yields null for a key never set.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.authorization.CheckingPolicy;
import cern.rbac.common.authorization.Operation;

public abstract class AccessCheckerRequest extends AbstractRequest {

    public RbaToken getToken() {

        return (RbaToken) params.get(RequestParameterType.TOKEN);
    }

    public String getDeviceClass() {
        // The device class is stored under the CLASS key.
        return (String) params.get(RequestParameterType.CLASS);
    }

    public String getDevice() {
        return (String) params.get(RequestParameterType.DEVICE);
    }

    public String getProperty() {
        return (String) params.get(RequestParameterType.PROPERTY);
    }

    public Operation getOperation() {
        return (Operation) params.get(RequestParameterType.OPERATION);
    }

    public CheckingPolicy getCheckingPolicy() {
        return (CheckingPolicy) params.get(RequestParameterType.CHECKING_POLICY);
    }
}
