// Stand-in for ksoap2's SoapSerializationEnvelope (SOAP body to and from objects).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Writes the output SoapObject (beans through KvmSerializable, NullSkip values left out, null as
 * i:nil) and reads the answer into SoapObject (elements with child elements) and SoapPrimitive (text).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Classes added by addMapping, by "namespace|name"; the envelope itself reads answers untyped. */
    protected final Hashtable<String, Class> qNameToClass = new Hashtable<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        qNameToClass.put(namespace + "|" + name, clazz);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        xml.startTag(request.getNamespace(), request.getName());
        writeProperties(xml, request);
        xml.endTag(request.getNamespace(), request.getName());
    }

    private void writeProperties(XmlSerializer xml, KvmSerializable object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, null, info);
            Object value = object.getProperty(i);
            if (value == SoapPrimitive.NullSkip) {
                continue;
            }
            String namespace = info.namespace == null ? "" : info.namespace;
            // No i:type attribute is written for any value, while ksoap2 adds one unless
            // implicitTypes is set.
            xml.startTag(namespace, info.name);
            if (value == null) {
                xml.attribute(XSI, "nil", "true");
            } else if (value instanceof KvmSerializable) {
                writeProperties(xml, (KvmSerializable) value);
            } else {
                xml.text(value.toString());
            }
            xml.endTag(namespace, info.name);
        }
    }

    @Override
    protected void parseBody(Element content) {
        bodyIn = read(content);
    }

    private static Object read(Element element) {
        if ("true".equals(element.getAttributeValue(XSI, "nil"))) {
            return null;
        }
        SoapObject object = null;
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.ELEMENT) {
                if (object == null) {
                    object = new SoapObject(element.getNamespace(), element.getName());
                }
                Element child = element.getElement(i);
                PropertyInfo info = new PropertyInfo();
                info.name = child.getName();
                info.namespace = child.getNamespace();
                info.setValue(read(child));
                object.addProperty(info);
            }
        }
        return object != null ? object : new SoapPrimitive(element.getNamespace(), element.getName(), text(element));
    }
}
