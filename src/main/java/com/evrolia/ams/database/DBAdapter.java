package com.evrolia.ams.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database, "database_live.db", created from SCHEMA below when absent.
 */
public class DBAdapter {
    public static final String SchoolImageData = "CREATE TABLE IF NOT EXISTS SchoolImageData (SchoolId TEXT, Latitude TEXT,"
            + " Longitude TEXT, ImageData TEXT, CreatedBy TEXT, IsSync TEXT)";

    // Questions_Activity reads the same columns from the questions and the answers table
    private static final String QUESTION_COLUMNS = "AMSTYPEID TEXT, QUESTIONPAPERID TEXT, QUESTIONName TEXT,"
            + " QUESTIONNameInTELUGU TEXT, QUESTIONTYPE TEXT, OPTIONS TEXT, REMARKS TEXT, ANSWER TEXT, SCHOOLCODE TEXT,"
            + " QuestionsInTelugu TEXT, QuestionNumbers TEXT, AMSSUBTYPEID TEXT, AMSSUBTYPENAME TEXT, ReviewBarOptions TEXT,"
            + " GUIDELINESENGLISH TEXT, GUIDELINESTELUGU TEXT, TotalCount TEXT, PresentCount TEXT, CreatedBy TEXT,"
            + " CreatedDate TEXT, Is_Sync TEXT";

    private static final String[] SCHEMA = {
            "CREATE TABLE AMS_LOGIN_DETAILS (UserID TEXT, Password TEXT, UserType TEXT, DistrictName TEXT, MandalName TEXT,"
                    + " ReviewMeeting TEXT, Name TEXT, Designation TEXT, Email TEXT, Mobile TEXT, month TEXT, year TEXT,"
                    + " AcademicsInSchool TEXT, ClassRoomDetails TEXT, review TEXT, Visits TEXT, WelcomeMsg TEXT)",
            "CREATE TABLE AMS_District_Details (DistrictId TEXT, DistrictName TEXT)",
            "CREATE TABLE TeacherDetails (SubjectId TEXT, SubjectName TEXT)",
            "CREATE TABLE AMS_SCHOOLDETAILS (SCHOOLID TEXT, SCHOOLNAME TEXT, LATITUDE TEXT, LONGITUDE TEXT, AMSTYPEI TEXT,"
                    + " AMSTYPEII TEXT, AMSTYPEIII TEXT, Scores TEXT, Classes TEXT, Teachers TEXT, TotalTeacher TEXT,"
                    + " OnlyDutyCnt TEXT, TeachersAbsent TEXT, Date TEXT, LeaveCnt TEXT, Visits TEXT, DistrictId TEXT,"
                    + " CreatedBy TEXT, CreatedDate TEXT, Is_Sync TEXT)",
            "CREATE TABLE AMS_MASTER (AMSTYPEID TEXT, AMSTYPENAME TEXT, AMSSUBTYPES TEXT, AMSSTATUS TEXT, CreatedBy TEXT,"
                    + " CreatedDate TEXT, Is_Sync TEXT)",
            "CREATE TABLE AMS_Questionnaires_Details (" + QUESTION_COLUMNS + ")",
            // answers stay unfinished ('N') until Feedback's submit marks them 'Y'
            "CREATE TABLE AMS_InsertAnswers_Details (" + QUESTION_COLUMNS + ", INTIME TEXT, OUTTIME TEXT,"
                    + " Final_Completion TEXT DEFAULT 'N')",
            SchoolImageData,
            "CREATE TABLE STUDENT_MASTER_DETAILS (StudentID TEXT, STUDENTNAME TEXT, AADHARNO TEXT, ClassId TEXT,"
                    + " Section TEXT, Roll_ID TEXT, IsAadhar_Accepted TEXT)",
            "CREATE TABLE TEACHER_MASTER_DETAILS (TeacherID TEXT, TeacherName TEXT, AADHARNO TEXT, IsAadhar_Accepted TEXT)",
            "CREATE TABLE AADHAAR_REQUEST_DETAILS (USERID TEXT, RESULT TEXT, SRT TEXT)"
    };

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        helper = new SQLiteOpenHelper(context, "database_live.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                for (String sql : SCHEMA) {
                    database.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    // creates the database from SCHEMA when it does not exist yet
    public void createDataBase() throws IOException {
        helper.getWritableDatabase();
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    // true when the table LACKS the column: LoginActivity then adds it with ALTER TABLE
    public boolean isFieldExist(String table, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        boolean missing = cursor.getColumnIndex(column) == -1;
        cursor.close();
        return missing;
    }

    // The cursor stays before its first row; getCount() fills its window now, so the rows and
    // their count stay readable after the cursor or the database is closed.
    public Cursor getTableDataCursor(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.getCount();
        return cursor;
    }

    public int getRowCount(String sql) {
        return (int) DatabaseUtils.longForQuery(db, sql, null);
    }

    // First column of the first row; "0" when there is no row, as ScoreActivity's IfNull(...,0) expects
    public String getSingleValue(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : "0";
        cursor.close();
        return value;
    }

    public List<String> getSingleColumnData(String sql) {
        ArrayList<String> values = new ArrayList<String>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    public long insertTableDate(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public Boolean updateTableData(String table, ContentValues values, String where) {
        return db.update(table, values, where, null) > 0;
    }

    // an empty or null where deletes every row
    public int deleteTableData(String table, String where) {
        return db.delete(table, where, null);
    }
}
