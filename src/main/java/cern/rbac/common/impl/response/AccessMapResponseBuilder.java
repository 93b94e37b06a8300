package cern.rbac.common.impl.response;

/**
 * A builder of {@link AccessMapResponse}
 * 
 */
public class AccessMapResponseBuilder extends ResponseBuilder<AccessMapResponse> {

	/**
	 * Constructor.
	 */
	private AccessMapResponseBuilder() {
		super(new AccessMapResponse());
	}
	
	/**
	 * @return A new instance of this object.
	 */
	public static AccessMapResponseBuilder newInstance() {
		return new AccessMapResponseBuilder();
	}
}
