/*
 * Keeps every response value in one map keyed by ResponseParameterType. The typed getters cast
 * entries back out, and package-private setters let same-package builders fill the map in. The
 * exception, trace, log and process-time getters fall back to "" or 0 when a key is absent, so
 * toString can print them without null checks. clone copies the map, so a built response no longer
 * shares it with the builder that made it.
 */
package cern.rbac.common.impl.response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An abstract response common to all responses.
 * 
 */
public abstract class AbstractResponse implements Cloneable {
	
	protected Map<ResponseParameterType, Object> params = new HashMap<ResponseParameterType, Object>();
	
	/**
	 * @return An unmodifiable view of all params stored in this object.
	 */
	public Map<ResponseParameterType, Object> getParameters() {
		// The view is live, so later setter calls on this object show through a map returned
		// earlier.
		return Collections.unmodifiableMap(params);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Status has no fallback and is null if never set; ResponseBuilder.buildResponse asserts
		// it is present before cloning.
		ResponseStatus status = getResponseStatus();
		builder.append("Status: ").append(status.getName());
		builder.append("\nProcess time: ").append(getProcessTime()).append(" ms");
		// Any non-OK status, for example BAD_REQUEST, prints both exception lines even when they
		// are empty strings.
		if (status != ResponseStatus.OK) {
			builder.append("\nException: ").append(getException());
			builder.append("\nException trace: ").append(getExceptionTrace());
		}
		String log = getLog();
		// The section is skipped when no log was ever stored, since getLog then returns "".
		if (!log.isEmpty()) {
			builder.append("\nServer log:\n").append(log);
		}
		return builder.toString();
	}
	
	@Override
	public Object clone() {
		try {
			AbstractResponse response = (AbstractResponse) super.clone();
			// Copies the map shallowly: the clone gets its own map, but the stored values are
			// shared.
			response.params = new HashMap<ResponseParameterType, Object>(params);
			return response;
		} 
		catch (CloneNotSupportedException ce) {
			throw new IllegalStateException("Clone is not supported: " + ce.getMessage(), ce);
		}
	}
	
	/**
	 * @return status of this response.
	 */
	public ResponseStatus getResponseStatus() {
		// The cast throws ClassCastException if addParameters put a non-ResponseStatus value under
		// STATUS.
		return (ResponseStatus) params.get(ResponseParameterType.STATUS);
	}
	
	void setResponseStatus(ResponseStatus status) {
		params.put(ResponseParameterType.STATUS, status);
	}
	
	/**
	 * @return exception message, if present.
	 */
	public String getException() {
		String exception = (String) params.get(ResponseParameterType.EXCEPTION);
		if (exception == null) {
			exception = "";
		}
		return exception;
	}
	
	void setException(String exception) {
		params.put(ResponseParameterType.EXCEPTION, exception);
	}
	
	/**
	 * @return exception stack trace.
	 */
	public String getExceptionTrace() {
		String exceptionTrace = (String) params.get(ResponseParameterType.EXCEPTION_TRACE);
		if (exceptionTrace == null) {
			exceptionTrace = "";
		}
		return exceptionTrace;
	}
	
	void setExceptionTrace(String exceptionTrace) {
		params.put(ResponseParameterType.EXCEPTION_TRACE, exceptionTrace);
	}
	
	/**
	 * @return process time on the server (in milliseconds).
	 */
	public int getProcessTime() {
		Integer time = (Integer) params.get(ResponseParameterType.PROCESS_TIME);
		if (time == null) {
			time = 0;
		}
		return time;
	}

	void setProcessTime(int time) {
		params.put(ResponseParameterType.PROCESS_TIME, time);
	}
	
	/**
	 * @return server log, if present.
	 */
	public String getLog() {
		String log = (String) params.get(ResponseParameterType.LOG);
		if (log == null) {
			log = "";
		}
		return log;
	}
	
	void setLog(String log) {
		params.put(ResponseParameterType.LOG, log);
	}
	
	void addParameters(Map<ResponseParameterType, Object> parameters) {
		// Replaces values under existing keys and checks no value types, so a wrong type only
		// surfaces in a getter's cast.
		params.putAll(parameters);
	}
}
