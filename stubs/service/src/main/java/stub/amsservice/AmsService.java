// Stand-in for the academic monitoring SOAP 1.1 service (namespace http://Service.apo.com/) that the
// app's WebserviceCall calls: a loopback HTTP server answering its twelve calls from ams-data.xml
// (a classpath resource beside this class) and keeping what is uploaded in memory.
package stub.amsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class AmsService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/", UPDATE = "Please Update Your Device Version",
            NONE = "<Result>No Records Available</Result>";
    final HttpServer server;
    final Element data;
    int minVersion;
    final List<String> calls = new ArrayList<>();
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    final List<Map<String, String>> answers = new ArrayList<>();

    AmsService(int port) throws Exception {
        try (InputStream in = AmsService.class.getResourceAsStream("ams-data.xml")) {
            data = parse(in).getDocumentElement();
        }
        minVersion = Integer.parseInt(data.getAttribute("minVersion"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on 127.0.0.1 (port 0: any free port). */
    public static AmsService start(int port) throws Exception {
        return new AmsService(port);
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/ACMS/AcademicMonitoringSystem?wsdl"; }

    public void stop() { server.stop(0); }

    /** Method names received, in order. */
    public synchronized List<String> calls() { return new ArrayList<>(calls); }

    /** A parameter of the last call of a method (e.g. "updateLatLag", "schoolImage"), or null. */
    public synchronized String lastParam(String method, String name) {
        Map<String, String> p = lastParams.get(method);
        return p == null ? null : p.get(name);
    }

    /** The uploaded answers (one map per AMSLIST: its fields plus userName). */
    public synchronized List<Map<String, String>> answers() { return new ArrayList<>(answers); }

    /** deviceVersion below this is answered "Please Update Your Device Version". */
    public synchronized void setMinVersion(int v) { minVersion = v; }

    public static void main(String[] args) throws Exception {
        System.out.println(start(Integer.parseInt(args[0])).url());
    }

    void handle(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        try {
            Element call = first((Element) parse(ex.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0));
            String m = call.getLocalName();
            Map<String, String> p = new HashMap<>();
            for (Element e = first(call); e != null; e = next(e)) p.put(e.getLocalName(), e.getTextContent());
            body = "<ns2:" + m + "Response xmlns:ns2=\"http://Service.apo.com/\"><return>" + esc(answer(m, p)) + "</return></ns2:" + m + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></S:Fault>";
        }
        byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"" + ENV + "\"><S:Body>" + body + "</S:Body></S:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    synchronized String answer(String m, Map<String, String> p) {
        calls.add(m);
        lastParams.put(m, p);
        String v = p.getOrDefault("deviceVersion", "");
        if (v.matches("\\d+") && Integer.parseInt(v) < minVersion)
            return m.startsWith("login") ? "{\"Result\":\"" + UPDATE + "\"}" : "<Result>" + UPDATE + "</Result>";
        switch (m) {
            case "loginService":
            case "loginServiceSpeciaUser": return login(p);
            case "SchoolDetails": return schools(p);
            case "amsMaster": return rows("AMSDATA", "AMSLIST");
            case "academicQuestionDetails": return rows("QUESTIONMASTER", "QUESTIONDATA");
            case "getSubjectDetails": return rows("SubjectDetails", "SubjectList");
            case "getDistrictDetails": return rows("DistrictDetails", "DistrictList");
            case "getVideoLinks": return rows("VIDEODATA", "VIDEOLIST");
            case "getTeacherAttendance": {
                Element s = school(p.get("schoolCode"));
                if (s == null) return NONE;
                int[] n = attendance(s, p.get("date"));
                return "<TeacherMaster><List><TotalTeachers>" + n[0] + "</TotalTeachers><TeachersPresent>" + n[1] + "</TeachersPresent><Leave>"
                        + n[2] + "</Leave><OD>" + n[3] + "</OD><TeachersAbsent>" + n[4] + "</TeachersAbsent></List></TeacherMaster>";
            }
            case "insertAcademicData": {
                Matcher l = Pattern.compile("<AMSLIST>(.*?)</AMSLIST>", Pattern.DOTALL).matcher(p.getOrDefault("amsXML", ""));
                int before = answers.size();
                while (l.find()) {
                    Map<String, String> a = fields(l.group(1));
                    a.put("userName", p.get("userName"));
                    answers.add(a);
                }
                return answers.size() > before ? "<SUCCESSMESSAGE>Data Inserted Successfully</SUCCESSMESSAGE>" : "<ERROR>No answers in amsXML</ERROR>";
            }
            case "uploadPersonalDetails": {
                Element u = user(p.get("userName"));
                if (u == null) return "<ERROR>Invalid User</ERROR>";
                Map<String, String> f = fields(p.getOrDefault("personalXML", ""));
                for (String k : new String[]{"Name", "Designation", "Email", "MobileNo"})
                    if (f.containsKey(k)) u.setAttribute(k.equals("MobileNo") ? "Mobile" : k, f.get(k));
                return "<SUCCESSMESSAGE>Personal Details Saved Successfully</SUCCESSMESSAGE>";
            }
            case "updateLatLag": {
                Element s = school(p.get("schoolCode"));
                if (s == null) return NONE;
                s.setAttribute("LATITUDE", p.get("latitude"));
                s.setAttribute("LONGITUDE", p.get("longitude"));
                s.setAttribute("photo", p.get("schoolImage"));
                return "<SUCCESSMESSAGE>SUCCESS</SUCCESSMESSAGE>";
            }
            default: throw new IllegalArgumentException("Cannot find dispatch method for " + m);
        }
    }

    String login(Map<String, String> p) {
        Element u = user(p.get("userName"));
        if (u == null || !u.getAttribute("password").equals(p.get("passWord"))) return "{\"Error\":\"Invalid User Name / Password\"}";
        StringBuilder j = new StringBuilder("{");
        for (Element e : new Element[]{u, (Element) data.getElementsByTagName("review").item(0)}) {
            NamedNodeMap a = e.getAttributes();
            for (int i = 0; i < a.getLength(); i++) {
                String k = a.item(i).getNodeName(), v = a.item(i).getNodeValue();
                if (!k.equals("total") && !k.equals("schools")) j.append(q(k)).append(':').append(v.startsWith("[") ? v : q(v)).append(',');
            }
        }
        int total = Integer.parseInt(u.getAttribute("total")), done = 0;
        for (Map<String, String> a : answers)
            if (u.getAttribute("userName").equalsIgnoreCase(a.get("userName")) && "1".equals(a.get("questionID"))) done++;
        return j.append("\"Visits\":[{\"Total\":").append(total).append(",\"Completed\":").append(done)
                .append(",\"Pending\":").append(Math.max(0, total - done)).append("}]}").toString();
    }

    String schools(Map<String, String> p) {
        Element u = user(p.get("userName"));
        if (u == null) return "<ERROR>Invalid User</ERROR>";
        String district = p.getOrDefault("districtID", ""), today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        List<String> mine = Arrays.asList(u.getAttribute("schools").split(","));
        StringBuilder b = new StringBuilder();
        for (Element s : list("SCHOOLDATA"))
            if (district.isEmpty() ? mine.contains(s.getAttribute("SCHOOLCODE")) : district.equals(s.getAttribute("district"))) {
                int[] n = attendance(s, today);
                b.append(row(s, "<TotalTeacher>" + n[0] + "</TotalTeacher><OnlyDutyCnt>" + n[3] + "</OnlyDutyCnt><TeachersAbsent>" + n[4]
                        + "</TeachersAbsent><Date>" + today + "</Date><LeaveCnt>" + n[2] + "</LeaveCnt>"));
            }
        return b.length() == 0 ? NONE : "<SCHOOLMASTER>" + b + "</SCHOOLMASTER>";
    }

    /** Teachers on the day's roll (the att of that date, else date "*"): total, present, leave, OD, absent. */
    int[] attendance(Element school, String date) {
        String day = "";
        NodeList atts = school.getElementsByTagName("att");
        for (int i = 0; i < atts.getLength(); i++) {
            Element a = (Element) atts.item(i);
            if (a.getAttribute("date").equals(date)) { day = a.getTextContent(); break; }
            if (a.getAttribute("date").equals("*")) day = a.getTextContent();
        }
        int[] n = new int[5];
        for (String s : day.trim().split(",")) {
            if (s.trim().isEmpty()) continue;
            n[0]++;
            n[Arrays.asList("", "Present", "Leave", "OD", "Absent").indexOf(s.trim())]++;
        }
        return n;
    }

    String rows(String listTag, String rowTag) {
        StringBuilder b = new StringBuilder("<" + listTag + ">");
        for (Element e : list(rowTag)) b.append(row(e, ""));
        return b.append("</").append(listTag).append(">").toString();
    }

    /** An element with one child per capitalised attribute (values as they are: the app re-parses them), then extra. */
    static String row(Element e, String extra) {
        StringBuilder b = new StringBuilder("<" + e.getTagName() + ">");
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            String k = a.item(i).getNodeName();
            if (Character.isUpperCase(k.charAt(0))) b.append('<').append(k).append('>').append(a.item(i).getNodeValue()).append("</").append(k).append('>');
        }
        return b.append(extra).append("</").append(e.getTagName()).append(">").toString();
    }

    /** The text of each simple element, its entities decoded as an XML parser would. */
    static Map<String, String> fields(String xml) {
        Map<String, String> f = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) f.put(m.group(1), unesc(m.group(2).trim()));
        return f;
    }

    Element user(String name) {
        for (Element u : list("user")) if (u.getAttribute("userName").equalsIgnoreCase(name)) return u;
        return null;
    }

    Element school(String code) {
        for (Element s : list("SCHOOLDATA")) if (s.getAttribute("SCHOOLCODE").equals(code)) return s;
        return null;
    }

    List<Element> list(String tag) {
        List<Element> l = new ArrayList<>();
        NodeList n = data.getElementsByTagName(tag);
        for (int i = 0; i < n.getLength(); i++) l.add((Element) n.item(i));
        return l;
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(in);
    }

    static Element first(Element e) {
        Node n = e.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    static Element next(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
