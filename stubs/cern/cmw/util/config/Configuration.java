package cern.cmw.util.config;

/**
 * Stand-in for outside code that can't be had here: named configuration properties.
 */
public interface Configuration {

    /**
     * @param key the property name
     * @return the property value, or null when it is not set
     */
    String getProperty(String key);
}
