package cern.rbac.common.impl.request;

/**
 * Error codes of the RBAC server in case an error is returned as response.
 * 
 */
public enum ServerErrorCode {
	
	BAD_REQUEST(400),
	AUTHENTICATION_FAILED(401),
	PROCESSING_ERROR(402);
	
	private final int code;
	
	ServerErrorCode(int code) {
		this.code = code;
	}
	
	/**
	 * Converts int to server error code.
	 * 
	 * @param code Integer value to convert.
	 * @return the corresponding enum constant.
	 */
	public static ServerErrorCode fromInt(int code) {
		for (ServerErrorCode errorCode : ServerErrorCode.values()) {
			if (errorCode.getCode() == code) {
				return errorCode;
			}
		}
		throw new IllegalArgumentException("Incorrect error code: "  + code);
	}
	
	public int getCode() {
		return code;
	}
}
