/*
 * Builds an access-map request by filling an AccessMapRequestImpl through chained setters. The
 * servlet suffix, verbose off and version 2.0.0 are preset, and the caller-supplied fields are
 * checked before the request is handed over.
 */
package cern.rbac.common.impl.request;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.RbaToken;

public class AccessMapRequestBuilder extends RequestBuilder<AccessMapRequest> {

    private final static String ACCESS_MAP_SERVLET_SUFFIX = "MapServlet";

    private final static boolean DEFAULT_VERBOSE = false;

    private AccessMapRequestBuilder() {
        super(new AccessMapRequestImpl());
        setServletSuffix(ACCESS_MAP_SERVLET_SUFFIX);
        // Setting VERBOSE here keeps isVerbose from unboxing a missing value.
        setVerbose(DEFAULT_VERBOSE);
        setVersion("2.0.0");
    }

    public static AccessMapRequestBuilder newInstance() {
        return new AccessMapRequestBuilder();
    }

    @Override
    public AccessMapRequest buildRequest() {

        // Token, command and parameter have no defaults, so each must be set before building.
        Assert.notNull(request.getToken(), "Token is null");
        Assert.notNull(request.getCommand(), "Command is null");
        Assert.notNull(request.getParameter(), "Parameter name is null");

        return super.buildRequest();
    }

    public AccessMapRequestBuilder setToken(RbaToken token) {
        ((AccessMapRequestImpl) request).setToken(token);
        return this;
    }

    public AccessMapRequestBuilder setCommand(AccessMapCommand command) {
        ((AccessMapRequestImpl) request).setCommand(command);
        return this;
    }

    public AccessMapRequestBuilder setParameter(String parameter) {
        ((AccessMapRequestImpl) request).setParameter(parameter);
        return this;
    }
}
