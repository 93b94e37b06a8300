package cern.cmw.data;

/**
 * Stand-in for outside code that can't be had here: creates {@link Data} and its serializer.
 */
public final class DataFactory {

    private DataFactory() {
    }

    public static Data createData() {
        return new Data();
    }

    public static DataSerializer createDataSerializer() {
        return new DataSerializer();
    }
}
