package cern.rbac.common.impl.response;

/**
 * All possible response parameters.
 * 
 */
public enum ResponseParameterType {
	
	STATUS("Status"), EXCEPTION("Exception"), EXCEPTION_TRACE("ExceptionTrace"), 
	PROCESS_TIME("ProcessTime"), LOG("Log");
	
	private final String name;
	
	ResponseParameterType(String name) {
		this.name = name;
	}
	
	/**
	 * Converts string to response parameter type.
	 * 
	 * @param name Name of the enum entry.
	 * @return response parameter type.
	 */
	public static ResponseParameterType fromString(String name) {
		for (ResponseParameterType param : ResponseParameterType.values()) {
			if (param.getName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		throw new IllegalArgumentException("There is no ResponseParameterType entry with name: " + name);
	}
	
	/**
	 * @return The name of the response parameter.
	 */
	public String getName() {
			return name;
	}
}
