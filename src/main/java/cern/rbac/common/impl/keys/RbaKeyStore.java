package cern.rbac.common.impl.keys;

import cern.rbac.common.RbacConfiguration;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the public keys of the token key stores, per environment
 */
public final class RbaKeyStore {

	public static final String KEYSTORE_TYPE = "JKS";

	/**
	 * One read-only key collection per environment, filled on first use. ConcurrentHashMap rejects
	 * a null environment.
	 */
	private static Map<RbacConfiguration.Environment, Collection<PublicKey>> environmentToKeys = new ConcurrentHashMap<>();

	/**
	 * Avoid instatiation
	 */
	private RbaKeyStore() {

	}

	/**
	 * @param env the environment for which the public keys have to be returned
	 * @return a collection with all the available public keys for the given environment
	 */
	public static Collection<PublicKey> getPublicKeys(RbacConfiguration.Environment env) {
		// computeIfAbsent loads each environment at most once, even under concurrent calls. If
		// loading throws, nothing is cached and the next call retries.
		return environmentToKeys.computeIfAbsent(env, environment -> {
			List<PublicKey> keyList = new ArrayList<PublicKey>();
			try {
				KeyStore keystore = KeyStoreLoader.loadTokenKeyStore(environment);

				// extract the public keys
				Enumeration<String> aliasesEnum = keystore.aliases();
				while (aliasesEnum.hasMoreElements()) {
					String alias = aliasesEnum.nextElement();
					// Only trusted-certificate entries contribute keys; private key entries are
					// skipped.
					if (keystore.isCertificateEntry(alias)) {
						PublicKey key = keystore.getCertificate(alias).getPublicKey();
						keyList.add(key);
					}
				}

				// An empty or missing key store ends here, so callers never receive an empty
				// collection.
				if (keyList.isEmpty()) {
					throw new KeyManagementException("Public keys not found");
				}
			} catch (GeneralSecurityException e) {
				// Wrapped unchecked because the mapping function cannot throw checked exceptions.
				throw new RuntimeException(e);
			}
			return Collections.unmodifiableCollection(keyList);
		});
	}

}
