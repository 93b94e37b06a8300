package cern.rbac.common.impl.response;

/**
 * An implementation of {@link AbstractResponse} for access map response.
 * 
 */
public class AccessMapResponse extends AbstractResponse {
	
}
