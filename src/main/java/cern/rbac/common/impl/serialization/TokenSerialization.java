package cern.rbac.common.impl.serialization;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.RbacConfiguration;
import cern.rbac.common.impl.keys.RbaKeyStore;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Collection;

/**
 * A collection of methods to help (de-)serialization of RBAC tokens.
 * 
 */
public final class TokenSerialization {
	
	public static final int SIGNATURE_LENGTH_SIZE = 4;
	public static final int TOKEN_LENGTH_SIZE = 4;
	
	public static final String SERIAL_ID = "SerialId";
	public static final String AUTHENTICATION_TIME = "AuthenticationTime";
	public static final String EXPIRATION_TIME = "ExpirationTime";
	
	public static final String APPLICATION_NAME = "ApplicationName";
	public static final String APPLICATION_CRITICAL = "ApplicationCritical";
	public static final String APPLICATION_TIMEOUT = "ApplicationTimeout";
	
	public static final String LOCATION_NAME = "LocationName";
	public static final String LOCATION_ADDRESS = "LocationAddress";
	public static final String LOCATION_AUTH_REQ = "LocationAuthReq";
	
	public static final String USER_NAME = "UserName";
	public static final String USER_FULLNAME = "UserFullName";
	public static final String USER_EMAIL = "UserEmail";
	public static final String USER_ACCOUNT_TYPE = "UserAccountType";
	public static final String USER_ROLES = "Roles";
	public static final String USER_ROLES_LIFETIME = "RolesLifeTime";
	
	public static final String EXTRA_FIELDS = "ExtraFields";
	
	public static final String TOKEN_TYPE = "TokenType";

	public static final String ROLES_HINT = "RolesHint";
	public static final String ROLES_EXPIRATION = "RolesExpiration";
	public static final String RENEW_TILL = "RenewTill";
	

	private TokenSerialization() {
		
	}
	
	/**
	 * Returns the string representation of the provided byte array with UTF-8 converter.
	 * 
	 * @param encoded
	 *            The encoded byte array
	 * @return The converted string, or null if the array is null or empty.
	 */
	public static String toString(byte[] encoded) {
		String str = null;
		if (encoded != null && encoded.length != 0) {
			try {
				str = new String(encoded, "UTF-8");
			} 
			catch (UnsupportedEncodingException exc) {
				throw new RuntimeException("Could not convert bytes into String using charset: "
						+ "UTF-8", exc);
			}
		}
		return str;
	}

	/**
	 * @param encoded encoded integer, as little-endian byte array.
	 * @return the decoded integer.
	 */
	public static int toInt(byte[] encoded) {
		Assert.notNull(encoded, "Encoded byte array is null");
		Assert.isTrue(encoded.length == 4, "encoded byte array length = " + encoded.length + ", but must be = " + 4);
		ByteBuffer bBuf = ByteBuffer.wrap(encoded);
		bBuf.order(ByteOrder.LITTLE_ENDIAN);
		return bBuf.getInt();
	}

	/**
	 * Given an encoded token (body, then signature, then the last
	 * {@value #SIGNATURE_LENGTH_SIZE} bytes holding the signature size),
	 * method to extract the signature.
	 * 
	 * @param encodedToken
	 *            from which to extract the signature.
	 * @return extracted signature
	 */
	public static byte[] extractSignature(byte[] encodedToken) {
		final int signatureSize = extractSignatureSize(encodedToken);
		Assert.isTrue(signatureSize < encodedToken.length + SIGNATURE_LENGTH_SIZE);
		byte[] signature = new byte[signatureSize];
		System.arraycopy(encodedToken, encodedToken.length - SIGNATURE_LENGTH_SIZE - signature.length, signature, 0, signature.length);
		return signature;
	}

	/**
	 * Extracts the signature size info from a given token.
	 *
	 * @param encodedToken
	 *            containing the signature size properly encoded at the end.
	 * @return the size of the signature.
	 */
	public static int extractSignatureSize(byte[] encodedToken) {
		byte[] signatureSizeBytes = new byte[SIGNATURE_LENGTH_SIZE];
		System.arraycopy(encodedToken, encodedToken.length - signatureSizeBytes.length, signatureSizeBytes, 0,
				signatureSizeBytes.length);
		return toInt(signatureSizeBytes);
	}

	/**
	 * Given an encoded token (body, then signature, then the last
	 * {@value #SIGNATURE_LENGTH_SIZE} bytes holding the signature size),
	 * method to extract the body.
	 * 
	 * @param encodedToken
	 *            from which to extract the body.
	 * @return extracted body
	 */
	public static byte[] extractBody(byte[] encodedToken) {
		final int signatureSize = extractSignatureSize(encodedToken);
		byte[] body = new byte[encodedToken.length - SIGNATURE_LENGTH_SIZE - signatureSize];
		System.arraycopy(encodedToken, 0, body, 0, body.length);
		return body;
	}

	/**
	 * @param input string input
	 * @return string, utf8 encoded as a byte array; empty if input is null.
	 */
	public static byte[] getBytes(String input) {
		if (input == null) {
			return new byte[0];
		} 
		try {
			return input.getBytes("UTF-8");
		} 
		catch (UnsupportedEncodingException exc) {
			throw new RuntimeException(exc);
		}
	}

	/**
	 * @param input an integer
	 * @return the integer as a little-endian byte array
	 */
	public static byte[] getBytes(int input) {
		ByteBuffer bBuf = ByteBuffer.allocate(4);
		bBuf.order(ByteOrder.LITTLE_ENDIAN);
		bBuf.putInt(input);
		return bBuf.array();
	}

	/**
	 * Sign the token
	 * 
	 * @param privateKey
	 *            the private key for signing
	 * @param body
	 *            the token body that we sign
	 * @return a byte[] as signature
	 */
	public static byte[] sign(PrivateKey privateKey, byte[] body) {
		try {
			Signature sign = Signature.getInstance("SHA1withRSA");
			sign.initSign(privateKey);

			sign.update(body);
			return sign.sign();
		} 
		catch (GeneralSecurityException gse) {
			throw new RuntimeException("Security exception while signing the token: " + gse.getMessage(), gse);
		} 
	}
	
	/**
	 * Verifies the signature of the body.
	 * 
	 * @param body
	 *            the body that we verify its signature
	 * @param signature
	 *            the signature itself
	 * @param configuration
	 *            configuration
	 * @return true if verification of signature is successful.
	 */
	public static boolean verifySignature(byte[] body, byte[] signature, RbacConfiguration configuration) {
		Collection<PublicKey> keys = RbaKeyStore.getPublicKeys(configuration.getEnvironment());
		try {
			return verifySignature(body, signature, keys);
		} 
		catch (SignatureException ex) {
			throw new RuntimeException("Token's signature is invalid - only tokens issued by the RBAC "
					+ configuration.getEnvironment() + " Server are accepted.");
		} 
		catch (Exception exc) {
			throw new RuntimeException(exc);
		}
	}
	
	static boolean verifySignature(byte[] body, byte[] signature, Collection<PublicKey> keys)
			throws GeneralSecurityException {
		Signature signatureInstance = Signature.getInstance("SHA1withRSA");
		for (PublicKey key : keys) {
			signatureInstance.initVerify(key);
			signatureInstance.update(body);
			if (signatureInstance.verify(signature)) {
				return true;
			} 
		}
		return false;
	}
}
