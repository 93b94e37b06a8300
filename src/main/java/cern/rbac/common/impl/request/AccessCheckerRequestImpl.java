/*
 * Fills the access-check parameter map, one key per value. The setters are package-private, so
 * only builders in this package can change a request.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.authorization.CheckingPolicy;
import cern.rbac.common.authorization.Operation;

public class AccessCheckerRequestImpl extends AccessCheckerRequest {

    void setToken(RbaToken token) {
        params.put(RequestParameterType.TOKEN, token);
    }

    void setDeviceClass(String deviceClass) {
        // CLASS is the key that AccessCheckerRequest.getDeviceClass reads, so the two must stay in
        // step.
        params.put(RequestParameterType.CLASS, deviceClass);
    }

    void setDevice(String device) {
        params.put(RequestParameterType.DEVICE, device);
    }

    void setProperty(String property) {
        params.put(RequestParameterType.PROPERTY, property);
    }

    void setOperation(Operation operation) {
        params.put(RequestParameterType.OPERATION, operation);
    }

    void setCheckingPolicy(CheckingPolicy checkingPolicy) {
        params.put(RequestParameterType.CHECKING_POLICY, checkingPolicy);
    }
}
