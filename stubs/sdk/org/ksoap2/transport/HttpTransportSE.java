// Stand-in for ksoap2's HttpTransportSE (SOAP over HTTP).
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POSTs the envelope (written with kxml2) and parses the answer into it; a SOAP fault may come with
 * HTTP 500, other non-200 answers fail.
 */
public class HttpTransportSE extends Transport {

    /** The Connection header sent; KeepAliveHttpTransportSE asks to keep the connection. */
    protected String connection = "close";

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(request, "UTF-8");
        envelope.write(xml);
        xml.flush();
        if (debug) {
            requestDump = request.toString("UTF-8");
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // text/xml is sent whatever the envelope's version, and no User-Agent or gzip
        // Accept-Encoding is set; ksoap2 sends application/soap+xml for SOAP 1.2, names itself in
        // User-Agent, asks for gzip and inflates a gzip answer.
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", soapAction);
        conn.setRequestProperty("Connection", connection);
        if (headers != null) {
            for (Object header : headers) {
                conn.setRequestProperty(((HeaderProperty) header).getKey(), ((HeaderProperty) header).getValue());
            }
        }
        try (OutputStream out = conn.getOutputStream()) {
            request.writeTo(out);
        }

        int status = conn.getResponseCode();
        List<HeaderProperty> answerHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    answerHeaders.add(new HeaderProperty(field.getKey(), value));
                }
            }
        }
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null || status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream body = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
        }
        if (debug) {
            responseDump = new String(answer.toByteArray(), StandardCharsets.UTF_8);
        }
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(answer.toByteArray()), null);
        envelope.parse(parser);
        return answerHeaders;
    }
}
