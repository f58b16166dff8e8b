/*
 * Checks the login screen end to end against the recording service. It covers form defaults, input
 * and password checks, and the master-data download after a good online login. It also covers the
 * store prompt for an outdated app, offline login against the stored credentials, Remember Me, a
 * special user's district choice, and the upload of kept answers and photos at the next login.
 * Tests seed and read the app's SQLite file database_live.db directly and compare service.calls()
 * in order, so the exact sequence of requests is part of what is checked. LoginSteps supplies
 * start, field and login, and login settles every request before returning.
 */
package com.evrolia.ams;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends LoginSteps {

    /**
     * Takes alternating column and value strings, so kv must have even length; an odd length
     * throws ArrayIndexOutOfBoundsException on the last kv[i + 1]. The row is written straight
     * into the app's database file, outside the app, and the handle is closed after each insert.
     */
    private void insert(String table, String... kv) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) cv.put(kv[i], kv[i + 1]);
        SQLiteDatabase db = app.openOrCreateDatabase("database_live.db", 0, null);
        db.insert(table, null, cv);
        db.close();
    }

    /**
     * Only the target class is compared, not the extras.
     */
    private static void assertHome(Intent next) {
        assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startShowsTheLoginForm() {
        LoginActivity a = start();
        // Every form control starts visible, while the district spinner, checked below, starts
        // GONE.
        for (int id : new int[]{R.id.usernameEt, R.id.passwordEt, R.id.save_cb, R.id.login_btn})
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        assertEquals("", field(a, R.id.usernameEt).getText().toString());
        assertFalse(((CheckBox) a.findViewById(R.id.save_cb)).isChecked());
        assertEquals("V : 1.0", ((TextView) a.findViewById(R.id.versionId)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.district_spnr).getVisibility());
    }

    @Test
    public void onlineLoginDownloadsMasterDataAndOpensHome() throws Exception {
        LoginActivity a = start();
        // An empty user name is rejected in the field itself and, as the next check shows, before
        // any request is sent.
        login(a, "", "Meo@123");
        assertEquals("Please Enter Username", field(a, R.id.usernameEt).getError().toString());
        assertEquals(asList(), service.calls());
        // A wrong password is reported in a dialog and nothing starts; the lower-case name is
        // accepted later and sent upper-cased.
        login(a, "meo101", "wrong");
        assertEquals("Invalid User Name / Password", dialogText());
        assertNull(nextStarted(a));
        // The error dialog is closed with its OK button before the next attempt.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        login(a, "meo101", "Meo@123");
        // Two loginService calls appear because the failed attempt is recorded too; the good one
        // is followed by the four master downloads in this fixed order.
        assertEquals(asList("loginService", "loginService", "SchoolDetails", "amsMaster", "academicQuestionDetails",
                "getSubjectDetails"), service.calls());
        assertEquals("MEO101", service.lastParam("SchoolDetails", "userName"));
        // Downloaded schools are stored with CreatedBy set to the logged-in user, three for this
        // account.
        assertEquals(asList("28100101", "28100102", "28100103"),
                rows("select SCHOOLID from AMS_SCHOOLDETAILS where CreatedBy=? order by 1", "MEO101"));
        assertEquals(asList("1", "2"), rows("select AMSTYPEID from AMS_MASTER order by 1"));
        assertEquals(asList("1", "2", "4"), rows("select distinct AMSTYPEID from AMS_Questionnaires_Details order by 1"));
        assertEquals(asList("English", "Mathematics", "Telugu"), rows("select SubjectName from TeacherDetails order by 1"));
        assertHome(nextStarted(a));
        // No log line may contain the password.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("Meo@123")));
    }

    @Test
    public void outdatedVersionOpensTheStoreListing() throws Exception {
        // A required minimum of 2 is above the installed version, shown on the form as V : 1.0, so
        // login stops at the update prompt.
        service.setMinVersion(2);
        LoginActivity a = start();
        login(a, "MEO101", "Meo@123");
        assertEquals("New Version Available. Please Click Ok to Continue", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent store = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // OK opens the store listing for the app's package id and finishes the login screen.
        assertEquals("https://play.google.com/store/apps/details?id=com.evrolia.ams", store.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineLoginChecksTheStoredLogin() throws Exception {
        LoginActivity a = start();
        login(a, "MEO101", "Meo@123");
        assertHome(nextStarted(a));
        offline();
        // The count taken after going offline must not grow, showing that both offline attempts
        // were checked against stored data only.
        int calls = service.calls().size();
        a = start();
        // Offline, a wrong password is reported as a field error, not the dialog used online.
        login(a, "MEO101", "Meo@12");
        assertEquals("Enter Valid Password", field(a, R.id.passwordEt).getError().toString());
        assertNull(nextStarted(a));
        login(a, "MEO101", "Meo@123");
        assertHome(nextStarted(a));
        assertEquals(calls, service.calls().size());
    }

    @Test
    public void rememberMeKeepsOrClearsTheCredentials() throws Exception {
        LoginActivity a = start();
        CheckBox box = a.findViewById(R.id.save_cb);
        box.setChecked(true);
        // Ticking the box with empty fields warns by toast, but the box stays ticked, so the login
        // that follows saves the credentials.
        assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
        login(a, "MEO101", "Meo@123");
        assertHome(nextStarted(a));
        a = start();
        assertEquals("MEO101", field(a, R.id.usernameEt).getText().toString());
        assertEquals("Meo@123", field(a, R.id.passwordEt).getText().toString());
        box = a.findViewById(R.id.save_cb);
        assertTrue(box.isChecked());
        // Unticking before a login clears what was stored, so the next start shows an empty form.
        box.setChecked(false);
        login(a, "MEO101", "Meo@123");
        assertHome(nextStarted(a));
        a = start();
        assertEquals("", field(a, R.id.usernameEt).getText().toString());
        assertFalse(((CheckBox) a.findViewById(R.id.save_cb)).isChecked());
    }

    @Test
    public void specialUserLoadsTheChosenDistrict() throws Exception {
        LoginActivity a = start();
        // A special account gets a district spinner in place of the Login button and loads data
        // for one district at a time.
        login(a, "SPL201", "Spl@123");
        Spinner districts = a.findViewById(R.id.district_spnr);
        assertEquals(View.VISIBLE, districts.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_btn).getVisibility());
        // There are three entries, and the one at position 2 is Hillview, whose id 502 is sent
        // below.
        assertEquals(3, districts.getCount());
        assertEquals("Hillview", districts.getItemAtPosition(2));
        // Without a district chosen, loading is refused.
        a.findViewById(R.id.loadSchoolData).performClick();
        assertEquals("Please Select District", dialogText());
        // settle after the selection lets any work it triggers finish before loading.
        districts.setSelection(2);
        settle();
        a.findViewById(R.id.loadSchoolData).performClick();
        settle();
        assertEquals("502", service.lastParam("SchoolDetails", "districtID"));
        assertEquals(asList("28200201", "28200202"), rows("select SCHOOLID from AMS_SCHOOLDETAILS where DistrictId=? order by 1", "502"));
        // Only the chosen district's two schools are stored.
        assertEquals(asList("2"), rows("select count(*) from AMS_SCHOOLDETAILS"));
        assertHome(nextStarted(a));
    }

    @Test
    public void keptAnswersAndPhotosAreSentAtTheNextLogin() throws Exception {
        LoginActivity a = start();
        // A photo kept with IsSync N, with no unsent answers beside it.
        insert("SchoolImageData", "SchoolId", "28100103", "Latitude", "16.3", "Longitude", "80.7", "ImageData", "cGhvdG8x",
                "CreatedBy", "MEO101", "IsSync", "N");
        login(a, "MEO101", "Meo@123"); // a photo alone: sent, then the login goes on
        // The photo is sent first, then the normal login sequence follows with a single
        // loginService.
        assertEquals(asList("updateLatLag", "loginService", "SchoolDetails", "amsMaster", "academicQuestionDetails",
                "getSubjectDetails"), service.calls());
        assertEquals("cGhvdG8x", service.lastParam("updateLatLag", "schoolImage"));
        // Once sent, the photo row is deleted rather than marked.
        assertEquals(asList(), rows("select SchoolId from SchoolImageData"));
        assertHome(nextStarted(a));

        // Two finished answers, to questions 1 and 5; the remark carries & and <b> to check that
        // they arrive unchanged.
        for (String q : new String[]{"1", "5"})
            insert("AMS_InsertAnswers_Details", "AMSTYPEID", "1", "QUESTIONPAPERID", q, "ANSWER", "A" + q, "REMARKS", q + " & <b>",
                    "SCHOOLCODE", "28100101", "AMSSUBTYPEID", "1", "INTIME", "10:00", "OUTTIME", "10:30",
                    "CreatedBy", "MEO101", "Final_Completion", "Y");
        // An unfinished answer (Final_Completion N) stays on the device and is not sent.
        insert("AMS_InsertAnswers_Details", "AMSTYPEID", "1", "QUESTIONPAPERID", "6", "ANSWER", "3", "SCHOOLCODE", "28100102",
                "AMSSUBTYPEID", "2", "CreatedBy", "MEO101", "Final_Completion", "N");
        insert("SchoolImageData", "SchoolId", "28100102", "Latitude", "16.28", "Longitude", "80.75", "ImageData", "cGhvdG8y",
                "CreatedBy", "MEO101", "IsSync", "N");
        login(a, "MEO101", "Meo@123");
        List<Map<String, String>> sent = service.answers();
        // Only the two finished answers are sent, in the order they were inserted.
        assertEquals(2, sent.size());
        assertEquals(asList("28100101", "1", "A1", "MEO101"), asList(sent.get(0).get("schoolID"),
                sent.get(0).get("questionID"), sent.get(0).get("questionValue"), sent.get(0).get("userName")));
        // The remark reaches the service exactly as stored, markup characters included.
        assertEquals(asList("A5", "5 & <b>"), asList(sent.get(1).get("questionValue"), sent.get(1).get("questionRemark")));
        assertEquals("28100102", service.lastParam("updateLatLag", "schoolCode"));
        // Sent answers are deleted; only the unfinished one remains.
        assertEquals(asList("6"), rows("select QUESTIONPAPERID from AMS_InsertAnswers_Details"));
        assertEquals(asList(), rows("select SchoolId from SchoolImageData"));
        assertHome(nextStarted(a));

        a = start(); // only an unfinished answer kept: one login, one home screen
        login(a, "MEO101", "Meo@123");
        assertHome(nextStarted(a));
        // A second started intent would mean the login opened home twice.
        assertNull(nextStarted(a));
    }
}
