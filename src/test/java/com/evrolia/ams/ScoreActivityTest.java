/*
 * Opens the score screen for two schools through VisitTestBase.openSchool and checks what it
 * shows: the attendance card and score cards, the request parameters for today's teacher
 * attendance, and the photo panel fed from SchoolImageData. The attendance card's refresh must
 * send a second request, and Start Visit must hand the school's id, name and AMSTYPEII flag to
 * Feedback.
 */
package com.evrolia.ams;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrolia.ams.activities.ScoreActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScoreActivityTest extends VisitTestBase {

    @Test
    public void scoreCardsPhotoAttendanceAndStartVisit() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        // the photo that capturing ZPHS Tenali on the visit list leaves
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7×5 PNG is stored Base64-encoded as this school's photo, so a shown bitmap 7 pixels
        // wide proves the panel displays this stored image.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        sql("insert into SchoolImageData (SchoolId, ImageData, IsSync) values (?, ?, 'Y')", "28100101",
                Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));

        ScoreActivity score = openSchool(home, "ZPHS Tenali", 16.2431, 80.6401);
        assertEquals("Welcome To \nZPHS Tenali", text(score, R.id.toolbar_title));
        // Today's date is formatted in the default locale, matching the date printed on the
        // attendance card.
        String today = new SimpleDateFormat("dd MMM").format(new Date());
        assertEquals(Arrays.asList(
                Arrays.asList("Teacher Attendance", today, "Total: 5", "Present: 2", "Leave: 1", "OD: 1", "Absent: 1"),
                Arrays.asList("Reading", "Score : B"), Arrays.asList("Writing", "Score : B+"),
                Arrays.asList("Average Grade across Classes", "Score : 3.6")), cards(score));
        assertEquals("28100101", service.lastParam("getTeacherAttendance", "schoolCode"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), service.lastParam("getTeacherAttendance", "date"));
        assertTrue(shown(score, R.id.imagell));
        Bitmap photo = ((BitmapDrawable) ((ImageView) score.findViewById(R.id.captureImageView)).getDrawable()).getBitmap();
        assertEquals(7, photo.getWidth());

        GridView grid = score.findViewById(R.id.score_Lits);
        // The first grid child is the attendance card; its refresh sends one more
        // getTeacherAttendance, which brings the count from 1 to 2.
        grid.getChildAt(0).findViewById(R.id.refresh).performClick();
        settle();
        assertEquals(2, count(service.calls(), "getTeacherAttendance"));

        score.findViewById(R.id.startVisitBtn).performClick();
        Intent visit = nextStarted(score);
        assertEquals(Feedback.class.getName(), visit.getComponent().getClassName());
        assertEquals("28100101", visit.getStringExtra("schoolId"));
        assertEquals("ZPHS Tenali", visit.getStringExtra("schoolName"));
        assertEquals("Y", visit.getStringExtra("AMSTYPEII"));

        // a school without a stored photo: no photo panel, its own cards and attendance
        score = openSchool(home, "MPPS Kollipara", 16.2851, 80.7511);
        assertEquals(View.GONE, score.findViewById(R.id.imagell).getVisibility());
        assertEquals(Arrays.asList("Teacher Attendance", today, "Total: 3", "Present: 2", "Leave: 0", "OD: 0", "Absent: 1"),
                cards(score).get(0));
        assertEquals("28100102", service.lastParam("getTeacherAttendance", "schoolCode"));
    }

    /**
     * The grid is laid out at 1000×3000 first, because the adapter's card views exist only after a
     * layout pass; each card becomes the list of its texts.
     */
    private static List<List<String>> cards(ScoreActivity score) {
        GridView grid = score.findViewById(R.id.score_Lits);
        layout(grid);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(texts(grid.getChildAt(i)));
        }
        return out;
    }

    /**
     * Counts exact matches. For example, ["loginService", "getTeacherAttendance",
     * "getTeacherAttendance"] with "getTeacherAttendance" gives 2.
     */
    private static int count(List<String> calls, String method) {
        int n = 0;
        for (String c : calls) {
            n += c.equals(method) ? 1 : 0;
        }
        return n;
    }
}
