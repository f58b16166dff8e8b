/*
 * Drives the home screen after a login made by home(user, password): the welcome line and the
 * two-banner flipper, the exit confirmation on Back, the Guidelines language and View/Download
 * popups, and the learning-session video link. Each test reads views, the latest dialog or popup,
 * and the intent the activity started next. It then switches the network off with offline() to
 * check the refusal path, where no activity may start.
 */
package com.evrolia.ams;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrolia.ams.activities.PdfViewer;
import com.evrolia.ams.activities.Player;
import com.evrolia.ams.server.WebserviceCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomepageTest extends AmsTestBase {

    /**
     * Reads a TextView's text as a String; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(Homepage home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Child i must be an ImageView; the shadow of its drawable gives the resource id it was built
     * from, so banners are compared as R.drawable ids rather than pixels.
     */
    private static int banner(ViewFlipper flipper, int i) {
        return shadowOf(((ImageView) flipper.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsWelcomeFlipsBannersAndAsksBeforeExit() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        assertEquals("Welcome MEO Tenali", text(home, R.id.userNameTv));
        ViewFlipper flipper = home.findViewById(R.id.simpleViewFlipper);
        // Exactly two banners are used, banner6 first and then banner5, and flipping has already
        // started once setup returns.
        assertEquals(2, flipper.getChildCount());
        assertEquals(R.drawable.banner6, banner(flipper, 0));
        assertEquals(R.drawable.banner5, banner(flipper, 1));
        assertTrue(flipper.isFlipping());

        home.onBackPressed();
        // Back does not finish at once; it opens a confirmation, read here as the latest dialog
        // shown.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the Yes click run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Besides finishing, Yes starts an intent in the HOME category, which returns the user to
        // the launcher.
        assertTrue(nextStarted(home).hasCategory(Intent.CATEGORY_HOME));

        // no WelcomeMsg: the role and the mandal
        assertEquals("SchoolHead Tenali", text(home("HM301", "Hm@123"), R.id.userNameTv));
    }

    /** Clicks Guidelines, picks a language and returns the popup shown last. */
    private static PopupMenu guidelines(Homepage home, int language) {
        // Tapping Guidelines opens a language popup; its listener is invoked directly with the
        // chosen item, because a shadowed popup is not clicked through the UI.
        home.findViewById(R.id.guidelines_ll).performClick();
        PopupMenu languages = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(languages).getOnMenuItemClickListener().onMenuItemClick(languages.getMenu().findItem(language));
        // If the choice opened a new popup, this is that popup; if none opened, it is still the
        // language popup.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void guidelinesPdfViewedWhenPresentAndNeedsNetworkWhenAbsent() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        // An empty file under the Telugu guideline name in external storage is enough for View to
        // be offered; createNewFile returns false if the file already existed, which fails the
        // test.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AMSGuidelinesTE.pdf").createNewFile());
        PopupMenu options = guidelines(home, R.id.telugu);
        Menu menu = options.getMenu();
        assertEquals("View", menu.getItem(0).getTitle().toString());
        assertEquals("Download", menu.getItem(1).getTitle().toString());
        // View opens PdfViewer with the bare file name in the Pdfpath extra, not a full path.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.viewAmsGuidLines));
        Intent pdf = nextStarted(home);
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("AMSGuidelinesTE.pdf", pdf.getStringExtra("Pdfpath"));

        offline();
        // No English file was created, so this choice needs the network, and offline it shows a
        // dialog instead.
        guidelines(home, R.id.englisg);
        assertEquals("Network not Available, Please try Again later!!", dialogText());
        assertNull(nextStarted(home));
    }

    @Test
    public void learningSessionPlaysTheServiceVideoLink() throws Exception {
        // Static fields keep their value between tests in one JVM, so urlName is cleared before
        // the screen is created.
        WebserviceCall.urlName = null;
        Homepage home = home("MEO101", "Meo@123");
        home.findViewById(R.id.session_ll).performClick();
        // settle waits for the background request that fetches the video link before the started
        // intent is read.
        settle();
        // Building Player from that intent and running its lifecycle makes its WebView load the
        // link, which the shadow records.
        Player player = Robolectric.buildActivity(Player.class, nextStarted(home)).setup().get();
        assertEquals("https://video.example.org/ams/learning-session-1",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

        offline();
        home.findViewById(R.id.session_ll).performClick();
        assertEquals("Network is not available, Please try again", dialogText());
        // No Player may start when the link could not be fetched.
        assertNull(nextStarted(home));
    }
}
