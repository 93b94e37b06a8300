package cern.cmw.util.config;

/**
 * Stand-in for outside code that can't be had here: builds the configuration of this JVM, whose
 * properties are the system properties (for example {@code -Drbac.env=TEST}).
 */
public final class ConfigurationBuilder {

    private ConfigurationBuilder() {
    }

    public static ConfigurationBuilder newInstance() {
        return new ConfigurationBuilder();
    }

    public Configuration build() {
        return System::getProperty;
    }
}
