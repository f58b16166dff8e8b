/*
 * Walks the review meeting from the home screen. Start Review opens ReviewMeetingActivity, which
 * shows the stored review snapshot. A pull-to-refresh without a network stops the spinner and
 * explains why. With the network back, the same pull calls loginService again and redraws the rows
 * with the service's newer figures. End Meeting opens UserDetails and finishes the review screen.
 */
package com.evrolia.ams;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.evrolia.ams.activities.ReviewMeetingActivity;
import com.evrolia.ams.activities.UserDetails;
import com.evrolia.ams.database.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewMeetingTest extends AmsTestBase {

    @Test
    public void startReviewShowsSnapshotPullRefreshesEndMeetingOpensUserDetails() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        // the stored snapshot is older than the service's; the network is gone when the meeting starts
        DBAdapter db = new DBAdapter(app);
        db.open();
        // Overwrites the stored review JSON with one row (5/8), so the first screen shows stored
        // data that differs from the service's later 6/8 plus Feedback Given.
        db.execSQL("update AMS_LOGIN_DETAILS set review='[{\"School Visits\":\"5/8\"}]'");
        db.close();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before offline() so the same NetworkInfo can be put back
        // later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        home.findViewById(R.id.startReview_bt).performClick();
        Intent intent = nextStarted(home);
        assertEquals(ReviewMeetingActivity.class.getName(), intent.getComponent().getClassName());
        ReviewMeetingActivity review = Robolectric.buildActivity(ReviewMeetingActivity.class, intent).setup().get();

        assertEquals("Snapshot of Scores \nand Compliances for June", ((TextView) review.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.scoreLinLay).getVisibility());
        View sections = review.findViewById(R.id.swipelayoput);
        assertEquals(shown("School Visits", "5/8"), texts(sections));

        // pulling without a network: the spinner stops and a message says why
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) sections;
        // The refresh listener is read from SwipeRefreshLayout's private field so the test can
        // fire onRefresh directly, as a pull gesture would; this depends on the support library
        // keeping the name mListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
        // Turning the spinner on first makes the assertFalse after the pull prove that the handler
        // turned it off.
        swipe.setRefreshing(true);
        pull.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals("Network not Available, Please check and try again!!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_textView)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        // network back: pulling reloads the login data and redraws the rows
        shadowOf(cm).setActiveNetworkInfo(network);
        // Counting loginService calls before the pull lets the assert require exactly one more
        // call, not just any call.
        int logins = Collections.frequency(service.calls(), "loginService");
        swipe.setRefreshing(true);
        pull.onRefresh();
        settle();
        assertEquals(logins + 1, Collections.frequency(service.calls(), "loginService"));
        assertEquals("MEO101", service.lastParam("loginService", "userName"));
        assertFalse(swipe.isRefreshing());
        assertEquals(shown("School Visits", "6/8", "Feedback Given", "5"), texts(sections));

        review.findViewById(R.id.endMeetingBtn).performClick();
        assertEquals(UserDetails.class.getName(), nextStarted(review).getComponent().getClassName());
        assertTrue(review.isFinishing());
    }

    /** The sections an MEO sees: compliance scores (the given rows), academics and classroom rows. */
    private static List<String> shown(String... scores) {
        // Builds the expected section texts in screen order: the compliance header, the given
        // score rows, then ten fixed academic and classroom entries. For example, shown("School
        // Visits", "5/8") yields 13 strings.
        List<String> l = new ArrayList<>(Collections.singletonList("Compliance of MEO Scores June2024"));
        l.addAll(Arrays.asList(scores));
        l.addAll(Arrays.asList("Avg. Academics in School Score for Tenali June2024", "Reading", "B", "Writing", "B+",
                "Class Room Observation Score for Tenali June2024", "Teaching Aids Used", "70%", "Student Participation", "65%"));
        return l;
    }
}
