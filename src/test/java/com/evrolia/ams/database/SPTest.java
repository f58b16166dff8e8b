/*
 * Fills the student, teacher and Aadhaar request tables with fixed rows and runs SP's report SQL
 * through DBAdapter, comparing each result row with its columns joined by "|". Each test gets a
 * newly opened DBAdapter in @Before, closed in @After.
 */
package com.evrolia.ams.database;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** database.SP's attendance report queries, run on the app's database. Day 2024-06-03. */
@RunWith(RobolectricTestRunner.class)
public class SPTest {
    private static final String DAY = "2024-06-03";
    private DBAdapter db;

    @Before
    public void fill() {
        db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // Students are inserted out of id order, so an S1, S2, S3 result from rows(), which keeps
        // cursor order, shows the query itself orders them.
        insert("STUDENT_MASTER_DETAILS", "StudentID,STUDENTNAME,AADHARNO,ClassId,Section,Roll_ID,IsAadhar_Accepted",
                "S3,Chitra,345678909012,7,A,1,Y", "S2,Bala,234567895678,6,A,2,N", "S1,Asha,123456781234,6,A,1,Y");
        insert("TEACHER_MASTER_DETAILS", "TeacherID,TeacherName,AADHARNO,IsAadhar_Accepted",
                "T2,Sita,567890127890,Y", "T1,Ravi,456789013456,Y", "T3,Uma,678901234567,N");
        // On 2024-06-03: S1 succeeds and then gets Already Captured, S2 fails three times, T1
        // captures in and out, and T2 fails once before capturing in; S3's only success is on the
        // day before.
        insert("AADHAAR_REQUEST_DETAILS", "USERID,RESULT,SRT",
                "S1,Success,2024-06-03 09:10:00", "S1,Attendance Already Captured,2024-06-03 09:12:00",
                "S2,Finger print mismatch,2024-06-03 09:11:00", "S2,Finger print mismatch,2024-06-03 09:13:00",
                "S2,Invalid Aadhaar,2024-06-03 09:15:00", "S3,Success,2024-06-02 09:00:00",
                "T1,In Time of Teacher is Captured,2024-06-03 09:00:00", "T1,Out Time of Teacher is Captured,2024-06-03 16:30:00",
                "T2,Finger print mismatch,2024-06-03 09:05:00", "T2,In Time of Teacher is Captured,2024-06-03 09:07:00");
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void aadhaarNumbersShowEightStarsAndTheLastFourDigits() {
        // Each 12-digit number keeps only its last four digits behind eight stars, as in
        // 123456781234 → ********1234.
        assertEquals(Arrays.asList("S1|Asha|********1234|6|A|1|Y", "S2|Bala|********5678|6|A|2|N", "S3|Chitra|********9012|7|A|1|Y"),
                rows(SP.All_Student_Details_SP()));
        assertEquals(Arrays.asList("S3|Chitra|********9012|7|A|1|Y"), rows(SP.ClassID_Student_Details_SP("7")));
        assertEquals(Arrays.asList("T1|Ravi|********3456|Y", "T2|Sita|********7890|Y", "T3|Uma|********4567|N"),
                rows(SP.Teacher_Details_SP()));
    }

    @Test
    public void attendanceIsPresentOnlyWithACaptureThatDay() {
        assertEquals(Arrays.asList("S1|Asha|6|Present", "S2|Bala|6|Absent", "S3|Chitra|7|Absent"),
                sorted(SP.ALL_Student_Attendance_SP(DAY)));
        assertEquals(Arrays.asList("S1|Asha|6|Present", "S2|Bala|6|Absent"), sorted(SP.ClassID_Student_Attendance_SP(DAY, "6")));
        // S3 is Absent on DAY but Present when queried for 2024-06-02, the day of its only
        // success.
        assertEquals(Arrays.asList("S3|Chitra|7|Present"), sorted(SP.ClassID_Student_Attendance_SP("2024-06-02", "7")));
        // T2's empty out-time column must be an empty string, not NULL, because rows() would print
        // a null as the word null.
        assertEquals(Arrays.asList("T1|Ravi|09:00:00|16:30:00|Present", "T2|Sita|09:07:00||Present", "T3|Uma|||Absent"),
                sorted(SP.Teacher_Attendance_SP(DAY)));
    }

    @Test
    public void failureAndSuccessFigures() {
        // Finger print mismatch comes from S2 twice and T2 once, giving 2 distinct ids and 3
        // attempts.
        assertEquals(Arrays.asList("Finger print mismatch|2|3", "Invalid Aadhaar|1|1"), sorted(SP.Failure_Analysis_SP(DAY)));
        // class, members, unique ids, attempts, success, failure, success %
        assertEquals(Arrays.asList("6|2|2|5|1|1|50", "7|1|0|0|0|0|0"), rows(SP.Student_Success_Analysis_SP(DAY)));
        // T1 and T2 both capture a time, so success is 2 and failure is 0 even though T2 also had
        // a mismatch; 2 of the 2 ids that tried gives 100.
        assertEquals(Arrays.asList("TEACHERS|3|2|4|2|0|100"), rows(SP.Teacher_Success_Analysis_SP(DAY)));
        // Combined across 6 people: 4 ids tried with 5+4=9 attempts; successes are S1, T1 and T2,
        // the failure is S2, and 3 of 4 gives 75.
        assertEquals(Arrays.asList("6|4|9|3|1|75"), rows(SP.Total_Success_Analysis_SP3(DAY)));
    }

    /**
     * Columns and row values are both split on commas, so a value must not contain a comma; every
     * value is stored as a string.
     */
    private void insert(String table, String columns, String... rows) {
        String[] c = columns.split(",");
        for (String row : rows) {
            String[] v = row.split(",");
            ContentValues values = new ContentValues();
            for (int i = 0; i < c.length; i++) {
                values.put(c[i], v[i]);
            }
            db.insertTableDate(table, values);
        }
    }

    /** Each row's columns joined with "|". */
    private List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        Cursor cursor = db.getTableDataCursor(sql);
        while (cursor.moveToNext()) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString returns null for a NULL column, and StringBuilder appends that as the
                // text "null".
                b.append(i > 0 ? "|" : "").append(cursor.getString(i));
            }
            out.add(b.toString());
        }
        cursor.close();
        return out;
    }

    /**
     * Used where the query's row order is not fixed, so only the set of rows is compared.
     */
    private List<String> sorted(String sql) {
        List<String> out = rows(sql);
        Collections.sort(out);
        return out;
    }
}
