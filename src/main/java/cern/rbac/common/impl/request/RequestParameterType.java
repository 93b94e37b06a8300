package cern.rbac.common.impl.request;

/**
 * All possible request parameters.
 * 
 */
public enum RequestParameterType {
	
	SERVER_ADDR_SUFFIX("ServerAddrSuffix"),
	APPLICATION("Application"),
	APPLICATION_ID("ApplicationId"),
	TOKEN_FORMAT("TokenFormat"),
	TOKEN_TYPE("TokenType"),
	LIFETIME("Lifetime"),
	ACCOUNT_NAME("AccountName"),
	USER_NAME("UserName"),
	PASSWORD("Password"),
	ORIGIN("Origin"),
	ROLE("Role"),
	TOKEN("Token"),
	SIGN_BUFFER("Sausage"),
	VERBOSE("Verbose"),
	BUILD("Build"),
	PARAMETER("Parameter"),
	CLASS("Class"),
	DEVICE("Device"),
	PROPERTY("Property"),
	OPERATION("Operation"),
	MCS_ROLE("MCSRole"),
	VERSION("Version"),
	SAML_RESPONSE("SamlResponse"),
	KRB5_TICKET("Krb5Ticket"),
	CHECKING_POLICY("CheckingPolicy");
	
	private final String name;
	
	RequestParameterType(String name) {
		this.name = name;
	}
	
	/**
	 * Converts string to request parameter type.
	 * 
	 * @param name Name of the enum entry.
	 * @return request parameter type.
	 */
	public static RequestParameterType fromString(String name) {
		for (RequestParameterType param : RequestParameterType.values()) {
			if (param.getName().equals(name)) {
				return param;
			}
		}
		throw new IllegalArgumentException("There is no RequestParameterType entry with name: " + name);
	}
	
	/**
	 * @return The name of the request parameter.
	 */
	public String getName() {
		return name;
	}
}
