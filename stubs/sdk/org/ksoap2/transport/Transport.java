// Stand-in for ksoap2's Transport (base of the transports; with debug on, keeps the request and answer text).
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.List;

public abstract class Transport {

    /**
     * Final here, so the address is fixed once constructed, unlike ksoap2's Transport, whose
     * setUrl can replace it.
     */
    protected final String url;
    protected final int timeout;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends the envelope's request, reads the answer into it and returns the answer's headers. */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException;
}
