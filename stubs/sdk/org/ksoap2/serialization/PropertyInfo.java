// Stand-in for ksoap2's PropertyInfo (name, namespace, type and value of one SOAP property).
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
