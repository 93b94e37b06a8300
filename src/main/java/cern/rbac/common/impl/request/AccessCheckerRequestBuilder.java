/*
 * Builds an access-check request by filling an AccessCheckerRequestImpl through chained setters
 * and checking it before handing it over. The constructor picks the servlet suffix and gives every
 * field except the token a default. A caller therefore normally sets the token, plus whichever of
 * device class, device, property, operation and policy differ from the defaults.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.authorization.CheckingPolicy;
import cern.rbac.common.authorization.Operation;

import java.util.Objects;

public class AccessCheckerRequestBuilder extends RequestBuilder<AccessCheckerRequest> {

    private final static String ACCESS_CHECKER_SERVLET_SUFFIX = "access-check";

    /**
     * These defaults are empty strings rather than null, so the null checks in buildRequest pass
     * when a caller leaves these fields unset.
     */
    private final static String DEFAULT_DEVICE_CLASS = "";
    private final static String DEFAULT_DEVICE = "";
    private final static String DEFAULT_PROPERTY = "";
    private final static Operation DEFAULT_OPERATION = Operation.SET;
    private final static CheckingPolicy DEFAULT_CHECKING_POLICY = CheckingPolicy.STRICT;

    /**
     * Private so instances come only from newInstance; each builder starts with a fresh request.
     */
    private AccessCheckerRequestBuilder() {
        super(new AccessCheckerRequestImpl());
        setServletSuffix(ACCESS_CHECKER_SERVLET_SUFFIX);

        setDeviceClass(DEFAULT_DEVICE_CLASS);
        setDevice(DEFAULT_DEVICE);
        setProperty(DEFAULT_PROPERTY);
        setOperation(DEFAULT_OPERATION);
        setCheckingPolicy(DEFAULT_CHECKING_POLICY);
    }

    public static AccessCheckerRequestBuilder newInstance() {
        return new AccessCheckerRequestBuilder();
    }

    @Override
    public AccessCheckerRequest buildRequest() {

        // The checks run in order, and the first null throws NullPointerException with its
        // message. With the defaults in place, only a missing token or a setter called with null
        // can fail.
        Objects.requireNonNull(request.getToken(), "Token is null");
        Objects.requireNonNull(request.getDeviceClass(), "Device class name is null");
        Objects.requireNonNull(request.getDevice(), "Device name is null");
        Objects.requireNonNull(request.getProperty(), "Property is null");
        Objects.requireNonNull(request.getOperation(), "Operation is null");
        Objects.requireNonNull(request.getCheckingPolicy(), "Checking policy is null");

        return super.buildRequest();
    }

    /**
     * The cast holds because the constructor handed an AccessCheckerRequestImpl to the superclass.
     * Each setter returns this for chaining.
     */
    public AccessCheckerRequestBuilder setToken(RbaToken token) {
        ((AccessCheckerRequestImpl) request).setToken(token);
        return this;
    }

    public AccessCheckerRequestBuilder setDeviceClass(String deviceClass) {
        ((AccessCheckerRequestImpl) request).setDeviceClass(deviceClass);
        return this;
    }

    public AccessCheckerRequestBuilder setDevice(String device) {
        ((AccessCheckerRequestImpl) request).setDevice(device);
        return this;
    }

    public AccessCheckerRequestBuilder setProperty(String property) {
        ((AccessCheckerRequestImpl) request).setProperty(property);
        return this;
    }

    public AccessCheckerRequestBuilder setOperation(Operation operation) {
        ((AccessCheckerRequestImpl) request).setOperation(operation);
        return this;
    }

    public AccessCheckerRequestBuilder setCheckingPolicy(CheckingPolicy checkingPolicy) {
        ((AccessCheckerRequestImpl) request).setCheckingPolicy(checkingPolicy);
        return this;
    }
}
