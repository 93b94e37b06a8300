package cern.accsoft.commons.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for outside code that can't be had here: turns an exception into text.
 */
public abstract class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * @param exception an exception
     * @return the exception's printed stack trace
     */
    public static String extractExceptionMessage(Exception exception) {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
