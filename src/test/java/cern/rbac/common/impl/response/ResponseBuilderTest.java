/*
 * Tests that AccessMapResponseBuilder gathers a status, an exception, a process time and a log
 * into an AccessMapResponse, and checks how that response prints itself. It also checks that
 * building with no status set is refused, and that FaultResponse keeps an exception's message and
 * stack trace.
 */
package cern.rbac.common.impl.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ResponseBuilderTest {

    @Test
    void aResponseHoldsStatusExceptionProcessTimeAndLog() {
        AccessMapResponseBuilder builder = AccessMapResponseBuilder.newInstance();
        // The exception and its status are set in one call. The response then keeps the
        // exception's message apart from its printed trace, and the trace's first line is the
        // class name followed by the message.
        builder.setException(new IllegalStateException("No map for PowerConverter"), ResponseStatus.PROCESSING_ERROR);
        builder.setProcessTime(12);
        builder.setLog("map requested");

        AccessMapResponse response = builder.buildResponse();

        assertEquals(ResponseStatus.PROCESSING_ERROR, response.getResponseStatus());
        assertEquals("No map for PowerConverter", response.getException());
        assertTrue(response.getExceptionTrace().startsWith("java.lang.IllegalStateException: No map"));
        assertEquals(12, response.getProcessTime());
        String text = response.toString();
        // The printed text runs in this order: the status by its display name, the process time in
        // ms, the exception, the trace, then "Server log:" with the log on the next line.
        assertTrue(text.startsWith("Status: Processing error\nProcess time: 12 ms\nException: No map for"), text);
        assertTrue(text.contains("\nException trace: java.lang.IllegalStateException"), text);
        assertTrue(text.endsWith("\nServer log:\nmap requested"), text);
    }

    @Test
    void anOkResponseShowsNoExceptionAndNoStatusIsRefused() {
        AccessMapResponseBuilder builder = AccessMapResponseBuilder.newInstance();

        // A fresh builder has no status, so building it throws. Once OK is set, the text has only
        // the status line and the process time line, and the process time defaults to 0.
        assertThrows(IllegalArgumentException.class, builder::buildResponse);
        builder.setResponseStatus(ResponseStatus.OK);
        assertEquals("Status: Ok\nProcess time: 0 ms", builder.buildResponse().toString());
    }

    @Test
    void aFaultResponseKeepsTheMessageAndTrace() {
        FaultResponse fault = new FaultResponse(new IllegalArgumentException("Bad device"));

        assertEquals("Bad device", fault.getMessage());
        assertTrue(fault.getStacktrace().startsWith("java.lang.IllegalArgumentException: Bad device"));
        // The trace contains frames from this package because the exception is created inside this
        // test method.
        assertTrue(fault.getStacktrace().contains("at cern.rbac.common"));
    }
}
