/*
 * Builds signed RbaToken objects for tests from configurable user, role, application and timing
 * values. The fluent setters only store values on the builder, with defaults for anything left
 * unset. build() writes them into a Data structure, with a nested Data for extra fields, and
 * serializes it to body bytes. It signs the body with an RSA key pair that the constructor creates
 * for each builder instance. The body, signature and signature length are then joined and parsed
 * back into a token, so one builder can call build() repeatedly with the same key.
 */
package cern.rbac.common.test;

import cern.accsoft.commons.util.Assert;
import cern.cmw.data.Data;
import cern.cmw.data.DataFactory;
import cern.rbac.common.RbaToken;
import cern.rbac.common.TokenFormatException;
import cern.rbac.common.TokenType;
import cern.rbac.common.UserPrincipal;
import cern.rbac.common.impl.RbaConstants;
import cern.rbac.common.impl.serialization.TokenSerialization;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class that is useful for testing. It creates {@link RbaToken}s with a random keypair valid for the given
 * user and roles.
 */
public final class TestTokenBuilder {

	/** Default account type, will be used in the token where no specific type is defined */
	public static final UserPrincipal.AccountType DEFAULT_USER_ACCOUNT_TYPE = UserPrincipal.AccountType.SERVICE;

	private static final Logger LOGGER = LoggerFactory.getLogger(TestTokenBuilder.class);

	/**
	 * Used only for the serial id, so each build() gets a fresh int, which may be negative.
	 */
	private static final Random random = new SecureRandom();
	private static final String DEFAULT_USER = "rbaguest";
	private static final String DEFAULT_APPLICATION = "DefaultApplication";
	private static final String DEFAULT_LOCATION = "DefaultLocation";
	private static final String DEFAULT_USER_FULL_NAME = "RBAC GUEST";
	private static final String DEFAULT_USER_EMAIL = "guest@mail.example";

	/**
	 * Created once per builder in the constructor, so every token from one instance is signed with
	 * the same private key.
	 */
	private KeyPair generatedKeyPair;

	/**
	 * Taken when the builder is created, not when build() runs, so a builder kept for an hour
	 * yields tokens whose authentication time is an hour old.
	 */
	private int authTime = (int) (System.currentTimeMillis() / 1000L);
	/**
	 * Minutes, since build() multiplies it by 60 to get seconds.
	 */
	private int lifeTime = RbaConstants.DEFAULT_TOKEN_LIFETIME;
	private String username = DEFAULT_USER;
	private String userFullName = DEFAULT_USER_FULL_NAME;
	private String userEmail = DEFAULT_USER_EMAIL;
	private UserPrincipal.AccountType userAccountType = DEFAULT_USER_ACCOUNT_TYPE;
	private String application = DEFAULT_APPLICATION;
	private String locationName = DEFAULT_LOCATION;

	/**
	 * Roles, hints and expirations are set independently, and build() does not check that their
	 * lengths match.
	 */
	private String[] userRoles = new String[0];
	private String[] rolesHints = new String[0];
	private int[] rolesExpirations = new int[0];

	private TokenType tokenType = TokenType.APPLICATION;

	/**
	 * Creates a test token builder.
	 */
	private TestTokenBuilder() {
		generateKeyPair();
	}

	/**
	 * Each call generates a new RSA key pair, so tokens from different instances carry signatures
	 * from different keys.
	 */
	public static TestTokenBuilder newInstance() {
		return new TestTokenBuilder();
	}

	/**
	 * Sets authentication time for the token in number of seconds from the epoch.
	 *
	 * @param authenticationTime
	 *            time of authentication in seconds from the epoch for the token.
	 * @return this builder instance.
	 */
	public TestTokenBuilder authenticationTime(int authenticationTime) {
		Assert.isTrue(authenticationTime > 0, "Token authentication time must be > 0");
		this.authTime = authenticationTime;
		return this;
	}

	public TestTokenBuilder lifeTime(int lifeTime) {
		// Zero is accepted and makes the expiration time equal to the authentication time.
		Assert.isTrue(lifeTime >= 0, "Token lifetime must be >= 0");
		this.lifeTime = lifeTime;
		return this;
	}

	public TestTokenBuilder username(String username) {
		Assert.hasText(username, "Username cannot be null/empty string");
		this.username = username;
		return this;
	}

	public TestTokenBuilder roles(String... roles) {
		Assert.notNull(roles, "Roles cannot be null");
		// The array is cloned, so later changes to the caller's array do not reach built tokens.
		this.userRoles = roles.clone();
		return this;
	}

	public TestTokenBuilder rolesHints(String... rolesHints) {
		Assert.notNull(rolesHints, "Roles hints cannot be null");
		this.rolesHints = rolesHints.clone();
		return this;
	}

	public TestTokenBuilder rolesExpirations(int... rolesExpirations) {
		Assert.notNull(rolesExpirations, "Roles cannot be null");
		this.rolesExpirations = rolesExpirations.clone();
		return this;
	}

	/**
	 * No null check here, unlike username(); the value goes straight into the token data.
	 */
	public TestTokenBuilder userFullName(String userFullName) {
		this.userFullName = userFullName;
		return this;
	}

	public TestTokenBuilder userEmail(String userEmail) {
		this.userEmail = userEmail;
		return this;
	}

	/**
	 * Sets the {@link UserPrincipal.AccountType} type of this user.
	 *
	 * @param userAccountType
	 *            account type of this user
	 * @return this builder instance
	 * @see UserPrincipal.AccountType
	 */
	public TestTokenBuilder userAccountType(UserPrincipal.AccountType userAccountType) {
		// A null value is stored here and only fails in build() at getName().
		this.userAccountType = userAccountType;
		return this;
	}

	public TestTokenBuilder application(String application) {
		Assert.hasText(application, "Application cannot be null/empty string");
		this.application = application;
		return this;
	}

	public TestTokenBuilder location(String location) {
		Assert.hasText(location, "Location cannot be null/empty string");
		this.locationName = location;
		return this;
	}

	/**
	 * Sets the type of the token.
	 *
	 * @param tokenType
	 *            the token type. Might not be <code>null</code>
	 * @return this builder instance
	 * @see TokenType
	 */
	public TestTokenBuilder tokenType(TokenType tokenType) {
		// A null value is stored here and only fails in build() when ordinal() is called.
		this.tokenType = tokenType;
		return this;
	}

	/**
	 * Restores only lifetime, username, application, location and roles. Authentication time, full
	 * name, email, account type, token type, role hints and expirations, and the key pair keep
	 * their current values.
	 */
	public TestTokenBuilder reset() {
		this.lifeTime = RbaConstants.DEFAULT_TOKEN_LIFETIME;
		this.username = DEFAULT_USER;
		this.application = DEFAULT_APPLICATION;
		this.locationName = DEFAULT_LOCATION;
		this.userRoles = new String[0];
		return this;
	}

	/**
	 * Builds the configured test token.
	 *
	 * @return the built token object.
	 */
	public RbaToken build() {
		Data data = DataFactory.createData();
		data.append("SerialId", random.nextInt());
		data.append("AuthenticationTime", authTime);
		// For example, authTime 1000 with lifeTime 60 gives 1000 + 3600 = 4600.
		data.append("ExpirationTime", authTime + (lifeTime * 60));
		data.append("ApplicationName", application);
		data.append("ApplicationCritical", false);
		data.append("ApplicationTimeout", -1);
		data.append("LocationName", locationName);
		try {
			// Raw bytes of the local host address: 4 for IPv4, 16 for IPv6. A lookup failure is
			// rethrown unchecked.
			data.appendArray("LocationAddress", InetAddress.getLocalHost().getAddress());
		} catch (UnknownHostException ex) {
			throw new RuntimeException(ex);
		}
		data.append("LocationAuthReq", false);
		data.append("UserName", username);
		data.appendArray("Roles", userRoles);
		data.append("UserFullName", userFullName);
		data.append("UserEmail", userEmail);
		data.append("UserAccountType", userAccountType.getName());

		Data extraData = DataFactory.createData();
		// The enum ordinal is stored as a byte, so reordering TokenType constants changes the
		// encoded value.
		extraData.append("TokenType", (byte) (tokenType.ordinal() & 0xFF));
		extraData.appendArray("RolesHint", rolesHints);
		extraData.appendArray("RolesExpiration", rolesExpirations);
		// The extra fields are serialized separately and embedded in the outer data as a byte
		// array.
		data.appendArray("ExtraFields",
				TokenSerialization.getBytes(DataFactory.createDataSerializer().serializeToString(extraData)));

		String serializedBody = DataFactory.createDataSerializer().serializeToString(data);
		byte[] body = TokenSerialization.getBytes(serializedBody);
		// The signature covers exactly the serialized body bytes that are placed first in the
		// buffer.
		byte[] signature = TokenSerialization.sign(generatedKeyPair.getPrivate(), body);
		byte[] signatureSize = TokenSerialization.getBytes(signature.length);
		// Layout is body, then signature, then the encoded signature length at the end.
		ByteBuffer encoded = ByteBuffer.allocate(body.length + signature.length + signatureSize.length);
		encoded.put(body);
		encoded.put(signature);
		encoded.put(signatureSize);
		// Moves the position back to zero after the puts, so parsing starts at the body instead of
		// at the buffer's end.
		encoded.rewind();
		try {
			RbaToken token = RbaToken.parseNoValidate(encoded);
			LOGGER.debug("Test token created: {}", token);
			return token;
		} catch (TokenFormatException ex) {
			// Wrapped unchecked so that build() declares no checked exception.
			throw new RuntimeException(ex);
		}
	}

	private void generateKeyPair() {
		KeyPairGenerator keyGen;
		try {
			keyGen = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException exc) {
			throw new IllegalArgumentException("Could not initialize key pair generator for RSA", exc);
		}
		// A 512-bit key is generated in every constructor call, so creating a builder has this
		// cost up front.
		keyGen.initialize(512);
		generatedKeyPair = keyGen.genKeyPair();
	}
}
