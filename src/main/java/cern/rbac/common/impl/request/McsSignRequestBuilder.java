package cern.rbac.common.impl.request;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.RbaToken;
import cern.rbac.common.RoleUtils;

/**
 * A builder of {@link McsSignRequest}.
 * 
 */
public class McsSignRequestBuilder extends RequestBuilder<McsSignRequest> {
	
	private static final String MCS_SIGN_SERVLET_SUFFIX = "mcs-sign";

	/**
	 * Constructor.
	 */
	private McsSignRequestBuilder() {
		super(new McsSignRequestImpl());
		setServletSuffix(MCS_SIGN_SERVLET_SUFFIX);
	}
	
	/**
	 * @return A new instance of this class.
	 */
	public static McsSignRequestBuilder newInstance() {
		return new McsSignRequestBuilder();
	}
	
	@Override
	public McsSignRequest buildRequest() {
		Assert.notNull(request.getToken(), "Token is null");
		Assert.isTrue(request.getToken().isValid(), "Token is not valid (expired)");
		Assert.notNull(request.getSignBuffer(), "Sign buffer is null");
		RoleUtils.verifySignatureRoles(request.getToken().getUser().getRoles());
		return super.buildRequest();
	}
	
	/**
	 * @param token a token
	 * @return this object
	 */
	public McsSignRequestBuilder setToken(RbaToken token) {
		((McsSignRequestImpl) request).setToken(token);
		return this;
	}
	
	/**
	 * @param signBuffer data to sign
	 * @return this object
	 */
	public McsSignRequestBuilder setSignBuffer(byte[] signBuffer) {
		((McsSignRequestImpl) request).setSignBuffer(signBuffer);
		return this;
	}
}
