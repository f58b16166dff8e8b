/*
 * Runs question sections of a visit to ZPHS Tenali and checks the rows they write to
 * AMS_InsertAnswers_Details. It covers answering each question type, the guidelines popup, moving
 * with Previous and Next, and the submit checks. visit() logs in, opens the school from a point
 * within its premises and starts the visit, and openSubType opens one section. answer fills
 * questions starting at the one shown, and a null passes one question over unchanged. Saved rows
 * are compared as '|'-joined columns ordered by QUESTIONPAPERID + 0, which sorts the text ids as
 * numbers, so 15 comes after 7.
 */
package com.evrolia.ams;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.evrolia.ams.activities.Questions_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsActivityTest extends VisitTestBase {

    private Feedback visit() throws Exception {
        // 16.2431, 80.6401 lies about 0.015 km from ZPHS Tenali's stored 16.2430, 80.6400, well
        // inside the 1 km premises.
        return startVisit(openSchool(home("MEO101", "Meo@123"), "ZPHS Tenali", 16.2431, 80.6401));
    }

    @Test
    public void sectionIsAnsweredTypeByTypeAndSaved() throws Exception {
        Questions_Activity q = openSubType(visit(), "Reading");
        assertEquals(Arrays.asList("Observe Classroom Transaction", "Section : Reading", "Total Questions: 5", "01.",
                "Is the teacher using the textbook in class", "ఉపాధ్యాయుడు పాఠ్యపుస్తకం వాడుతున్నారా"),
                Arrays.asList(text(q, R.id.toolbar_title), text(q, R.id.Section_Text), text(q, R.id.no_ofQuestions),
                        text(q, R.id.question_id), text(q, R.id.question_name), text(q, R.id.question_name_telugu)));
        assertEquals(Arrays.asList("Yes", "No"), texts(q.findViewById(R.id.question_grp)));
        click(q, R.id.guildlinesPopUpTv);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The popup shows the English lines, a blank line, then the Telugu lines, each ending in a
        // newline.
        assertEquals("Watch the lesson for ten minutes\nNote how the textbook is used\n\nపది నిమిషాలు పాఠం గమనించండి\n"
                + "పాఠ్యపుస్తక వాడకం నమోదు చేయండి\n", shadowOf(popup).getMessage().toString());
        popup.dismiss();

        answer(q, "Yes", "Sita Devi");
        // Question 2 lists the teachers after a prompt entry.
        assertEquals(Arrays.asList("--Select Teacher--", "Ravi Kumar", "Sita Devi", "Anil Rao", "Lakshmi Bai", "Prasad Babu"), items(q));
        answer(q, null, null, "English", "18/25"); // the class is forgotten
        click(q, R.id.previousBtn);
        // Going back shows question 4 with its earlier choice still selected.
        assertEquals(Arrays.asList("04.", "English"), Arrays.asList(text(q, R.id.question_id),
                ((Spinner) q.findViewById(R.id.optionsSpinner)).getSelectedItem()));
        assertEquals(Arrays.asList("--Select Subjects--", "Telugu", "English", "Mathematics"), items(q));
        click(q, R.id.nextBtn);
        // The present/total answer shows as two boxes around the separator, read through their
        // common parent.
        assertEquals(Arrays.asList("18", "/", "25"), texts((View) q.findViewById(R.id.separator).getParent()));
        click(q, R.id.subMitBtn);
        // Submit names the unanswered question 3 and, after OK, jumps to it.
        assertEquals("Please Attempt Questions 3", dialogText());
        ok();
        assertEquals("03.", text(q, R.id.question_id));
        assertEquals(Arrays.asList("--Select Class--", "6", "7", "8"), items(q));
        answer(q, "7", null, null);
        click(q, R.id.subMitBtn);
        assertEquals("Data Saved Successfully", dialogText());
        // All five rows are saved with AMSTYPEID 1 and Final_Completion N.
        assertEquals(Arrays.asList("1|Yes|1|N", "2|Sita Devi|1|N", "3|7|1|N", "4|English|1|N", "5|18/25|1|N"),
                rows("select QUESTIONPAPERID, ANSWER, AMSTYPEID, Final_Completion from AMS_InsertAnswers_Details"
                        + " where SCHOOLCODE='28100101' and AMSSUBTYPENAME='Reading' order by QUESTIONPAPERID + 0"));
        ok();
        // Advancing the clock one second lets the delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(q.isFinishing());
    }

    /**
     * Typed answers left at once by Next (to a question that shows the same box) or Submit, and a review rating,
     * are saved; the sections reopen with them (one holds a RatingBar question) and save again in place.
     */
    @Test
    public void savedSectionReopensWithItsAnswers() throws Exception {
        Feedback f = visit();
        // This adds question 15 to the Writing section after question 7, as the saved rows show.
        copyQuestion("7", "15", "3");
        // No/3 answers No and gives review 3, which is saved in REMARKS.
        answerSection(f, "Reading", "No/3", "Sita Devi", "7", "English", "18/25");
        answerSection(f, "Writing", "4", "9", "5");
        assertEquals(Arrays.asList("1|No|3", "2|Sita Devi|", "3|7|", "4|English|", "5|18/25|", "6|4|", "7|9|", "15|5|"),
                rows("select QUESTIONPAPERID, ANSWER, REMARKS from AMS_InsertAnswers_Details order by QUESTIONPAPERID + 0"));

        Questions_Activity q = openSubType(f, "Reading");
        // Reopened, Reading shows its saved answer and its review checked.
        assertEquals(Arrays.asList("No", "3"), Arrays.asList(checked(q, R.id.question_grp), checked(q, R.id.ratingRbnGrpLinLay)));
        q = openSubType(f, "Writing");
        // The rating question shows its end labels, Poor and Good, with 4 checked.
        assertEquals(Arrays.asList("Poor", "Good", "4"), Arrays.asList(text(q, R.id.NoteOne), text(q, R.id.NoteTwo),
                checked(q, R.id.ratingRbnGrpLinLay)));
        click(q, R.id.nextBtn);
        assertEquals("9", text(q, R.id.enteryET));
        click(q, R.id.nextBtn);
        assertEquals("5", text(q, R.id.enteryET));
        click(q, R.id.previousBtn);
        click(q, R.id.previousBtn);
        // Only the rating changes, to 2; the other answers stay as they are.
        answer(q, "2", null, null);
        click(q, R.id.subMitBtn);
        assertEquals("Data Saved Successfully", dialogText());
        // Saving again replaces the rows in place: there are still three, and the labels are saved
        // joined by a comma.
        assertEquals(Arrays.asList("6|2|Poor,Good", "7|9|", "15|5|"), rows("select QUESTIONPAPERID, ANSWER, ReviewBarOptions"
                + " from AMS_InsertAnswers_Details where AMSSUBTYPENAME='Writing' order by QUESTIONPAPERID + 0"));
    }

    /** Two present/total questions in a row: the second starts empty, and what is typed into it stays its own. */
    @Test
    public void presentTotalQuestionsInARowKeepTheirOwnCounts() throws Exception {
        Feedback f = visit();
        // This adds question 16, of the present/total type, after question 5 in Reading.
        copyQuestion("5", "16", "6");
        Questions_Activity q = openSubType(f, "Reading");
        // The final null stops on question 16 without typing anything.
        answer(q, "Yes", "Sita Devi", "7", "English", "18/25", null);
        View boxes = (View) q.findViewById(R.id.separator).getParent();
        // The second present/total question starts empty instead of showing 18 and 25.
        assertEquals(Arrays.asList("", "/", ""), texts(boxes));
        answer(q, "20/30");
        click(q, R.id.previousBtn);
        // The same boxes show each question's own values when it is shown.
        assertEquals(Arrays.asList("18", "/", "25"), texts(boxes));
        click(q, R.id.nextBtn);
        click(q, R.id.subMitBtn);
        assertEquals("Data Saved Successfully", dialogText());
        assertEquals(Arrays.asList("5|18/25", "16|20/30"), rows("select QUESTIONPAPERID, ANSWER from AMS_InsertAnswers_Details"
                + " where QUESTIONTYPE='DoubleText' order by rowid"));
    }

    /** Each submit check names its own fault, jumps to it and saves nothing. */
    @Test
    public void submitChecksReportEachFault() throws Exception {
        Questions_Activity q = openSubType(visit(), "Reading");
        answer(q, null, "Sita Devi", "7", "English", null);
        click(q, R.id.subMitBtn);
        // Both missing questions are listed, separated by commas, and OK jumps to the first.
        assertEquals("Please Attempt Questions 1,5", dialogText());
        ok();
        assertEquals("01.", text(q, R.id.question_id));

        answer(q, "No", null, null, null, "18/25"); // "No" asks for a review
        click(q, R.id.subMitBtn);
        assertEquals("Please Select Review For Question NO's :1", dialogText());
        ok();
        assertEquals("01.", text(q, R.id.question_id));
        // The review buttons are now shown for question 1.
        assertTrue(shown(q, R.id.ratingRbnGrpLinLay));

        clickText(q.findViewById(R.id.ratingRbnGrpLinLay), "3"); // the review given
        answer(q, null, null, null, null, "30/25"); // more present than enrolled
        click(q, R.id.subMitBtn);
        // 30 present out of 25 enrolled is refused, and the screen jumps to question 5.
        assertEquals("Please enter valid Students present out of enrolled", dialogText());
        ok();
        assertEquals("05.", text(q, R.id.question_id));
        // None of the failed submits wrote a row.
        assertEquals(Arrays.asList("0"), rows("select count(*) from AMS_InsertAnswers_Details"));

        answer(q, "25/25");
        click(q, R.id.subMitBtn);
        assertEquals("Data Saved Successfully", dialogText());
        assertEquals(Arrays.asList("5"), rows("select count(*) from AMS_InsertAnswers_Details"));
    }

    private static List<String> items(Questions_Activity q) {
        Spinner s = q.findViewById(R.id.optionsSpinner);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            out.add((String) s.getItemAtPosition(i));
        }
        return out;
    }

    /** The texts of the checked buttons in a group. */
    private static String checked(Questions_Activity q, int group) {
        ViewGroup buttons = q.findViewById(group);
        // Starts empty, so a group with no checked button gives an empty string; several checked
        // buttons would be concatenated.
        String checked = "";
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((CompoundButton) buttons.getChildAt(i)).isChecked()) {
                checked += ((CompoundButton) buttons.getChildAt(i)).getText();
            }
        }
        return checked;
    }
}
