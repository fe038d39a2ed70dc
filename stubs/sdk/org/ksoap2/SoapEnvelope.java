// Stand-in for ksoap2's SoapEnvelope (the SOAP 1.1 Envelope/Body frame).
package org.ksoap2;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Writes the Envelope/Body frame and reads an answer's Body (a Fault becomes a SoapFault in bodyIn);
 * subclasses write and read the body's content.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is only stored; ENV and XSI stay the SOAP 1.1 namespaces whatever it is, while
     * ksoap2 picks the namespaces by version.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("i", XSI);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        // The Header is always empty here; ksoap2 writes the headerOut elements into it.
        xml.startTag(ENV, "Header").endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        writeBody(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        Document document = new Document();
        document.parse(xml);
        // The answer's Header is skipped; ksoap2 keeps it in headerIn.
        Element body = document.getRootElement().getElement(ENV, "Body");
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getType(i) == Node.ELEMENT) {
                Element content = body.getElement(i);
                if (ENV.equals(content.getNamespace()) && "Fault".equals(content.getName())) {
                    bodyIn = new SoapFault(content);
                } else {
                    parseBody(content);
                }
                return;
            }
        }
    }

    protected void writeBody(XmlSerializer xml) throws IOException {
        if (bodyOut instanceof Node) {
            ((Node) bodyOut).write(xml);
        }
    }

    protected void parseBody(Element content) {
        bodyIn = content;
    }

    /** The text directly inside an element ("" if none). */
    public static String text(Element element) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.isText(i)) {
                text.append(element.getText(i));
            }
        }
        return text.toString();
    }
}
