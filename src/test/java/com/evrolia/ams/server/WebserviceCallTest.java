/*
 * Runs WebserviceCall's methods one at a time against a SOAP service and checks two things: the
 * integer code each returns, and the rows it writes into the app's tables. The codes asserted here
 * are 100 on success, 110 on a refusal that carries a message, 500 on a version update, 101 on any
 * other login result, 105 on an unreadable reply and 103 when no server answers. session() resets
 * the static HomeData fields before each test, because earlier tests change them. fake() can point
 * the service_url preference at a loopback server that gives one fixed body, and stopFakes() stops
 * each such server afterwards.
 */
package com.evrolia.ams.server;

import android.content.ContentValues;
import android.preference.PreferenceManager;

import com.evrolia.ams.AmsTestBase;
import com.evrolia.ams.HomeData;
import com.evrolia.ams.database.DBAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** WebserviceCall's reading of each reply shape, called directly as RequestServer's thread calls it. */
public class WebserviceCallTest extends AmsTestBase {
    /**
     * Every loopback server started by fake(), kept so that stopFakes() can stop each one even
     * when a test fails first.
     */
    private final List<HttpServer> fakes = new ArrayList<>();
    /**
     * Used to write rows straight into the app's tables. Each write is wrapped in open() and
     * close(), as the tests below show.
     */
    private DBAdapter db;

    /**
     * HomeData fields are static, so they outlive a test. One test switches UserID to HM301, so
     * each test starts again from the MEO101 session.
     */
    @Before
    public void session() {
        HomeData.UserID = "MEO101";
        HomeData.UserType = "MEO";
        HomeData.sAppVersion = "1";
        HomeData.districtId = null;
        db = new DBAdapter(app);
    }

    /**
     * stop(0) closes each server at once, without waiting for exchanges that are still in
     * progress.
     */
    @After
    public void stopFakes() {
        for (HttpServer s : fakes) {
            s.stop(0);
        }
    }

    @Test
    public void loginJsonAcceptedRefusedUpdateOrOtherResult() throws Exception {
        // The JSON array values (ReviewMeeting, AcademicsInSchool, review, Visits) are stored as
        // raw JSON text, so the escaped slash in "6\/8" is kept. Visits reads Total 8, Completed
        // 0, Pending 8 because no answer has been uploaded in this test.
        assertEquals(100, call().loginService(params("userName", "MEO101", "passWord", "Meo@123", "deviceVersion", "1")));
        assertEquals(Arrays.asList("MEO101|Meo@123|MEO|Riverside|Tenali|K Ravi|9000000101|June|2024"
                        + "|[{\"Visits Completed\":\"75%\",\"Reports Submitted\":\"80%\"}]|[{\"Reading\":\"B\",\"Writing\":\"B+\"}]"
                        + "|[{\"School Visits\":\"6\\/8\",\"Feedback Given\":\"5\"}]|[{\"Total\":8,\"Completed\":0,\"Pending\":8}]|Welcome MEO Tenali"),
                rows("select UserID,Password,UserType,DistrictName,MandalName,Name,Mobile,month,year,ReviewMeeting,AcademicsInSchool,"
                        + "review,Visits,WelcomeMsg from AMS_LOGIN_DETAILS"));
        assertEquals("MEO", HomeData.UserType);

        // A wrong password gets an Error reply. The call maps it to 110 and copies the message
        // into HomeData.rErrorMsgFromServer.
        assertEquals(110, call().loginService(params("userName", "MEO101", "passWord", "wrong", "deviceVersion", "1")));
        assertEquals("Invalid User Name / Password", HomeData.rErrorMsgFromServer);

        // The minimum becomes 2, so deviceVersion "1" is now too old and the same login gets 500.
        service.setMinVersion(2);
        assertEquals(500, call().loginService(params("userName", "MEO101", "passWord", "Meo@123", "deviceVersion", "1")));

        // Any method now gets this Result, which is neither a success nor an update. The call
        // returns 101 and keeps the text in WebserviceCall.Error.
        fake(envelope("{\"Result\":\"Account Blocked\"}"));
        assertEquals(101, call().loginService(params("userName", "MEO101", "passWord", "Meo@123", "deviceVersion", "1")));
        assertEquals("Account Blocked", WebserviceCall.Error);
    }

    @Test
    public void schoolDetailsWithSeveralSchoolsOrOne() {
        // Formatted the way the reply's Date column is, so the HM301 row can be matched exactly.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // An empty districtID selects the user's own schools rather than a district; MEO101 has
        // three.
        assertEquals(100, call().SchoolDetails(params("userName", "MEO101", "deviceVersion", "1", "districtID", "")));
        assertEquals(Arrays.asList("28100101", "28100102", "28100103"), rows("select SCHOOLID from AMS_SCHOOLDETAILS"));

        // UserID is switched along with userName. The expected row ends with CreatedBy HM301, and
        // the three earlier rows are gone, so a SchoolDetails reply replaces the table instead of
        // adding to it.
        HomeData.UserID = "HM301";
        assertEquals(100, call().SchoolDetails(params("userName", "HM301", "deviceVersion", "1", "districtID", "")));
        // The attendance part reads TotalTeacher 5, OnlyDutyCnt 1, TeachersAbsent 1 and LeaveCnt
        // 1, which leaves 5 - 1 - 1 - 1 = 2 present. DistrictId is empty because the schools were
        // chosen by user.
        assertEquals(Arrays.asList("28100101|ZPHS Tenali|16.243|80.64|Y|Y|N|Teacher Attendance$4,Reading$B,Writing$B+,"
                        + "Average Grade across Classes$3.6,Remedial Teaching$2|6,7,8|Ravi Kumar$Sita Devi$Anil Rao$Lakshmi Bai$Prasad Babu"
                        + "|5|1|1|" + today + "|1||HM301"),
                rows("select SCHOOLID,SCHOOLNAME,LATITUDE,LONGITUDE,AMSTYPEI,AMSTYPEII,AMSTYPEIII,Scores,Classes,Teachers,"
                        + "TotalTeacher,OnlyDutyCnt,TeachersAbsent,Date,LeaveCnt,DistrictId,CreatedBy from AMS_SCHOOLDETAILS"));
    }

    @Test
    public void listRepliesFillTheirTables() {
        // Subtypes are stored as id-name pairs joined by "#".
        assertEquals(100, call().amsMaster());
        assertEquals(Arrays.asList("1|Observe Classroom Transaction|1-Reading#2-Writing", "2|School Facilities|3-Infrastructure#4-Records"),
                rows("select AMSTYPEID,AMSTYPENAME,AMSSUBTYPES from AMS_MASTER"));

        // Only papers 1 and 14 are compared field by field. Empty REMARKS and ReviewBarOptions
        // come through as empty columns, and guideline lines are joined by "$".
        assertEquals(100, call().academicQuestionDetails(params()));
        assertEquals(14, rows("select * from AMS_Questionnaires_Details").size());
        assertEquals(Arrays.asList("1|1|Radio|Yes-N,No-Y||1||Watch the lesson for ten minutes$Note how the textbook is used",
                        "4|14|RatingBar|NA-N||3|Low,High|Think of the decisions taken"),
                rows("select AMSTYPEID,QUESTIONPAPERID,QUESTIONTYPE,OPTIONS,REMARKS,QuestionNumbers,ReviewBarOptions,GUIDELINESENGLISH"
                        + " from AMS_Questionnaires_Details where QUESTIONPAPERID in ('1','14')"));

        // Subjects are stored in the TeacherDetails table.
        assertEquals(100, call().getSubjectDetails());
        assertEquals(Arrays.asList("1|Telugu", "2|English", "3|Mathematics"), rows("select SubjectId,SubjectName from TeacherDetails"));
        assertEquals(100, call().getDisticts());
        assertEquals(Arrays.asList("501|Riverside", "502|Hillview"), rows("select DistrictId,DistrictName from AMS_District_Details"));
        // No table is checked here; the first link ends up in the static WebserviceCall.urlName.
        assertEquals(100, call().getVideoLinks(params()));
        assertEquals("https://video.example.org/ams/learning-session-1", WebserviceCall.urlName);
    }

    @Test
    public void teacherAttendanceCountsUpdateTheSchool() {
        // Loads the school rows first, so that the row for 28100102 exists for the attendance
        // reply to update.
        call().SchoolDetails(params("userName", "MEO101", "deviceVersion", "1", "districtID", ""));
        HomeData.schoolCode = "28100102";
        // The counts are 3 total, 2 present, 0 on leave, 0 on OD and 1 absent (2 + 0 + 0 + 1 = 3),
        // and they land in static WebserviceCall fields.
        assertEquals(100, call().getTeacherAttendance(params("schoolCode", "28100102", "deviceVersion", "1", "date", "03/06/2024")));
        assertEquals(Arrays.asList("3", "2", "0", "0", "1"), Arrays.asList(WebserviceCall.TotalTeachers, WebserviceCall.TeachersPresent,
                WebserviceCall.TeachersLeave, WebserviceCall.TeachersOD, WebserviceCall.TeachersAbsent));
        // The reply also rewrites that school's Scores, not just its counts.
        assertEquals(Arrays.asList("3|0|1|0|Teacher Attendance$2,Reading$C,Writing$B,Average Grade across Classes$2.9,"),
                rows("select TotalTeacher,OnlyDutyCnt,TeachersAbsent,LeaveCnt,Scores from AMS_SCHOOLDETAILS where SCHOOLID='28100102'"));
        // schoolNamesData holds the three MEO101 schools loaded above.
        assertEquals(3, HomeData.schoolNamesData.size());
    }

    @Test
    public void uploadsAnsweredSuccessAreStored() {
        String list = "<AMSLIST><schoolID>28100101</schoolID><questionID>%s</questionID><questionValue>%s</questionValue></AMSLIST>";
        // Two AMSLIST entries for one school, which the service stores as two separate answers in
        // order.
        String xml = "<amsXML>" + String.format(list, "8", "Yes") + String.format(list, "10", "12") + "</amsXML>";
        assertEquals(100, call().insertAcademicData(params("userName", "MEO101", "amsXML", xml, "deviceVersion", "1")));
        assertEquals(2, service.answers().size());
        assertEquals("12", service.answers().get(1).get("questionValue"));
        // An amsXML with no AMSLIST gives an ERROR reply, which the call turns into 110 with the
        // reply's text.
        assertEquals(110, call().insertAcademicData(params("userName", "MEO101", "amsXML", "<amsXML></amsXML>", "deviceVersion", "1")));
        assertEquals("No answers in amsXML", HomeData.rErrorMsgFromServer);

        // A login is needed first so that AMS_LOGIN_DETAILS has a row to edit. params() is empty,
        // so the upload takes Name and Mobile from that row.
        call().loginService(params("userName", "MEO101", "passWord", "Meo@123", "deviceVersion", "1"));
        db.open();
        db.execSQL("update AMS_LOGIN_DETAILS set Name='K Ravi Kumar', Mobile='9000000999'");
        db.close();
        assertEquals(100, call().uploadPersonalDetails(params()));
        // Logging in again refills the table from the server, so the edited values show that the
        // service saved them.
        call().loginService(params("userName", "MEO101", "passWord", "Meo@123", "deviceVersion", "1"));
        assertEquals(Arrays.asList("K Ravi Kumar|9000000999"), rows("select Name,Mobile from AMS_LOGIN_DETAILS"));

        // One unsynced photo row. UploadSchoolImage sends ImageData as the schoolImage of an
        // updateLatLag call.
        ContentValues photo = new ContentValues();
        for (String[] kv : new String[][]{{"SchoolId", "28100103"}, {"Latitude", "16.3001"}, {"Longitude", "80.6602"},
                {"ImageData", "aGVsbG8="}, {"CreatedBy", "MEO101"}, {"IsSync", "N"}}) {
            photo.put(kv[0], kv[1]);
        }
        db.open();
        db.insertTableDate("SchoolImageData", photo);
        db.close();
        assertEquals(100, call().UploadSchoolImage());
        assertEquals("aGVsbG8=", service.lastParam("updateLatLag", "schoolImage"));
        // The sent row is removed from the table.
        assertEquals(0, rows("select * from SchoolImageData").size());
        // Reloading the schools shows the uploaded latitude and longitude for 28100103.
        call().SchoolDetails(params("userName", "MEO101", "deviceVersion", "1", "districtID", ""));
        assertEquals(Arrays.asList("16.3001|80.6602"), rows("select LATITUDE,LONGITUDE from AMS_SCHOOLDETAILS where SCHOOLID='28100103'"));
    }

    @Test
    public void unreadableReplyOrNoServer() throws Exception {
        // Not XML, so the reply cannot be parsed and the call returns 105.
        fake("<html>Service Temporarily Unavailable");
        assertEquals(105, call().amsMaster());
        // service_url still names this port, so after the stop the connection fails and the call
        // returns 103.
        fakes.get(0).stop(0);
        assertEquals(103, call().amsMaster());
    }

    /**
     * A new instance per call keeps no instance state between calls. Its static fields (Error,
     * urlName and the teacher counts) do persist.
     */
    private WebserviceCall call() {
        return new WebserviceCall(app);
    }

    /**
     * Builds a map from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException, and no arguments give an empty map.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Only the first child of Body and that child's first child are read by the transport, so the
     * wrapper names r and return are not checked.
     */
    private static String envelope(String text) {
        return "<?xml version=\"1.0\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><r><return>"
                + text + "</return></r></S:Body></S:Envelope>";
    }

    /** Points service_url at a loopback server that answers every call with this body. */
    private void fake(String body) throws Exception {
        // Port 0 takes any free port on the loopback address, and backlog 0 leaves the queue
        // length to the system.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The posted request is read to its end and ignored, so every method gets the same
            // body.
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        fakes.add(s);
        // commit() writes the preference at once, so the next WebserviceCall already sees the new
        // URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("service_url", "http://127.0.0.1:" + s.getAddress().getPort() + "/").commit();
    }
}
