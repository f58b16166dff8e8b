package com.evrolia.ams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrolia.ams.activities.Questions_Activity;
import com.evrolia.ams.activities.ScoreActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visit walked as the app does: login, home, New Visit, a school's row with the device standing at
 * the school, the score screen, the observation sections and their questionnaires.
 */
public abstract class VisitTestBase extends AmsTestBase {

    /** Home's New Visit, then the school's row, standing at (lat, lon): the score screen it opens. */
    protected ScoreActivity openSchool(Homepage home, String schoolName, double lat, double lon) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        home.findViewById(R.id.newVisit_ll).performClick();
        Intent in = null;
        for (int i = 0; i < 1000 && in == null; i++) { // the school list loads in an AsyncTask
            Thread.sleep(10);
            idle();
            in = nextStarted(home);
        }
        NewVisit visit = Robolectric.buildActivity(NewVisit.class, in).setup().get();
        RecyclerView list = visit.findViewById(R.id.listView);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(schoolName)) {
                list.getChildAt(i).findViewById(R.id.view_layout).performClick();
            }
        }
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, nextStarted(visit)).setup().get();
        settle();
        return score;
    }

    /** Start Visit on the score screen: the observation sections. */
    protected Feedback startVisit(ScoreActivity score) {
        score.findViewById(R.id.startVisitBtn).performClick();
        return Robolectric.buildActivity(Feedback.class, nextStarted(score)).setup().get();
    }

    /** The shown row of a sub-type, every type expanded. */
    protected static View subTypeRow(Feedback f, String name) {
        ExpandableListView list = f.findViewById(R.id.expandableamsMaster_List);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.expandedListItem);
            if (t != null && t.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no sub-type " + name);
    }

    /** Taps a sub-type: the intent it starts. */
    protected static Intent clickSubType(Feedback f, String name) {
        ExpandableListView list = f.findViewById(R.id.expandableamsMaster_List);
        View row = subTypeRow(f, name);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        return nextStarted(f);
    }

    protected static Questions_Activity openSubType(Feedback f, String name) {
        return Robolectric.buildActivity(Questions_Activity.class, clickSubType(f, name)).setup().get();
    }

    /**
     * Answers the questions from the shown one on, one value each (null: left as it is), pressing
     * next between them. Radio: the option, then after a "/" the review rating tapped; Spinner: the item;
     * DoubleText: "present/total"; Text: the text; RatingBar: "1".."5".
     */
    protected static void answer(Activity q, String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fill(q, values[i]);
            }
            if (i < values.length - 1) {
                click(q, R.id.nextBtn);
            }
        }
    }

    private static void fill(Activity q, String value) {
        View separator = q.findViewById(R.id.separator);
        if (shown(q, R.id.question_grp)) {
            clickText(q.findViewById(R.id.question_grp), value.split("/")[0]);
            if (value.contains("/")) {
                clickText(q.findViewById(R.id.ratingRbnGrpLinLay), value.split("/")[1]);
            }
        } else if (shown(q, R.id.optionsSpinner)) {
            Spinner spinner = q.findViewById(R.id.optionsSpinner);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(value)) {
                    spinner.setSelection(i);
                }
            }
        } else if (separator.getVisibility() == View.VISIBLE) { // the two boxes change their ids
            ViewGroup boxes = (ViewGroup) separator.getParent();
            type((EditText) boxes.getChildAt(0), value.split("/")[0]);
            type((EditText) boxes.getChildAt(2), value.split("/")[1]);
        } else if (shown(q, R.id.enteryET)) {
            type((EditText) q.findViewById(R.id.enteryET), value);
        } else {
            clickText(q.findViewById(R.id.ratingRbnGrpLinLay), value);
        }
        idle();
    }

    /** Taps the box and types into it. */
    private static void type(EditText box, String text) {
        box.requestFocus();
        box.setText(text);
    }

    protected static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
    }

    /** Opens a sub-type, answers it, submits and confirms. */
    protected void answerSection(Feedback f, String subType, String... values) {
        Questions_Activity q = openSubType(f, subType);
        answer(q, values);
        click(q, R.id.subMitBtn);
        assertEquals("Data Saved Successfully", dialogText());
        ok();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The OK button of the latest dialog. */
    protected static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ok_button).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 3000);
    }

    /** A sub-type's answers as Questions_Activity saves them, every answer "3"; done: Final_Completion. */
    /** Adds a copy of a stored question under a new id and question number. */
    protected void copyQuestion(String id, String newId, String number) {
        sql("insert into AMS_Questionnaires_Details select * from AMS_Questionnaires_Details where QUESTIONPAPERID=?", id);
        sql("update AMS_Questionnaires_Details set QUESTIONPAPERID=?, QuestionNumbers=?"
                + " where rowid=(select max(rowid) from AMS_Questionnaires_Details)", newId, number);
    }

    protected void saved(String school, String subType, String done) {
        sql("insert into AMS_InsertAnswers_Details (AMSTYPEID, QUESTIONPAPERID, QUESTIONName, QUESTIONTYPE, OPTIONS,"
                + " REMARKS, ANSWER, SCHOOLCODE, QuestionsInTelugu, QuestionNumbers, AMSSUBTYPEID, AMSSUBTYPENAME,"
                + " ReviewBarOptions, GUIDELINESENGLISH, GUIDELINESTELUGU, CreatedBy, Final_Completion) select AMSTYPEID,"
                + " QUESTIONPAPERID, QUESTIONName, QUESTIONTYPE, OPTIONS, '', '3', ?, QuestionsInTelugu, QuestionNumbers,"
                + " AMSSUBTYPEID, AMSSUBTYPENAME, ReviewBarOptions, GUIDELINESENGLISH, GUIDELINESTELUGU, ?, ?"
                + " from AMS_Questionnaires_Details where AMSSUBTYPENAME=?", school, HomeData.UserID, done, subType);
    }
}
