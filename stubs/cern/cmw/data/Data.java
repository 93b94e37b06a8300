/*
 * Keeps entries by name in insertion order, so appending again under the same name replaces the
 * value but keeps its place. The typed getters throw IllegalArgumentException when the entry is
 * missing or holds another type.
 */
package cern.cmw.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for outside code that can't be had here: named, typed entries, written to text and read
 * back by {@link DataSerializer}.
 */
public class Data {

    final Map<String, Object> entries = new LinkedHashMap<>();

    public void append(String name, int value) {
        entries.put(name, value);
    }

    public void append(String name, boolean value) {
        entries.put(name, value);
    }

    public void append(String name, String value) {
        entries.put(name, value);
    }

    public void append(String name, byte value) {
        entries.put(name, value);
    }

    public void appendArray(String name, byte[] value) {
        entries.put(name, value);
    }

    public void appendArray(String name, String[] value) {
        entries.put(name, value);
    }

    public void appendArray(String name, int[] value) {
        entries.put(name, value);
    }

    public boolean exists(String name) {
        return entries.containsKey(name);
    }

    public int getInt(String name) {
        return get(name, Integer.class);
    }

    public boolean getBool(String name) {
        return get(name, Boolean.class);
    }

    public byte getByte(String name) {
        return get(name, Byte.class);
    }

    public long getLong(String name) {
        return get(name, Long.class);
    }

    public String getString(String name) {
        return get(name, String.class);
    }

    public byte[] getByteArray(String name) {
        return get(name, byte[].class);
    }

    public String[] getStringArray(String name) {
        return get(name, String[].class);
    }

    public int[] getIntArray(String name) {
        return get(name, int[].class);
    }

    /**
     * @throws IllegalArgumentException when there is no entry of that name and type
     */
    private <T> T get(String name, Class<T> type) {
        Object value = entries.get(name);
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("No " + type.getSimpleName() + " entry named " + name);
        }
        return type.cast(value);
    }
}
