// Stand-in for ksoap2's AttributeContainer (base of SOAP objects and beans; XML attributes are not kept here).
package org.ksoap2.serialization;

public class AttributeContainer {
}
