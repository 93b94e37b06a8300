package cern.rbac.common.impl.response;

import cern.accsoft.commons.util.Assert;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

/**
 * An abstract response builder.
 * 
 * @param <Response> response type, which should be a subtype of {@link AbstractResponse}.
 */
public abstract class ResponseBuilder<Response extends AbstractResponse> {
	
	protected final Response response;
	
	/**
	 * @param response An abstract response.
	 */
	public ResponseBuilder(Response response) {
		this.response = response;
	}
	
	/**
	 * @param exception An exception.
	 * @return the stacktrace in the form of a string.
	 */
	private static String getStackTrace(Exception exception) {
		Writer result = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(result);
	    exception.printStackTrace(printWriter);
	    return result.toString();
	}
	
	/**
	 * After setting all response parameters, this method should be called
	 * to build the correspondent response.
	 * 
	 * @return The built response.
	 */
	@SuppressWarnings("unchecked")
	public Response buildResponse() {
		Assert.notNull(response.getResponseStatus());
		return  (Response) response.clone();
	}
	
	/**
	 * Adds all specified parameters to this response.
	 * 
	 * @param parameters Parameters to add to this response.
	 */
	public void addParameters(Map<ResponseParameterType, Object> parameters) {
		response.addParameters(parameters);
	}

	/**
	 * @param status The response status
	 */
	public void setResponseStatus(ResponseStatus status) {
		response.setResponseStatus(status);
	}

	/**
	 * @param exception Exception to serialize
	 */
	public void setException(String exception) {
		response.setException(exception);
	}

	/**
	 * @param exception Exception to serialize
	 */
	public void setExceptionTrace(String exception) {
		response.setExceptionTrace(exception);
	}

	/**
	 * @param time Process time
	 */
	public void setProcessTime(int time) {
		response.setProcessTime(time);
	}

	/**
	 * @param log Log to send to client
	 */
	public void setLog(String log) {
		response.setLog(log);
	}

	/**
	 * Sets exception for this response.
	 * 
	 * @param exception Exception to be set.
	 * @param status Response status.
	 */
	public void setException(Exception exception, ResponseStatus status) {
		setResponseStatus(status);
		setException(exception.getMessage());
		setExceptionTrace(getStackTrace(exception));
	}
}
