// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is not served here):
// a SOAP call's method name, namespace and named properties, as WebserviceCall uses them.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace, name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
