package cern.rbac.common.impl.serialization.decode;

/**
 * An interface defining the decoding of the different version of tokens.
 * 
 */
public interface TokenDecoder {

	/**
	 * Converts the serialized token object.
	 * 
	 * @param serializedToken
	 *            the bytes of the serialized token
	 * @return token holding the fields of the serialized token
	 */
	SerializedTokenFields decode(byte[] serializedToken);

}
