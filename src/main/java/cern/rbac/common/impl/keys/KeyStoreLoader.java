package cern.rbac.common.impl.keys;

import cern.rbac.common.RbacConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Loads JKS token key stores from the classpath, with the file name and password chosen by RBAC
 * environment.
 */
public final class KeyStoreLoader {
	
	// PRODUCTION TOKEN KEY STORE
	private static final String TOKEN_KEYSTORE_NAME = "keys/rba-pro-pub.key";
	private static final String TOKEN_KEYSTORE_PASSWD = "itrustyou";
	// INTEGRATION TOKEN KEY STORE
	private static final String TOKEN_INT_KEYSTORE_NAME = "keys/rba-int-pub.key";
	private static final String TOKEN_INT_KEYSTORE_PASSWD = "itrustint";
	// TEST TOKEN KEY STORE
	private static final String TOKEN_TEST_KEYSTORE_NAME = "keys/rba-test-pub.key";
	private static final String TOKEN_TEST_KEYSTORE_PASSWD = "itrusttest";
	
	/**
	 * Avoid instantiation
	 */
	private KeyStoreLoader() {
		
	}
	
	
	/**
	 * Loads the key store needed for the specified environment
	 * 
	 * @param env the RBAC environment for which the keystore is needed
	 * 
	 * @return the loaded key store with the public key to use in the specified environment
	 * 
	 * @throws GeneralSecurityException if any {@link KeyStore} method fails
	 */
	public static KeyStore loadTokenKeyStore(RbacConfiguration.Environment env) throws GeneralSecurityException {
		String keyStoreName = getTokenKeystoreName(env);
		String password = getTokenKeystorePassword(env);
		// Name and password come from two separate lookups, so both must resolve to the same
		// environment's entries.
		return loadKeyStore(keyStoreName, password);
	}
	
	/**
	 * Loads the key store with the given name (the keystore is taken from the classpath) 
	 * and the given password 
	 * 
	 * @param keyStoreName the name of the key store to load
	 * 
	 * @param password the password to access the key store
	 * 
	 * @return the loaded key store
	 * 
	 * @throws GeneralSecurityException if any {@link KeyStore} method fails
	 */
	public static KeyStore loadKeyStore(String keyStoreName, String password) throws GeneralSecurityException {
		// The context class loader lets the key files be found on the calling thread's classpath,
		// not only this class's loader.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();		
		KeyStore keystore = KeyStore.getInstance(RbaKeyStore.KEYSTORE_TYPE);
		// If the resource is absent the stream is null, and KeyStore.load(null, ...) yields an
		// empty key store instead of failing.
		try(InputStream keyStoreInput = loader.getResourceAsStream(keyStoreName)) {
			keystore.load(keyStoreInput, password.toCharArray());
		} catch (IOException e) {
			// I/O errors, including a wrong password for a JKS file, are rethrown unchecked, since
			// this method declares only GeneralSecurityException.
			throw new UncheckedIOException(e);
		}
		return keystore;
	}
	
	/**
	 * @param env the RBA environment for which the keystore is going to be used
	 * @return the token keystore according to the RBA environment.
	 */
	private static String getTokenKeystoreName(RbacConfiguration.Environment env) {
		// Arguments go in production, test, integration order, which differs from the declaration
		// order. The password lookup must keep the same order so name and password stay paired.
		return env.selectValue(TOKEN_KEYSTORE_NAME, TOKEN_TEST_KEYSTORE_NAME, TOKEN_INT_KEYSTORE_NAME);
	}
	
	/**
	 * @param env the RBA environment for which the keystore is going to be used
	 * @return the password to be used with token keystore according to the RBA environment.
	 */
	private static String getTokenKeystorePassword(RbacConfiguration.Environment env) {
		// Same production, test, integration order as the name lookup.
		return env.selectValue(TOKEN_KEYSTORE_PASSWD, TOKEN_TEST_KEYSTORE_PASSWD, TOKEN_INT_KEYSTORE_PASSWD);
	}
}
