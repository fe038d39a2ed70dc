// Stand-in for ksoap2's SoapPrimitive (an element with text only); NullSkip marks a value left out.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

    public static final Object NullSkip = new Object();

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
