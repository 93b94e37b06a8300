package cern.rbac.common;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.impl.AppPrincipalImpl;
import cern.rbac.common.impl.LocationPrincipalImpl;
import cern.rbac.common.impl.UserPrincipalImpl;
import cern.rbac.common.impl.decode.TestTokenDecoderDecorator;
import cern.rbac.common.impl.decode.TextTokenDecoder;
import cern.rbac.common.impl.serialization.decode.SerializedTokenFields;
import cern.rbac.common.impl.serialization.decode.TokenDecoder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * Authentication token based on RBAC framework. A device, application or user can authenticate object of this type to
 * API services to ensure identity of clients.
 */
public final class RbaToken implements Serializable {

    private static final long serialVersionUID = -376146868388891764L;

    /**
     * A special token with no fields populated. All empty tokens are considered equal.
     */
    public static final RbaToken EMPTY_TOKEN;

    static {
        try {
            EMPTY_TOKEN = parseNoValidate(ByteBuffer.wrap(new byte[0]));
        } catch (TokenFormatException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Encoded token as byte array. Values are of type {@code byte}. Not immutable type.
     */
    private final byte[] encoded;

    /*
     * Fields below must be decoded using decoder supplied in the constructor. Since serialization is used to transfer
     * token across network, the class should be able to deserialize encoded raw bytes by itself. That is why these
     * fields are marked as transient (meaning they will not be serialized).
     *
     * Every time class is deserialized decode method is called. These fields are initialized during this call.
     *
     * Date is not immutable type and is cloned.
     */
    private transient int serialId;
    private transient Date authTime;
    private transient Date endTime;
    private transient AppPrincipal app;
    private transient LocationPrincipal loc;
    private transient UserPrincipal user;
    private transient ExtraFields extra;

    private transient TokenType tokenType;

    /**
     * Signed part of the token.
     */
    private transient byte[] body;

    /**
     * Signature of the token body.
     */
    private transient byte[] signature;

    /*
     * Backward compatibility methods.
     */

    /**
     * Returns a "default" token decoder. It is recommended to use {@link #parseAndValidate(ByteBuffer, RbacConfiguration)} or
     * {@link #parseNoValidate(ByteBuffer)} methods whenever possible.
     *
     * @return {@link TextTokenDecoder} parsing encoded data based on {@link RbacConfiguration#getCurrent()}.
     */
    private static TokenDecoder getDefaultDecoder() {
        return new TextTokenDecoder(RbacConfiguration.getCurrent());
    }

    /**
     * Encoded bytes will be validated using the current {@link RbacConfiguration}.
     * @param encoded
     *            array of raw bytes received from a client.
     * @throws TokenFormatException
     *             if token can't be decoded or there was a connection error while retrieving public key from CERN server.
     * @deprecated use {@link #parseAndValidate(ByteBuffer, RbacConfiguration)} or {@link #parseNoValidate(ByteBuffer)} instead
     */
    @Deprecated
    public RbaToken(byte[] encoded) throws TokenFormatException {
        this(encoded, getDefaultDecoder());
    }

    /**
     * @param encoded
     *              array of raw bytes received from a client.
     * @param decoder
     *              implementation of decoding strategy.
     * @throws TokenFormatException
     *              if token can't be decoded.
     * @deprecated use {@link #parseAndValidate(ByteBuffer, RbacConfiguration)} or {@link #parseNoValidate(ByteBuffer)} instead
     */
    @Deprecated
    public RbaToken(byte[] encoded, TokenDecoder decoder) throws TokenFormatException {
        this(ByteBuffer.wrap(encoded), decoder);
    }

    /**
     * @param encoded
     *              array containing raw bytes received from a client.
     * @param off
     *              the start offset in the array.
     * @param len
     *              the number of bytes that are valid to be read from the array.
     * @throws TokenFormatException
     *              if token can't be decoded or there was a connection error while retrieving public key from CERN server.
     * @deprecated use {@link #parseAndValidate(ByteBuffer, RbacConfiguration)} or {@link #parseNoValidate(ByteBuffer)} instead
     */
    @Deprecated
    public RbaToken(byte[] encoded, int off, int len) throws TokenFormatException {
        this(ByteBuffer.wrap(encoded, off, len), getDefaultDecoder());
    }


    /*
     * New way of creating tokens.
     */

    private RbaToken(ByteBuffer encoded, TokenDecoder decoder) throws TokenFormatException {
        Assert.notNull(encoded, "Encoded byte array is null.");
        Assert.notNull(decoder, "Decoder is null.");

        this.encoded = new byte[encoded.remaining()];
        encoded.get(this.encoded);

        decode(decoder);
    }

    /**
     * Parses and validates the given byte array.
     *
     * @param encoded
     *              array containing raw token bytes received from a client.
     * @param configuration
     *              configuration parameters.
     * @return validated token
     * @throws TokenFormatException
     *              if token can't be decoded or there was a connection error while retrieving public key from CERN server,
     *              or the token is found to be invalid
     */
    public static RbaToken parseAndValidate(ByteBuffer encoded, RbacConfiguration configuration) throws TokenFormatException {
        return new RbaToken(encoded, new TextTokenDecoder(configuration));
    }

    /**
     * Parses the given byte array without validating it.
     *
     * <p>
     * Note that a token parsed by this method is <code>NOT</code> verified and can be arbitrary (and malicious).
     * You should only use this method if you want to know the contents of a token and plan to verify its
     * authenticity on your own. Otherwise use {@link #parseAndValidate(ByteBuffer, RbacConfiguration)}.
     * </p>
     *
     * @param encoded
     *              array containing raw token bytes received from a client.
     * @return non-verified token
     * @throws TokenFormatException
     *              if token can't be decoded
     */
    public static RbaToken parseNoValidate(ByteBuffer encoded) throws TokenFormatException {
        return new RbaToken(encoded, new TestTokenDecoderDecorator(new TextTokenDecoder(null)));
    }


    /**
     * @return true if an empty instance of the token is selected. The instance doesn't contain any meaningful field
     *      values. Fields of an empty instance are set either to zero, nulls or Date(0).
     */
    public boolean isEmpty() {
        return encoded.length == 0;
    }

    /**
     * @return type of token.
     */
    public TokenType getType() {
        return tokenType;
    }

    /**
     * @return serial ID of a token.
     */
    public int getSerialId() {
        return serialId;
    }

    /**
     * @return time when authentication was granted.
     */
    public Date getAuthTime() {
        return (Date) authTime.clone();
    }

    /**
     * @return time till which token is valid.
     */
    public Date getEndTime() {
        return (Date) endTime.clone();
    }

    /**
     * Time till which token can be renewed.
     *
     * @return time in {@link ExtraFields#getRenewTill()} or (if it is null) {@link #getEndTime()}.
     */
    public Date getRenewTill() {
        if (extra != null && extra.getRenewTill() != null)
            return extra.getRenewTill();
        else
            return getEndTime();
    }

    /**
     * @return application that is authenticating.
     */
    public AppPrincipal getApplication() {
        return app;
    }

    /**
     * @return machine from which client is sending request.
     */
    public LocationPrincipal getLocation() {
        return loc;
    }

    /**
     * @return information about authenticating user.
     */
    public UserPrincipal getUser() {
        return user;
    }

    /**
     * @return extra parameters. It may not be present.
     */
    public ExtraFields getExtra() {
        return extra;
    }

    /**
     * @return raw token bytes.
     */
    public byte[] getEncoded() {
        return encoded.clone();
    }

    /**
     * @return true if token has not expired.
     */
    public boolean isValid() {
        return isValid(0);
    }

    /**
     * Checks if token timelife is going to be longer than a certain time frame.
     *
     * @param timeFrame
     *            time frame in seconds.
     * @return true if token timelife is greater than time frame.
     */
    public boolean isValid(int timeFrame) {
        return endTime.getTime() > System.currentTimeMillis() + timeFrame * 1000L;
    }

    /**
     * Verifies token using list of valid public keys. Whether algorithm fails on first try or tries every key in the
     * list is not defined.
     *
     * @param keys
     *            array of public keys.
     * @return true if token is signed with any of keys in the list.
     * @throws GeneralSecurityException
     *             when error occurs during verification process. Note, that exception is not thrown if keys are
     *             not appropriate to token.
     */
    public boolean verify(Collection<PublicKey> keys) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");

        for (PublicKey key : keys) {
            signature.initVerify(key);
            signature.update(body);

            if (signature.verify(this.signature))
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return serialId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RbaToken && ((RbaToken) o).serialId == serialId;
    }

    @Override
    public String toString() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'@'HH:mm:ss");

        return String.format(
                "RbaToken[serial=0x%s; authTime=%s; endTime=%s; application=%s; location=%s; user=%s; extra=%s]",
                Long.toHexString(serialId & 0xffffffffL),
                dateFormat.format(authTime),
                dateFormat.format(endTime),
                app,
                loc,
                user,
                extra);
    }

    private void decode(TokenDecoder decoder) throws TokenFormatException {
        try {
            if (isEmpty()) {
                initEmptyToken();
                return;
            }

            SerializedTokenFields fields = decoder.decode(encoded);

            serialId = fields.getSerialId();
            authTime = new Date(fields.getAuthenticationTime() * 1000L);
            endTime = new Date(fields.getExpirationTime() * 1000L);
            app = new AppPrincipalImpl(fields.getApplicationName(), fields.isApplicationCritical(),
                    fields.getApplicationTimeout());
            loc = new LocationPrincipalImpl(fields.getLocationName(),
                    InetAddress.getByAddress(fields.getLocationAddress()), fields.isLocationAuthReq());
            user = new UserPrincipalImpl(fields.getUserName(), fields.getUserFullName(), fields.getUserEmail(),
                    fields.getRoles(), fields.getUserAccountType());
            extra = fields.getExtraFields();
            body = fields.getBody();
            signature = fields.getSignature();

            tokenType = (extra == null ? TokenType.APPLICATION : extra.getTokenType());
            
        } catch (Exception ex) {
            throw new TokenFormatException(ex);
        }
    }

    /**
     * Populates transient fields with values from class supplied in constructor.
     *
     * @param inp
     *            Java object input stream reading encoded fields of class.
     * @throws IOException
     *             IO error may crop up during reading from stream.
     * @throws ClassNotFoundException
     *             typically this does not happen and is required by
     *             {@link ObjectInputStream#defaultReadObject()} method.
     */
    private void readObject(ObjectInputStream inp) throws IOException, ClassNotFoundException {
        inp.defaultReadObject();
        decode(getDefaultDecoder());
    }

    private void initEmptyToken() {
        serialId = 0;
        authTime = new Date(0);
        endTime = new Date(0);
        app = null;
        loc = null;
        user = null;
        extra = null;
        tokenType = TokenType.APPLICATION;
    }

}
