package cern.rbac.common;

import cern.cmw.util.config.Configuration;
import cern.cmw.util.config.ConfigurationBuilder;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object containing all the dynamic configuration required for the correct
 * interaction of the different RBAC components.
 */
public final class RbacConfiguration {

    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(RbacConfiguration.class);

    private static final AtomicReference<RbacConfiguration> CURRENT = new AtomicReference<>();

    /**
     * The <code>rbac.env</code> system property.
     */
    public static final String SYSTEM_PROPERTY_RBAC_ENV = "rbac.env";

    /**
     * The default RBAC environment (if not specified).
     */
    public static final Environment RBAC_ENVIRONMENT_DEFAULT = Environment.PRO;

    /**
     * Environment under which RBAC tokens will be used.
     */
    public enum Environment {

        /** Production environment (default) */
        PRO,
        /** Development environment */
        DEV,
        /** Integration environment */
        INT,
        /** Test environment */
        TEST,
        /** Local environment */
        LOCAL;

        /**
         * Selects the specified value depending on the current environment.
         * Intended for use when you need to switch application behaviour depending on the RBAC environment.
         *
         * @param valuePro the value which will be chosen in case current environment is {@link Environment#PRO}
         * @param valueTest the value which will be chosen in case current environment is {@link Environment#TEST}
         * @param valueOther the value which will be chosen in case current environment is other than
         * {@link Environment#PRO} or {@link Environment#TEST}
         *
         * @param <T> type of values
         *
         * @return chosen value
         */
        public <T> T selectValue(T valuePro, T valueTest, T valueOther) {
            switch (this) {
            case PRO:
                return valuePro;
            case TEST:
                return valueTest;
            default:
                return valueOther;
            }
        }
    }

    /**
     * Get the value of the specified configuration property, with some error handling.
     *
     * @param configuration the configuration
     * @param key the key to be retrieved
     * @param defaultValue the default value (to return if key is not found)
     * @param parse the parse function (called only if actual value is not null)
     *
     * @param <T> the type of the value to be retrieved
     *
     * @return the value of the property
     */
    private static <T> T getProperty(Configuration configuration, String key,
                                     T defaultValue, Function<String, T> parse) {

        String stringValue = configuration.getProperty(key);

        if (stringValue == null) {
            return defaultValue;
        }

        T value;

        try {
            value = parse.apply(stringValue);
        } catch (Exception e) {
            LOGGER.warn("Could not parse property {}={}: {}", key, stringValue, e.getMessage(), e);
            return defaultValue;
        }

        LOGGER.debug("{}={}", key, stringValue);

        return value;
    }

    private final Environment environment;

    /**
     * Creates an instance based on the specified properties.
     *
     * @param configuration the configuration incl. properties.
     */
    private RbacConfiguration(Configuration configuration) {
        environment = getProperty(configuration, SYSTEM_PROPERTY_RBAC_ENV, RBAC_ENVIRONMENT_DEFAULT,
                environmentString -> Environment.valueOf(environmentString.toUpperCase()));
    }

    /**
     * Creates an instance based on the specified properties and sets it as the
     * current instance.
     *
     * @param properties the properties to be used to create the instance
     *
     * @return the newly-configuration instance
     *
     * @see #getCurrent()
     */
    public static RbacConfiguration create(Configuration properties) {
        RbacConfiguration created = new RbacConfiguration(properties);
        CURRENT.set(created);
        return created;
    }

    /**
     * Returns the current configuration, which is the last one created with
     * {@link #create(Configuration)}. In case {@code create} was not called before,
     * a default configuration will be created (as if {@code create} was called with an
     * empty configuration).
     *
     * @return the current configuration
     */
    public static RbacConfiguration getCurrent() {
        RbacConfiguration current = CURRENT.get();
        if (current != null) {
            return current;
        }
        return create(ConfigurationBuilder.newInstance().build());
    }

    /**
     * Returns the configured RBAC environment.
     *
     * @return the RBAC environment (default: {@code PRO}).
     */
    public Environment getEnvironment() {
        return environment;
    }
}
