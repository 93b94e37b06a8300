/*
 * Fills the MCS public-key parameter map. The setters are package-private, so only builders in
 * this package change it.
 */
package cern.rbac.common.impl.request;

public class McsKeyRequestImpl extends McsKeyRequest {

    void setDeviceClass(String deviceClass) {
        params.put(RequestParameterType.CLASS, deviceClass);
    }

    void setDevice(String device) {
        params.put(RequestParameterType.DEVICE, device);
    }

    void setProperty(String property) {
        params.put(RequestParameterType.PROPERTY, property);
    }

    void setMCSRole(String role) {
        // A non-null value here switches the builder's checks to role mode.
        params.put(RequestParameterType.MCS_ROLE, role);
    }
}
