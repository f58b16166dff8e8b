// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served here):
// writes the SOAP 1.1 request for bodyOut; the transport puts the text of the reply's return element in bodyIn.
package org.ksoap2.serialization;

import java.util.Map;

public class SoapSerializationEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public final int version;
    public Object bodyOut, bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the reply's return element (ksoap2 gives a SoapPrimitive whose toString is that text). */
    public Object getResponse() {
        return bodyIn;
    }

    /** The request as SOAP 1.1 XML: one child element per property, values escaped. */
    public String requestXml() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body><ns:" + o.name + " xmlns:ns=\"" + escape(o.namespace) + "\">");
        for (Map.Entry<String, Object> p : o.properties.entrySet())
            b.append('<').append(p.getKey()).append('>').append(p.getValue() == null ? "" : escape(p.getValue().toString()))
                    .append("</").append(p.getKey()).append('>');
        return b.append("</ns:").append(o.name).append("></soap:Body></soap:Envelope>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
