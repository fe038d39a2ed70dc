/*
 * Extends the ksoap2 serialization envelope with two conversions. get wraps a raw reply object in
 * a bean class by reflection. GetExceptionDetail walks a fault detail element recursively into
 * nested SoapObjects whose properties can be read by name.
 */
package com.valrobex.pay.service;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * SOAP envelope of the pay gateway: also turns reply objects into the Smk* beans and reads the
 * detail of a fault.
 */
public class ExtendedSoapEnvelope extends SoapSerializationEnvelope {

	public ExtendedSoapEnvelope(int version) {
		super(version);
	}

	/**
	 * Builds a bean of class cl from a reply object through the bean's (Object,
	 * ExtendedSoapEnvelope) constructor; null stays null.
	 */
	public Object get(Object source, Class cl) throws Exception {
		if (source == null) {
			return null;
		}
		// getConstructor finds only public constructors, so a bean without a public (Object,
		// ExtendedSoapEnvelope) constructor makes this throw NoSuchMethodException.
		return cl.getConstructor(Object.class, ExtendedSoapEnvelope.class).newInstance(source, this);
	}

	/**
	 * Turns a fault detail element into a SoapObject named like the element: child elements with
	 * children become nested SoapObjects, the others their text.
	 */
	public Object GetExceptionDetail(Element detailElement) {
		SoapObject soap = new SoapObject(detailElement.getNamespace(), detailElement.getName());
		for (int i = 0; i < detailElement.getChildCount(); i++) {
			// Text, whitespace and other non-element children are skipped, so only elements become
			// properties.
			if (detailElement.getType(i) != Node.ELEMENT) {
				continue;
			}
			Element child = detailElement.getElement(i);
			PropertyInfo info = new PropertyInfo();
			info.name = child.getName();
			info.namespace = child.getNamespace();
			// Example: <detail><errMsg>x</errMsg><info><code>1</code></info></detail> yields
			// errMsg as the string "x" and info as a nested SoapObject holding code "1". An
			// element with both text and child elements loses its text, and getText joins only
			// TEXT children.
			if (hasChildElement(child)) {
				info.type = SoapObject.class;
				info.setValue(GetExceptionDetail(child));
			} else {
				info.type = PropertyInfo.STRING_CLASS;
				info.setValue(getText(child));
			}
			soap.addProperty(info);
		}
		return soap;
	}

	private static boolean hasChildElement(Element element) {
		for (int i = 0; i < element.getChildCount(); i++) {
			if (element.getType(i) == Node.ELEMENT) {
				return true;
			}
		}
		return false;
	}

	private static String getText(Element element) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < element.getChildCount(); i++) {
			if (element.getType(i) == Node.TEXT) {
				text.append(element.getText(i));
			}
		}
		return text.toString();
	}
}
