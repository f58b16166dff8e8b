// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is not served here): posts the
// envelope's SOAP 1.1 request to the url and reads the reply as ksoap2 would. A timeout surfaces as
// java.net.SocketTimeoutException, a soap:Fault or another HTTP failure as an IOException, an
// unreadable reply as XmlPullParserException.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    final String url;
    final int timeout;
    /**
     * Nothing in this stub reads debug. In ksoap2, setting it keeps the request and reply text in
     * requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.requestXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", soapAction);
        c.setFixedLengthStreamingMode(request.length);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try {
            c.getOutputStream().write(request);
            int code = c.getResponseCode();
            if (code != 200 && code != 500) throw new IOException("HTTP request failed, HTTP status: " + code);
            try (InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
            }
        } finally {
            c.disconnect();
        }
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            body = (Element) b.parse(new ByteArrayInputStream(reply.toByteArray()))
                    .getElementsByTagNameNS(SoapSerializationEnvelope.ENV, "Body").item(0);
        } catch (Exception e) {
            throw new XmlPullParserException("unreadable SOAP reply: " + e.getMessage());
        }
        if (body == null) throw new XmlPullParserException("no SOAP Body in the reply");
        Element response = firstChild(body);
        if (response != null && "Fault".equals(response.getLocalName())) {
            Element text = (Element) response.getElementsByTagName("faultstring").item(0);
            throw new IOException("SoapFault - faultstring: '" + (text == null ? "" : text.getTextContent()) + "'");
        }
        Element ret = response == null ? null : firstChild(response);
        envelope.bodyIn = ret == null ? null : ret.getTextContent();
    }

    static Element firstChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }
}
