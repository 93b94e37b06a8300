/*
 * Gives each response status a display name, which AbstractResponse.toString prints. fromString
 * matches names ignoring case, so "bad REQUEST" yields BAD_REQUEST. An unknown name, or null,
 * throws IllegalArgumentException.
 */
package cern.rbac.common.impl.response;

/**
 * An enum describing all possible response statuses.
 * 
 */
public enum ResponseStatus {
	
	OK("Ok"), BAD_REQUEST("Bad request"), AUTHENTICATION_FAILED("Authentication failed"), 
	PROCESSING_ERROR("Processing error");
	
	private final String name;
	
	ResponseStatus(String name) {
		this.name = name;
	}

	public static ResponseStatus fromString(String name) {
		for (ResponseStatus param : ResponseStatus.values()) {
			if (param.getName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		throw new IllegalArgumentException("There is no ResponseStatus entry with name: " + name);
	}
	
	public String getName() {
		return name;
	}
}
