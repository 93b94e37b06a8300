package cern.rbac.common.impl.response;

import cern.accsoft.commons.util.ExceptionUtils;

/**
 * Simple response wrapping a server fault.
 * 
 */
public class FaultResponse {

	private String message;
	private String stacktrace;
	
	public FaultResponse() {
		
	}
	
	/**
	 * @param ex An exception
	 */
	public FaultResponse(Exception ex) {
		message = ex.getMessage();
		stacktrace = ExceptionUtils.extractExceptionMessage(ex);
	}
	
	/**
	 * @param msg An error message.
	 */
	public FaultResponse(String msg) {
		message = msg;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getStacktrace() {
		return stacktrace;
	}
}
