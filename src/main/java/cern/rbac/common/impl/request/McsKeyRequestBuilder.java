/*
 * Builds an MCS public-key request that names either a device class, device and property or a
 * role, never both. It checks which form was chosen before handing the request over.
 */
package cern.rbac.common.impl.request;

import cern.accsoft.commons.util.Assert;

public class McsKeyRequestBuilder extends RequestBuilder<McsKeyRequest> {

    private final static String MCS_PUBLIC_KEY_SERVLET_SUFFIX = "mcs-public-key";

    private McsKeyRequestBuilder() {
        super(new McsKeyRequestImpl());
        // No defaults are preset, so unset fields stay null and decide the mode in buildRequest.
        setServletSuffix(MCS_PUBLIC_KEY_SERVLET_SUFFIX);
    }

    public static McsKeyRequestBuilder newInstance() {
        return new McsKeyRequestBuilder();
    }

    @Override
    public McsKeyRequest buildRequest() {
        // The role decides the mode. With no role, all three device fields need text; with a role,
        // the role needs text and all three device fields must stay null. Setting role "r" with
        // device "d" is rejected. A role of "" lands in the second branch and fails its text
        // check.
        if (request.getMCSRole() == null) {
            Assert.hasText(request.getDeviceClass(), "Device class name is null/empty");
            Assert.hasText(request.getDevice(), "Device name is null/empty");
            Assert.hasText(request.getProperty(), "Property name is null/empty");
        }
        else {
            Assert.hasText(request.getMCSRole(), "MCS role name is null/empty");
            Assert.isNull(request.getDeviceClass(), "Device class should be null, when MCS role is specified");
            Assert.isNull(request.getDevice(), "Device name should be null, when MCS role is specified");
            Assert.isNull(request.getProperty(), "Property name should be null, when MCS role is specified");
        }

        return super.buildRequest();
    }

    public McsKeyRequestBuilder setDeviceClass(String deviceClass) {
        ((McsKeyRequestImpl) request).setDeviceClass(deviceClass);
        return this;
    }

    public McsKeyRequestBuilder setDevice(String deviceName) {
        ((McsKeyRequestImpl) request).setDevice(deviceName);
        return this;
    }

    public McsKeyRequestBuilder setProperty(String property) {
        ((McsKeyRequestImpl) request).setProperty(property);
        return this;
    }

    public McsKeyRequestBuilder setMCSRole(String role) {
        ((McsKeyRequestImpl) request).setMCSRole(role);
        return this;
    }
}
