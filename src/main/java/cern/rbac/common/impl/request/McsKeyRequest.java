/*
 * Exposes the values of an MCS public-key request as typed reads of the shared map. Either the
 * device class, device and property or the role is expected, and unset keys yield null.
 */
package cern.rbac.common.impl.request;

public abstract class McsKeyRequest extends AbstractRequest {

    public String getDeviceClass() {
        return (String) params.get(RequestParameterType.CLASS);
    }

    public String getDevice() {
        return (String) params.get(RequestParameterType.DEVICE);
    }

    public String getProperty() {
        return (String) params.get(RequestParameterType.PROPERTY);
    }

    public String getMCSRole() {
        return (String) params.get(RequestParameterType.MCS_ROLE);
    }
}
