/*
 * Keeps every request value in one map keyed by RequestParameterType. Subclasses read it through
 * typed getters that cast the stored object, and fill it through package-private setters, so only
 * builders in this package change a request. Callers get a read-only view of the map, a copy with
 * secrets hidden from toString, or an independent copy through clone.
 */
package cern.rbac.common.impl.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequest implements Cloneable {

    /**
     * Protected so subclasses read and write it directly; clone replaces it with a copy.
     */
    protected Map<RequestParameterType, Object> params = new HashMap<>();
    private String servletSuffix;

    public Map<RequestParameterType, Object> getParameters() {
        return Collections.unmodifiableMap(params);
    }

    @Override
    public String toString() {
        Map<RequestParameterType, Object> paramsToLog = new HashMap<>(params);

        // PASSWORD is confidential and should not be printed out
        if (paramsToLog.containsKey(RequestParameterType.PASSWORD)) {
            String pwd = (String) paramsToLog.get(RequestParameterType.PASSWORD);
            // Each character other than a line break becomes an asterisk, so "abc" logs as "***".
            paramsToLog.put(RequestParameterType.PASSWORD, pwd.replaceAll(".", "*"));
        }

        // SAML_RESPONSE is confidential and should not be printed out
        if (paramsToLog.containsKey(RequestParameterType.SAML_RESPONSE)) {
            paramsToLog.put(RequestParameterType.SAML_RESPONSE, "CONFIDENTIAL");
        }

        return paramsToLog.toString();
    }

    public String getServletSuffix() {
        return servletSuffix;
    }

    void setServletSuffix(String servletSuffix) {
        this.servletSuffix = servletSuffix;
    }

    @Override
    public Object clone() {
        AbstractRequest request;
        try {
            request = (AbstractRequest) super.clone();
            // Without a fresh map, the clone and the original would share one HashMap and any put
            // would show in both. The values themselves stay shared.
            request.params = new HashMap<>(this.params);
        } catch (CloneNotSupportedException ce) {
            throw new IllegalStateException("Clone is not supported:" + ce.getMessage(), ce);
        }

        return request;
    }

    public boolean isVerbose() {
        // The stored Boolean is unboxed, so VERBOSE must have been set first, as
        // AccessMapRequestBuilder does.
        return (boolean) params.get(RequestParameterType.VERBOSE);
    }

    void setVerbose(boolean verbose) {
        params.put(RequestParameterType.VERBOSE, verbose);
    }

    public String getVersion() {
        return (String) params.get(RequestParameterType.VERSION);
    }

    void setVersion(String version) {
        params.put(RequestParameterType.VERSION, version);
    }

    void addParameters(Map<RequestParameterType, Object> parameters) {
        // Entries already present for the same keys are overwritten.
        this.params.putAll(parameters);
    }
}
