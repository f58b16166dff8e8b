package com.evrolia.ams;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrolia.ams.activities.Questions_Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends VisitTestBase {

    /**
     * Most tests need no seeding before the visit starts, so they use this shortcut.
     */
    private Feedback visit(String user, String pass) throws Exception {
        return startVisit(openSchool(home(user, pass), "ZPHS Tenali", 16.2431, 80.6401));
    }

    @Test
    public void sectionsShowSubTypesMarkAnsweredOnesAndOpenQuestionnaires() throws Exception {
        Homepage home = home("MEO101", "Meo@123");
        saved("28100101", "Writing", "N");
        saved("28100102", "Reading", "N"); // another school's answers mark nothing here
        sql("update AMS_MASTER set AMSTYPENAME='Facilities' where AMSTYPEID='2'"); // shown before type 1
        Feedback f = startVisit(openSchool(home, "ZPHS Tenali", 16.2431, 80.6401));
        // shownNames expands every group, so each type title is followed by its own sub-types.
        assertEquals(Arrays.asList("Facilities", "Infrastructure", "Records", "Observe Classroom Transaction", "Reading",
                "Writing"), shownNames(f));

        // Writing has unfinished answers for this school, so its row carries the adapter's
        // answered styling.
        View writing = subTypeRow(f, "Writing");
        assertEquals(View.VISIBLE, writing.findViewById(R.id.answeredMark).getVisibility());
        assertEquals(Color.parseColor("#1B5E20"), ((TextView) writing.findViewById(R.id.expandedListItem)).getCurrentTextColor());
        View reading = subTypeRow(f, "Reading");
        assertEquals(View.GONE, reading.findViewById(R.id.answeredMark).getVisibility());
        assertEquals(Color.BLACK, ((TextView) reading.findViewById(R.id.expandedListItem)).getCurrentTextColor());

        Intent q = clickSubType(f, "Reading");
        assertEquals(Questions_Activity.class.getName(), q.getComponent().getClassName());
        // The extras are read in the order amsId, schoolId, schoolName, clickBtnValue,
        // sectionType; Reading belongs to type 1, whose title is Observe Classroom Transaction.
        assertEquals(Arrays.asList("1", "28100101", "ZPHS Tenali", "Observe Classroom Transaction", "Reading"), extras(q));
        // The default here is false and on the next line true, so each assertion proves the extra
        // was set and not simply absent.
        assertTrue(q.getBooleanExtra("isShowMasterdata", false));
        assertFalse(q.getBooleanExtra("UserDetails", true));
        q = clickSubType(f, "Writing"); // saved answers: the questionnaire resumes them
        assertFalse(q.getBooleanExtra("isShowMasterdata", true));
        assertEquals(Arrays.asList("2", "28100101", "ZPHS Tenali", "Facilities", "Records"), extras(clickSubType(f, "Records")));
    }

    @Test
    public void submitUploadsAllObservationsOnceEverySubTypeIsAnswered() throws Exception {
        Feedback f = visit("MEO101", "Meo@123");
        // Records is left unanswered, so the submit below must refuse and nothing may reach
        // insertAcademicData.
        answerSection(f, "Reading", "No/3", "Sita Devi", "7", "English", "18/25");
        answerSection(f, "Writing", "4", "12");
        answerSection(f, "Infrastructure", "Yes", "Partly");
        click(f, R.id.submit);
        assertEquals("Please complete all the Observations", dialogText());
        ok();
        assertFalse(service.calls().contains("insertAcademicData"));

        // Question 16 appears among the sent answers as the third Records answer.
        copyQuestion("10", "16", "3");
        sql("update AMS_Questionnaires_Details set REMARKS='8' where QUESTIONPAPERID='10'"); // digits only, then free text
        answerSection(f, "Records", "6", "5", "6 & 1 <torn>");
        click(f, R.id.submit);
        settle();
        assertEquals("Data Inserted Successfully", dialogText());
        Map<String, String> sent = new TreeMap<>();
        for (Map<String, String> a : service.answers()) {
            assertEquals("28100101", a.get("schoolID"));
            sent.put(a.get("questionID"), a.get("questionValue") + "|" + a.get("questionRemark"));
        }
        // The TreeMap orders keys as strings, so "10", "11" and "16" sort before "2".
        assertEquals("{1=No|3, 10=6|8, 11=5|, 16=6 & 1 <torn>|, 2=Sita Devi|, 3=7|, 4=English|, 5=18/25|, 6=4|, 7=12|, 8=Yes|,"
                + " 9=Partly|}", sent.toString());
        // 5 Reading, 2 Writing, 2 Infrastructure and 3 Records answers make 12; because the map
        // collapses duplicate ids, this count also shows that no question was sent twice.
        assertEquals(12, service.answers().size());
        assertEquals(Arrays.asList("0"), rows("select count(*) from AMS_InsertAnswers_Details"));

        // Remembers where the calls made so far end, so the first call after OK can be checked.
        int logins = service.calls().size();
        ok();
        settle();
        assertEquals("loginService", service.calls().get(logins)); // the login data reloaded
        assertEquals(NewVisit.class.getName(), nextStarted(f).getComponent().getClassName());
    }

    @Test
    public void offlineSubmitKeepsTheVisitForLater() throws Exception {
        Feedback f = visit("MEO101", "Meo@123");
        for (String subType : new String[]{"Reading", "Writing", "Infrastructure", "Records"}) {
            saved("28100101", subType, "N");
        }
        offline();
        click(f, R.id.submit);
        assertEquals("Data Saved Successfully", dialogText());
        // Offline, every row is marked 'Y' and kept in the table instead of being sent.
        assertEquals(Arrays.asList("Y|11"), rows("select Final_Completion, count(*) from AMS_InsertAnswers_Details group by 1"));
        int calls = service.calls().size();
        ok();
        settle();
        assertEquals(NewVisit.class.getName(), nextStarted(f).getComponent().getClassName());
        // Confirming the dialog offline makes no service call at all.
        assertEquals(calls, service.calls().size());
        assertTrue(service.answers().isEmpty());
    }

    /** Which sub-types the submit counts (those shown) and what counts as answered (this school's unfinished ones). */
    @Test
    public void submitCountsTheShownSubTypesAnsweredForThisSchool() throws Exception {
        // This user sees only type 1, so its three names are all the submit must find answered.
        Feedback f = visit("HM301", "Hm@123");
        assertEquals(Arrays.asList("Observe Classroom Transaction", "Reading", "Writing"), shownNames(f));
        saved("28100101", "Reading", "N");
        // Rows of another school, and this school's rows already marked 'Y', do not count as
        // answered, so Writing is still missing.
        saved("28100102", "Writing", "N");
        saved("28100101", "Writing", "Y"); // submitted before
        click(f, R.id.submit);
        assertEquals("Please complete all the Observations", dialogText());
        ok();

        saved("28100101", "Writing", "N");
        click(f, R.id.submit);
        settle();
        assertEquals("Data Inserted Successfully", dialogText());
        List<String> sent = new ArrayList<>();
        for (Map<String, String> a : service.answers()) {
            sent.add(a.get("schoolID") + ":" + a.get("questionID"));
        }
        // Writing's questions 6 and 7 appear twice, once from the 'Y' rows and once from the 'N'
        // rows, so this school's rows are sent whatever their Final_Completion.
        assertEquals(Arrays.asList("28100101:1", "28100101:2", "28100101:3", "28100101:4", "28100101:5",
                "28100101:6", "28100101:7", "28100101:6", "28100101:7"), sent);
        // Only the other school's unfinished rows remain after the upload.
        assertEquals(Arrays.asList("28100102|N|2"), rows("select SCHOOLCODE, Final_Completion, count(*) from AMS_InsertAnswers_Details group by 1, 2"));
    }

    private static List<String> shownNames(Feedback f) {
        subTypeRow(f, "Reading"); // expands every type
        ExpandableListView list = f.findViewById(R.id.expandableamsMaster_List);
        List<String> names = new ArrayList<>();
        // Only rows the list has laid out are its children, and texts skips views that are not
        // visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.addAll(texts(list.getChildAt(i)));
        }
        // Drops the answered mark's label so that only group and sub-type names remain.
        names.removeAll(Arrays.asList("\u2713 Saved"));
        return names;
    }

    private static List<String> extras(Intent q) {
        return Arrays.asList(q.getStringExtra("amsId"), q.getStringExtra("schoolId"), q.getStringExtra("schoolName"),
                q.getStringExtra("clickBtnValue"), q.getStringExtra("sectionType"));
    }
}
