// Stand-in for ksoap2's SoapFault (a SOAP 1.1 Fault answer; detail keeps the detail element as read).
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.io.IOException;

/**
 * Without a toString override it prints as a plain exception; ksoap2's lists code, string, actor
 * and detail.
 */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Node detail;

    SoapFault(Element fault) {
        for (int i = 0; i < fault.getChildCount(); i++) {
            if (fault.getType(i) != Node.ELEMENT) {
                continue;
            }
            Element child = fault.getElement(i);
            String name = child.getName();
            if (name.equals("detail")) {
                detail = child;
            } else if (name.equals("faultcode")) {
                faultcode = SoapEnvelope.text(child);
            } else if (name.equals("faultstring")) {
                faultstring = SoapEnvelope.text(child);
            } else if (name.equals("faultactor")) {
                faultactor = SoapEnvelope.text(child);
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }
}
