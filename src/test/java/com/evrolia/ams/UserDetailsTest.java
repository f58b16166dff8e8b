/*
 * Follows End Meeting's next steps. UserDetails shows the logged-in MEO's details, then Proceed
 * opens Questions_Activity for AMS type 4 with the UserDetails flag. The three meeting questions
 * are answered with the second one skipped, so Submit names question 13 and returns to it. After
 * question 13 is filled in, a Submit with the stub service stopped fails. A fresh service then
 * accepts the retry. The final asserts check the three uploaded answers, the personal-details XML
 * and that no local type-4 answers remain.
 */
package com.evrolia.ams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrolia.ams.activities.Questions_Activity;
import com.evrolia.ams.activities.UserDetails;
import com.evrolia.ams.database.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserDetailsTest extends AmsTestBase {

    @Test
    public void userDetailsThenMeetingQuestionsUploadAnswersAndPersonalDetails() throws Exception {
        home("MEO101", "Meo@123");
        // Setting each type-4 question's number equal to its id makes the numbers in messages (12
        // to 14) match the question ids in the uploaded answers.
        sql("update AMS_Questionnaires_Details set QuestionNumbers=QUESTIONPAPERID where AMSTYPEID='4'"); // 12 to 14

        // End Meeting opened it
        UserDetails details = Robolectric.buildActivity(UserDetails.class).setup().get();
        assertEquals(Arrays.asList("K Ravi", "Mandal Educational Officer", "Riverside", "meo101@example.org", "9000000101"),
                Arrays.asList(text(details, R.id.udName), text(details, R.id.udDesignation), text(details, R.id.udDistrict),
                        text(details, R.id.udEmail), text(details, R.id.udMobile)));
        details.findViewById(R.id.udProceedBtn).performClick();
        Intent intent = nextStarted(details);
        assertEquals(Questions_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("amsId"));
        assertTrue(intent.getBooleanExtra("UserDetails", false));

        Questions_Activity q = Robolectric.buildActivity(Questions_Activity.class, intent).setup().get();
        assertEquals("Total Questions: 3", text(q, R.id.no_ofQuestions));
        assertEquals("Was the monthly review meeting held", text(q, R.id.question_name));
        ((RadioGroup) q.findViewById(R.id.question_grp)).getChildAt(0).performClick(); // Yes
        q.findViewById(R.id.nextBtn).performClick(); // question 2 (Text) left empty
        q.findViewById(R.id.nextBtn).performClick();
        // The fourth rating on question 3 is sent later as the value "4" for question 14.
        q.findViewById(R.id.fourRbn).performClick();
        // Submit with question 13 empty is refused; the message names it, and the screen then
        // shows that question again.
        q.findViewById(R.id.subMitBtn).performClick();
        assertEquals("Please Attempt Questions 13", okDialog());
        assertEquals("Officers who attended the meeting", text(q, R.id.question_name));
        EditText entry = (EditText) q.findViewById(R.id.enteryET);
        // Focus comes before the text, as it would when a user taps the box and types.
        entry.requestFocus();
        entry.setText("6");
        q.findViewById(R.id.nextBtn).performClick();
        // Stopping the stub service makes the upload fail with the connection message; the answer
        // typed for question 13 has to survive the back and next that follow, since the final
        // upload still sends "6".
        service.stop(); // the upload fails; a look back, then Submit again
        q.findViewById(R.id.subMitBtn).performClick();
        settle();
        assertEquals("Failed to connect to the server", okDialog());
        q.findViewById(R.id.previousBtn).performClick();
        assertEquals("Officers who attended the meeting", text(q, R.id.question_name));
        q.findViewById(R.id.nextBtn).performClick();
        // The field is reassigned to a fresh service, so the later asserts read only what the
        // successful submit sent.
        service = AppStart.prepare(app);
        q.findViewById(R.id.subMitBtn).performClick();
        settle();
        assertEquals("Data Saved Successfully", okDialog());
        assertEquals(3, service.answers().size());

        Map<String, String> sent = new HashMap<>();
        for (Map<String, String> a : service.answers()) {
            assertEquals("4", a.get("amsTypeID"));
            // For meeting answers the schoolID field carries the user id, not a school code.
            assertEquals("MEO101", a.get("schoolID"));
            sent.put(a.get("questionID"), a.get("questionValue"));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("12", "Yes");
        expected.put("13", "6");
        expected.put("14", "4");
        assertEquals(expected, sent);
        assertEquals("<personalXML><PersonalDetails><UserID>MEO101</UserID><Name>K Ravi</Name><Designation>Mandal Educational Officer"
                        + "</Designation><District>Riverside</District><Email>meo101@example.org</Email><MobileNo>9000000101</MobileNo>"
                        + "</PersonalDetails></personalXML>", service.lastParam("uploadPersonalDetails", "personalXML"));
        DBAdapter db = new DBAdapter(app);
        db.open();
        // After a successful upload no saved type-4 answers are left in the local table.
        assertEquals(0, db.getRowCount("select count(*) from AMS_InsertAnswers_Details where AMSTYPEID=4"));
        db.close();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, closed with its OK button. */
    private static String okDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.message_textView)).getText().toString();
        d.findViewById(R.id.ok_button).performClick();
        return msg;
    }
}
