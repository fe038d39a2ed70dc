// Stand-in for ksoap2's SoapObject (an element with named child properties, in order).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject extends AttributeContainer implements KvmSerializable {

    protected final String namespace;
    protected final String name;
    protected final List<PropertyInfo> properties = new ArrayList<>();
    private String innerText;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    @Override
    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.get(index).setValue(value);
    }

    /**
     * This copies the name, namespace and type but not the value, whereas ksoap2's SoapObject also
     * copies the value into info.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
    }

    @Override
    public String getInnerText() {
        return innerText;
    }

    @Override
    public void setInnerText(String text) {
        innerText = text;
    }
}
