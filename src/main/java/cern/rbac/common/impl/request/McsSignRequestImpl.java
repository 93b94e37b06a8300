package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;

/**
 * Implementation of {@link McsSignRequest}, filled in by {@link McsSignRequestBuilder}.
 * 
 */
public class McsSignRequestImpl extends McsSignRequest {
	
	void setToken(RbaToken token) {
		params.put(RequestParameterType.TOKEN, token);
	}
	
	void setSignBuffer(byte[] signBuffer) {
		params.put(RequestParameterType.SIGN_BUFFER, signBuffer);
	}
}
