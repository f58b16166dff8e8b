/*
 * Checks the New Visit screen reached from home: the school list with its visit count, CGPA sort
 * and search, and refresh from the service. It also checks the rules applied when a school is
 * tapped: the 1 km premises check, the photo capture asked for when a school has no usable
 * position, and the cap of 8 visits. Helpers set the device's GPS position through the shadowed
 * LocationManager, seed finished visits through DBAdapter, and make SOAP calls that change what
 * the service later returns. They also lay out the RecyclerView so its rows exist as views to read
 * and tap. Results are read from started intents, the latest dialog, the recorded service calls
 * and the SQLite file.
 */
package com.evrolia.ams;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.evrolia.ams.activities.ScoreActivity;
import com.evrolia.ams.database.DBAdapter;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewVisitTest extends AmsTestBase {
    /**
     * Timestamp counter for at(); each new position gets a later time than the one before.
     */
    private long fix;

    /** New Visit on the home screen: the school list it opens once its background load is done. */
    private static NewVisit newVisit(Homepage home) throws Exception {
        home.findViewById(R.id.newVisit_ll).performClick();
        // Waits for the list activity to start, for up to 3000 rounds of 10 ms (about 30 s),
        // running the main looper each round so the background load's posted result can start it.
        for (int i = 0; i < 3000 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The NewVisit is built from the very intent Homepage started, so it receives that
        // intent's extras.
        return Robolectric.buildActivity(NewVisit.class, nextStarted(home)).setup().get();
    }

    private NewVisit newVisit() throws Exception {
        return newVisit(home("MEO101", "Meo@123"));
    }

    /** The texts of the shown rows (name, CGPA, ...), once the list has settled to n rows. */
    private static List<String> rows(NewVisit nv, int n) throws Exception {
        RecyclerView list = nv.findViewById(R.id.listView);
        // The same bounded wait, here until the adapter holds exactly n rows, because search and
        // refresh may change the count after a looper pass.
        for (int i = 0; i < 3000 && list.getAdapter().getItemCount() != n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at 720 by 2000 px before texts are read; rows below that height would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return texts(list);
    }

    private static void tap(NewVisit nv, String school) throws Exception {
        RecyclerView list = nv.findViewById(R.id.listView);
        // Settles and lays out the list at its current size, so the rows exist as child views
        // before they are searched.
        rows(nv, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.schoolName_text)).getText().toString().equals(school)) {
                row.performClick();
                return;
            }
        }
        // The school must be among the laid-out rows, or the test fails here.
        throw new AssertionError(school + " not listed");
    }

    private static void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The device's position (GPS). */
    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(++fix);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix is set as its last known location, so a GPS query
        // finds this position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void assertScoreScreen(Activity from, String schoolId) {
        Intent score = nextStarted(from);
        assertNotNull("no screen opened", score);
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(schoolId, score.getStringExtra("schoolId"));
    }

    /** A call to the service stand-in made by the test itself (name, value, ...). */
    private void soap(String method, String... params) throws Exception {
        SoapObject request = new SoapObject("http://Service.apo.com/", method);
        for (int i = 0; i < params.length; i += 2) {
            request.addProperty(params[i], params[i + 1]);
        }
        // 110 is ksoap2's SOAP 1.1 envelope version.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.setOutputSoapObject(request);
        // The action is the namespace plus the method name, and the call waits at most 10000 ms.
        new HttpTransportSE(service.url(), 10000).call("http://Service.apo.com/" + method, envelope);
    }

    /** Visits of MEO101 finished on this device (answers of question paper 1 marked final). */
    private void finishedVisits(int n) {
        // Inserts n identical rows, each counting as one finished visit of MEO101 toward the visit
        // limit.
        DBAdapter db = new DBAdapter(app);
        db.open();
        ContentValues row = new ContentValues();
        row.put("QUESTIONPAPERID", "1");
        row.put("Final_Completion", "Y");
        row.put("CreatedBy", "MEO101");
        for (int i = 0; i < n; i++) {
            db.insertTableDate("AMS_InsertAnswers_Details", row);
        }
        db.close();
    }

    private String value(String sql, String... args) {
        SQLiteDatabase db = app.openOrCreateDatabase("database_live.db", 0, null);
        try (Cursor c = db.rawQuery(sql, args)) {
            // Returns the first column of the first row, or null when nothing matches; the cursor
            // and the database are closed either way.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void newVisitListsSchoolsWithVisitCountSearchesAndSorts() throws Exception {
        // One visit is recorded on the service side before login.
        soap("insertAcademicData", "userName", "MEO101", "deviceVersion", "1",
                "amsXML", "<amsXML><AMSLIST><questionID>1</questionID></AMSLIST></amsXML>");
        Homepage home = home("MEO101", "Meo@123");
        finishedVisits(2);
        NewVisit nv = newVisit(home);
        // 3/8 is the one visit sent above plus the two stored on the device, out of a maximum of
        // 8.
        assertEquals("VisitCount : 3/8", ((TextView) nv.findViewById(R.id.visitedCountTv)).getText().toString());
        // Each row yields two texts, name then CGPA, so three rows give six entries.
        assertEquals(Arrays.asList("ZPHS Tenali", "CGPA: 3.6", "MPPS Kollipara", "CGPA: 2.9", "MPUPS Duggirala", "CGPA: 3.2"),
                rows(nv, 3));

        // Sort orders by CGPA ascending: 2.9, 3.2, 3.6.
        nv.findViewById(R.id.sortingTv).performClick();
        assertEquals(Arrays.asList("MPPS Kollipara", "CGPA: 2.9", "MPUPS Duggirala", "CGPA: 3.2", "ZPHS Tenali", "CGPA: 3.6"),
                rows(nv, 3));

        SearchView search = nv.findViewById(R.id.schoolSearchView);
        // The query matches part of a name regardless of case.
        search.setQuery("dugg", false);
        assertEquals(Arrays.asList("MPUPS Duggirala", "CGPA: 3.2"), rows(nv, 1));
        search.setQuery("xyz", false);
        assertEquals(Collections.emptyList(), rows(nv, 0));
        search.setQuery("", false);
        // Clearing the query brings all three rows back.
        assertEquals(6, rows(nv, 3).size());
    }

    @Test
    public void refreshDownloadsSchoolsAgainAndRebuildsTheList() throws Exception {
        NewVisit nv = newVisit();
        // the service now knows where MPUPS Duggirala (no position at login) stands
        soap("updateLatLag", "schoolCode", "28100103", "latitude", "16.3000", "longitude", "80.7000", "schoolImage", "x");
        // This is 0.001 degrees of latitude north of the new position, about 0.11 km, inside the
        // premises.
        at(16.3010, 80.7000);
        shadowOf(nv).clickMenuItem(R.id.refreshList);
        settle();
        // Refresh downloads the schools a second time, after the download at login.
        assertEquals(2, Collections.frequency(service.calls(), "SchoolDetails"));
        assertEquals(6, rows(nv, 3).size());
        tap(nv, "MPUPS Duggirala");
        // The refreshed list carries the position sent above, so Duggirala now passes the premises
        // check instead of asking for a photo.
        assertScoreScreen(nv, "28100103");
    }

    @Test
    public void openingSchoolChecksPremisesPositionAndVisitsLeft() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        NewVisit nv = newVisit(home);
        at(16.2460, 80.6400); // 0.33 km from ZPHS Tenali
        tap(nv, "ZPHS Tenali");
        assertScoreScreen(nv, "28100101");

        at(16.3000, 80.7000); // 5.7 km from MPPS Kollipara
        tap(nv, "MPPS Kollipara");
        // Beyond 1 km the visit is refused, and the dialog names the school id.
        assertTrue(dialogText(), dialogText().startsWith("You are not within the premises of 28100102"));
        click(R.id.ok_button);
        // OK on the refusal offers to change the school's position; nothing is started yet.
        assertEquals("Do You Want To Change The Geo Location Of This School", dialogText());
        assertNull(nextStarted(nv));

        tap(nv, "MPUPS Duggirala"); // no stored position
        assertEquals("Please Capture School Image ", dialogText());
        click(R.id.ok_button);
        // OK on the prompt launches the camera with the image-capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(nv).getAction());

        // Eight finished visits reach the maximum of 8.
        finishedVisits(8);
        // A fresh screen is opened so the visit count is read again.
        NewVisit full = newVisit(home);
        tap(full, "ZPHS Tenali");
        assertEquals("You are maximun visited count completed.", dialogText());
        assertNull(nextStarted(full));
    }

    @Test
    public void premisesRuleAllowsUpToOneKilometre() throws Exception {
        NewVisit nv = newVisit();
        // ZPHS Tenali stands at 16.2430, 80.6400; 0.99 km away opens it, 1.01 km away does not
        double[][] positions = {{16.2519, 80.6400}, {16.2521, 80.6400}, {16.2430, 80.64927}, {16.2430, 80.64946}};
        // Latitude: 0.0089° × about 111.2 km ≈ 0.99 km and 0.0091° ≈ 1.01 km; along the parallel:
        // 0.00927° × 111.2 × cos 16.24° ≈ 0.99 km and 0.00946° ≈ 1.01 km.
        for (int i = 0; i < positions.length; i++) {
            at(positions[i][0], positions[i][1]);
            tap(nv, "ZPHS Tenali");
            // Even indexes are the 0.99 km points and must open scores; odd ones are the 1.01 km
            // points and must be refused.
            if (i % 2 == 0) {
                assertScoreScreen(nv, "28100101");
            } else {
                assertNull(nextStarted(nv));
                assertTrue(dialogText(), dialogText().endsWith("Distance is: 1.01 KM)"));
                // Go back closes the refusal before the next position is tried.
                click(R.id.goBackBtn);
            }
        }
    }

    @Test
    public void openingSchoolWithPositionTextNullOrUnderADecimalCommaLocale() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        // The latitude becomes the text 'null', not SQL NULL, and must still count as no position.
        sql("update AMS_SCHOOLDETAILS set LATITUDE='null' where SCHOOLID=?", "28100102");
        NewVisit nv = newVisit(home);
        tap(nv, "MPPS Kollipara"); // no usable position: taken again with a photo
        assertEquals("Please Capture School Image ", dialogText());

        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the distance check must still work
        // under it; the finally restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            at(16.2460, 80.6400); // 0.33 km from ZPHS Tenali
            tap(nv, "ZPHS Tenali");
            assertScoreScreen(nv, "28100101");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Takes the photo the capture prompt asks for; the camera answers with a thumbnail. */
    private static void snap(NewVisit nv, Bitmap photo) {
        // Precondition: the capture prompt is the latest dialog.
        assertEquals("Please Capture School Image ", dialogText());
        click(R.id.ok_button);
        Intent camera = nextStarted(nv);
        // The camera result carries the bitmap in the data extra, as a thumbnail result does.
        shadowOf(nv).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void schoolPhotoIsStoredSentWithPositionAndOpensScores() throws Exception {
        NewVisit nv = newVisit();
        // An 8 by 6 bitmap, encoded as PNG and then Base64 with DEFAULT flags, gives the exact
        // string the service and the table must receive.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);

        tap(nv, "MPUPS Duggirala"); // no stored position: capture, first with no position fix
        snap(nv, photo);
        // No fix has been set yet, so the position reads 0.0 and the photo is refused.
        assertEquals("Your latitide and longitude values are 0.0, Please flip/move the device and try again", dialogText());
        at(16.3000, 80.7000);
        tap(nv, "MPUPS Duggirala");
        snap(nv, photo);
        assertEquals("School Image Saved Successfully", dialogText());
        // Save sends the photo with the position and then opens the score screen.
        click(R.id.save_button);
        settle();
        assertEquals("28100103", service.lastParam("updateLatLag", "schoolCode"));
        // The position is sent as 16.3, without trailing zeros.
        assertEquals("16.3", service.lastParam("updateLatLag", "latitude"));
        assertEquals("80.7", service.lastParam("updateLatLag", "longitude"));
        assertEquals(image, service.lastParam("updateLatLag", "schoolImage"));
        // The school's stored latitude is updated as well.
        assertEquals("16.3", value("select LATITUDE from AMS_SCHOOLDETAILS where SCHOOLID=?", "28100103"));
        assertScoreScreen(nv, "28100103");

        // offline: kept on the device, score screen at once (MPPS Kollipara, 5.7 km away: change its position)
        offline();
        tap(nv, "MPPS Kollipara");
        // The first OK closes the premises refusal; the second accepts changing the position,
        // which leads to the capture prompt.
        click(R.id.ok_button);
        click(R.id.ok_button);
        snap(nv, photo);
        click(R.id.save_button);
        assertScoreScreen(nv, "28100102");
        // Offline, the row is kept with IsSync N; the four columns are joined by spaces for one
        // comparison.
        assertEquals("16.3 80.7 " + image + " N", value("select Latitude||' '||Longitude||' '||ImageData||' '||IsSync"
                + " from SchoolImageData where SchoolId=? and CreatedBy=?", "28100102", "MEO101"));
        // Only the earlier online save reached the service.
        assertEquals(1, Collections.frequency(service.calls(), "updateLatLag"));
    }
}
