/*
 * Writes the entries in Data's insertion order, one line each, and reads them back into a new
 * Data. Reading throws IllegalArgumentException on an unknown type, on a line with no name, or on
 * a scalar that does not have exactly one value.
 */
package cern.cmw.data;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for outside code that can't be had here: writes {@link Data} as text and reads it back.
 * One line an entry: its type, its name, then each value, all separated by single spaces. Names and
 * strings are URL-encoded, so they hold no space or line break; numbers are written in decimal.
 */
public class DataSerializer {

    private static final Map<Class<?>, String> SCALAR_TYPES = Map.of(Integer.class, "int", Boolean.class, "bool",
            Byte.class, "byte");

    public String serializeToString(Data data) {
        StringBuilder text = new StringBuilder();
        data.entries.forEach((name, value) -> {
            List<String> items = new ArrayList<>();
            String type;
            if (value instanceof byte[] bytes) {
                type = "byte[]";
                for (byte item : bytes) {
                    items.add(String.valueOf(item));
                }
            } else if (value instanceof int[] ints) {
                type = "int[]";
                Arrays.stream(ints).forEach(item -> items.add(String.valueOf(item)));
            } else if (value instanceof String[] strings) {
                type = "string[]";
                Arrays.stream(strings).forEach(item -> items.add(encode(item)));
            } else if (value instanceof String string) {
                type = "string";
                items.add(encode(string));
            } else {
                type = SCALAR_TYPES.get(value.getClass());
                items.add(value.toString());
            }
            text.append(type).append(' ').append(encode(name));
            items.forEach(item -> text.append(' ').append(item));
            text.append('\n');
        });
        return text.toString();
    }

    /**
     * @throws IllegalArgumentException when the text is not in the form that
     *             {@link #serializeToString(Data)} writes
     */
    public Data deserializeFromString(String text) {
        Data data = new Data();
        for (String line : text.split("\n")) {
            String[] parts = line.split(" ", -1);
            if (parts.length < 2) {
                throw new IllegalArgumentException("Not a data entry: " + line);
            }
            String[] items = Arrays.copyOfRange(parts, 2, parts.length);
            data.entries.put(decode(parts[1]), parse(parts[0], items));
        }
        return data;
    }

    private static Object parse(String type, String[] items) {
        switch (type) {
        case "int":
            return Integer.valueOf(single(items));
        case "bool":
            return Boolean.valueOf(single(items));
        case "byte":
            return Byte.valueOf(single(items));
        case "long":
            return Long.valueOf(single(items));
        case "string":
            return decode(single(items));
        case "byte[]":
            byte[] bytes = new byte[items.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Byte.parseByte(items[i]);
            }
            return bytes;
        case "int[]":
            return Arrays.stream(items).mapToInt(Integer::parseInt).toArray();
        case "string[]":
            return Arrays.stream(items).map(DataSerializer::decode).toArray(String[]::new);
        default:
            throw new IllegalArgumentException("Unknown data entry type: " + type);
        }
    }

    private static String single(String[] items) {
        if (items.length != 1) {
            throw new IllegalArgumentException("Expected one value, got " + items.length);
        }
        return items[0];
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
