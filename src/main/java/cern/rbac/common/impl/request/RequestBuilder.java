package cern.rbac.common.impl.request;

import java.util.Map;

/**
 * An abstract request builder.
 * 
 * @param <Request> request type, which should be a subtype of {@link AbstractRequest}.
 */
public abstract class RequestBuilder<Request extends AbstractRequest> {
	
	protected final Request request;

	/**
	 * @param request An abstract request
	 */
	public RequestBuilder(Request request) {
		this.request = request;
	}

	/**
	 * After setting all request parameters, this method should be called
	 * to build the correspondent request.
	 * 
	 * @return The built request.
	 */
	@SuppressWarnings("unchecked")
	public Request buildRequest() {
		return (Request) request.clone();
	}
	
	/**
	 * Adds all specified parameters to this request.
	 * 
	 * @param parameters Additional parameters to add to the request.
	 */
	public void addParameters(Map<RequestParameterType, Object> parameters) {
		request.addParameters(parameters);
	}
	
	/**
	 * @param verbose true if verbose should be active.
	 * @return this builder
	 */
	public RequestBuilder<Request> setVerbose(boolean verbose) {
		request.setVerbose(verbose);
		return this;
	}
	
	/**
	 * @param version request version
	 * @return this builder
	 */
	public RequestBuilder<Request> setVersion(String version) {
		request.setVersion(version);
		return this;
	}
	
	/**
	 * This can be used by subclasses to set the servlet suffix corresponding to the request type.
	 * 
	 * @param servletSuffix The servlet suffix.
	 */
	protected void setServletSuffix(String servletSuffix) {
		request.setServletSuffix(servletSuffix);
	}
}
