/*
 * Runs one questionnaire section on screen. It loads the question rows for an AMS type from the
 * local database, taking them either from the master question table or from saved but unfinished
 * answers, turns each row into a QuestionModel in modelList, and shows them one at a time.
 * questionPosition indexes modelList and questionModel holds the shown item; every navigation
 * path sets both, clears the dynamic radio buttons and then calls viewQuestions, which picks the
 * input widget by question type and installs listeners that write answers back into the models.
 * Submit checks every model, reports problem questions by number and jumps to the first one, or
 * else writes all answers to AMS_InsertAnswers_Details; for amsId "4" it also uploads them as XML
 * through RequestServer, whose Success and Fail callbacks end the flow. A guidelines menu opens an
 * English or Telugu PDF from external storage and downloads it first with DownloadFile when it is
 * missing.
 */
package com.evrolia.ams.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.Feedback;
import com.evrolia.ams.HomeData;
import com.evrolia.ams.QuestionModel;
import com.evrolia.ams.R;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.evrolia.ams.server.WebserviceCall.xmlText;

/**
 * Listens to the Next, Previous, Submit and guidelines buttons, and acts as ServerResponseListener
 * so that the upload started on submit reports back through Success, Fail and NetworkNotAvail.
 */
public class Questions_Activity extends AppCompatActivity implements View.OnClickListener, ServerResponseListener {


    public static List<QuestionModel> AllListQuestions;
    /**
     * Rebuilt for every row read in onCreate and handed to that row's QuestionModel, so each model
     * gets its own option texts; after loading, these static fields refer to the last row's lists.
     */
    public static List<String> queList;
    /**
     * Parallel to queList: entry i is the flag written after the hyphen for option i. A "Y" means
     * that picking that option shows the remark and rating section, and submit then requires a
     * remark for it.
     */
    public static List<String> status_edit;
    /**
     * Question numbers whose chosen option is flagged "Y" but whose remark is still empty. Filled
     * on submit; when it is not empty it is reported sorted and nothing is saved.
     */
    ArrayList<Integer> NotAttempReason;
    /**
     * XML payload for the upload path: an amsXML root holding one AMSLIST element for each saved
     * row of type "4".
     */
    StringBuilder QuesAns;
    TextView Section_Text;
    ImageView amsGuidlines;
    /**
     * Name of the guidelines PDF chosen in the menu. Every file check, open and download builds
     * its path from this field under the external storage root.
     */
    String amsGuidlinesPdf;
    String amsId;
    ImageView back_arrow;
    RadioButton btn;
    List<String> classesSpnrList;
    Cursor cursor;
    DBAdapter db;
    EditText editText_blank;
    EditText enteryET;
    RadioButton fiveRbn;
    RadioButton fourRbn;
    ImageView guildlinesPopUpTv;
    String inTime;
    /**
     * True when the questions come from the master table; submit then inserts new answer rows
     * instead of updating existing ones, and clears it once they are inserted.
     */
    boolean isShowMasterdata;
    /**
     * All questions of the section in database order. questionPosition, positionNext and the
     * indexes found by the submit checks all refer to entries of this list.
     */
    List<QuestionModel> modelList;
    FloatingActionButton nextBtn;
    TextView no_ofQuestions;
    /**
     * Question numbers left unanswered, collected on submit. Duplicates can occur while collecting
     * and are removed before the message is built.
     */
    ArrayList<Integer> notAnsQuestionsList;
    RadioButton oneRbn;
    Spinner optionsSpinner;
    String outTime;
    FloatingActionButton previousBtn;
    ProgressDialog progressDialog;
    /**
     * The question currently on screen. The listeners installed by viewQuestions store answers
     * into whichever model this field holds when they fire.
     */
    QuestionModel questionModel;
    TextView question_id;
    TextView question_name;
    TextView question_name_telugu;
    RadioGroup questionsGroup;
    private List<QuestionModel> questionsList;
    LinearLayout ratingBarLinLay;
    LinearLayout ratingRbnGrpLinLay;
    String remarksStr;
    EditText remarks_editText;
    String schoolCode;
    String sectionType;
    TextView separator;
    Button subMitBtn;
    List<String> subjectsList;
    RadioButton threeRbn;
    TextView toolbar_title;
    EditText total_count;
    List<String> treasurySpnr;
    RadioButton twoRbn;
    /**
     * Edit flag of the radio option chosen last, looked up by matching the option text in the
     * group listener.
     */
    String vieweditValue;
    private List<QuestionModel> selectedList;
    private List<QuestionModel> selectedEditList;
    private List<QuestionModel> selectedEditRemarks;
    /**
     * Index into modelList of the question on screen. Next and Previous move it by one, and the
     * submit checks may move it to a question that needs attention, which the OK button of the
     * dialog then shows.
     */
    int questionPosition;
    /**
     * Index that the focus-loss listeners of the text boxes write into. Next sets it to the new
     * index minus one and Previous to the new index plus one, so in both cases it points at the
     * question that was on screen before the move while the new one is drawn; viewQuestions then
     * points it at the shown question.
     */
    int positionNext;
    /**
     * Text of the option checked last in the dynamic radio group; starts empty.
     */
    String radioBtnValue;
    /**
     * Submit flags, reset to true on every submit. isShowError turns false when a flagged option
     * lacks its remark, and isShowErrorOne turns false when a present/total answer has present
     * above total; either one stops the save.
     */
    boolean isShowError;
    boolean isShowErrorOne;
    /**
     * When true, the queries in onCreate ignore sectionType, and the saved-answer query looks for
     * rows with an empty SCHOOLCODE instead of the school passed in.
     */
    boolean UserDetails;

    /**
     * Starts navigation at the first question with both submit flags set to true; onCreate later
     * replaces selectedList with a new list.
     */
    public Questions_Activity() {

        this.selectedList = new ArrayList();
        this.selectedEditList = new ArrayList();
        this.selectedEditRemarks = new ArrayList();
        this.questionPosition = 0;
        this.positionNext = 0;
        this.radioBtnValue = "";
        this.isShowError = true;
        this.isShowErrorOne = true;
        this.UserDetails = false;
    }

    /**
     * Reports whether an active network is connected; with no active network at all it returns
     * false. Submit calls it before building the upload and skips the upload when it returns
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String sqlValue(String value) {
        // A null value passes through unchanged. Every variable value concatenated into the
        // queries of this activity goes through here first.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the launch extras amsId, schoolId, isShowMasterdata, UserDetails and sectionType, and
     * later clickBtnValue, then loads the subject list and the questions, binds the views and
     * draws the first question. Both database reads run here on the main thread and any exception
     * is only printed, so a failed load leaves modelList with whatever rows were built before the
     * failure.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        db = new DBAdapter(this);

        // amsId filters every question query below. Submit also compares it with "4" to decide on
        // the upload, and the Text widget compares it with "1" to limit input.
        amsId = getIntent().getStringExtra("amsId");

        schoolCode = getIntent().getStringExtra("schoolId");
        isShowMasterdata = getIntent().getBooleanExtra("isShowMasterdata", false);
        UserDetails = getIntent().getBooleanExtra("UserDetails", false);

        sectionType = getIntent().getStringExtra("sectionType");

        selectedList = new ArrayList();
        // The Treasury/teacher and Class spinners take their items straight from these HomeData
        // lists, so those lists should be filled before this screen shows such a question.
        treasurySpnr = HomeData.treasuryList;
        classesSpnrList = HomeData.classesList;

        try {
            db.open();
            Cursor cursor = this.db.getTableDataCursor("select *  from TeacherDetails");
            this.subjectsList = new ArrayList();
            // Index 0 is a header entry. The spinner listener treats picking it as no answer, so
            // real subjects start at index 1.
            this.subjectsList.add("--Select Subjects--");
            cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // One entry is added per TeacherDetails row, so a subject that appears in several
                // rows is listed several times.
                while (!cursor.isAfterLast()) {
                    cursor.getString(cursor.getColumnIndex("SubjectId"));
                    String SubjectName = cursor.getString(cursor.getColumnIndex("SubjectName"));
                    this.subjectsList.add(SubjectName);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            this.db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Timestamp with milliseconds, in the same format used for every in and out time;
        // viewQuestions overwrites it each time a question is drawn.
        inTime = sdf2.format(c1.getTime());
        modelList = new ArrayList<>();

        previousBtn = (FloatingActionButton) findViewById(R.id.previousBtn);
        nextBtn = (FloatingActionButton) findViewById(R.id.nextBtn);
        question_name = (TextView) findViewById(R.id.question_name);
        question_name_telugu = (TextView) findViewById(R.id.question_name_telugu);
        no_ofQuestions = (TextView) findViewById(R.id.no_ofQuestions);
        questionsGroup = (RadioGroup) findViewById(R.id.question_grp);

        editText_blank = (EditText) findViewById(R.id.editText_blank);
        total_count = (EditText) findViewById(R.id.total_count);

        guildlinesPopUpTv = (ImageView) findViewById(R.id.guildlinesPopUpTv);

        enteryET = (EditText) findViewById(R.id.enteryET);
        // The inputs that depend on the question type start hidden; viewQuestions shows the one
        // that matches each question's type.
        enteryET.setVisibility(View.GONE);

        ratingRbnGrpLinLay = (LinearLayout) findViewById(R.id.ratingRbnGrpLinLay);
        ratingRbnGrpLinLay.setVisibility(View.GONE);

        ratingBarLinLay = (LinearLayout) findViewById(R.id.ratingBarLinLay);
        ratingBarLinLay.setVisibility(View.GONE);

        separator = (TextView) findViewById(R.id.separator);
        subMitBtn = (Button) findViewById(R.id.subMitBtn);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        amsGuidlines = (ImageView) findViewById(R.id.amsGuidlines);
        question_id = (TextView) findViewById(R.id.question_id);
        Section_Text = (TextView) findViewById(R.id.Section_Text);
        optionsSpinner = (Spinner) findViewById(R.id.optionsSpinner);

        oneRbn = (RadioButton) findViewById(R.id.oneRbn);
        twoRbn = (RadioButton) findViewById(R.id.twoRbn);
        threeRbn = (RadioButton) findViewById(R.id.threeRbn);
        fourRbn = (RadioButton) findViewById(R.id.fourRbn);
        fiveRbn = (RadioButton) findViewById(R.id.fiveRbn);

        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        subMitBtn.setOnClickListener(this);
        guildlinesPopUpTv.setOnClickListener(this);

        guildlinesPopUpTv.setVisibility(View.GONE);

        // Previous stays hidden on the first question and Submit stays hidden until the last one;
        // viewQuestions shows Submit at once when the section has a single question.
        previousBtn.setVisibility(View.GONE);
        subMitBtn.setVisibility(View.GONE);
        subMitBtn.setClickable(true);
        try {
            this.db.open();
            // Four queries. With UserDetails, rows are matched by amsId only, either from the
            // master table or from unfinished saved answers (Final_Completion 'N') with an empty
            // SCHOOLCODE. Without it, rows are also matched by section name, and saved answers
            // must belong to this school. The inner if/else is the whole body of the unbraced
            // outer if, so the next else if belongs to the UserDetails test.
            if (this.UserDetails)
                if (this.isShowMasterdata) {
                    cursor = this.db.getTableDataCursor("select *  from AMS_Questionnaires_Details where AMSTYPEID='" + sqlValue(amsId) + "'");
                } else {
                    cursor = this.db.getTableDataCursor("select *  from AMS_InsertAnswers_Details where AMSTYPEID='" + sqlValue(amsId) + "' AND SCHOOLCODE='' AND Final_Completion='N'");
                }
            else if (this.isShowMasterdata) {
                cursor = this.db.getTableDataCursor("select *  from AMS_Questionnaires_Details where AMSTYPEID='" + sqlValue(amsId) + "' AND AMSSUBTYPENAME='" + sqlValue(sectionType) + "'");
            } else {
                cursor = this.db.getTableDataCursor("select *  from AMS_InsertAnswers_Details where AMSTYPEID='" + sqlValue(amsId) + "' AND SCHOOLCODE='" + sqlValue(schoolCode) + "' AND AMSSUBTYPENAME='" + sqlValue(sectionType) + "' AND Final_Completion='N'");
            }
            cursor.getCount();

            // Every column below is read from whichever table was queried, so both tables must
            // provide all of them. A missing column gives index -1, the read fails, and the catch
            // further down keeps only the rows already built.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // New lists for each row, so that no two models share the same option lists.
                    status_edit = new ArrayList();
                    queList = new ArrayList();
                    String QUESTIONPAPERID = cursor.getString(cursor.getColumnIndex("QUESTIONPAPERID"));
                    cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                    String QUESTIONName = cursor.getString(cursor.getColumnIndex("QUESTIONName"));

                    cursor.getString(cursor.getColumnIndex("QUESTIONNameInTELUGU"));
                    cursor.getString(cursor.getColumnIndex("QUESTIONTYPE"));

                    String OPTIONS = cursor.getString(cursor.getColumnIndex("OPTIONS"));
                    String REMARKS = cursor.getString(cursor.getColumnIndex("REMARKS"));

                    String ANSWER = cursor.getString(cursor.getColumnIndex("ANSWER"));
                    cursor.getString(cursor.getColumnIndex("SCHOOLCODE"));

                    cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    cursor.getString(cursor.getColumnIndex("CreatedDate"));
                    cursor.getString(cursor.getColumnIndex("Is_Sync"));
                    String questionType = cursor.getString(cursor.getColumnIndex("QUESTIONTYPE"));

                    String TotalCount = cursor.getString(cursor.getColumnIndex("TotalCount"));
                    String PresentCount = cursor.getString(cursor.getColumnIndex("PresentCount"));
                    String AMSSUBTYPEID = cursor.getString(cursor.getColumnIndex("AMSSUBTYPEID"));
                    String AMSSUBTYPENAME = cursor.getString(cursor.getColumnIndex("AMSSUBTYPENAME"));

                    String QuestionsInTelugu = cursor.getString(cursor.getColumnIndex("QuestionsInTelugu"));
                    String GUIDELINESENGLISH = cursor.getString(cursor.getColumnIndex("GUIDELINESENGLISH"));
                    String GUIDELINESTELUGU = cursor.getString(cursor.getColumnIndex("GUIDELINESTELUGU"));
                    String QuestionNumbers = cursor.getString(cursor.getColumnIndex("QuestionNumbers"));
                    String ReviewBarOptions = cursor.getString(cursor.getColumnIndex("ReviewBarOptions"));

                    // options are stored as "option-editFlag" pairs separated by commas
                    String[] arrayStr = OPTIONS.split(",");

                    // Example: OPTIONS "Yes-N,No-Y" gives the texts [Yes, No] and the flags [N,
                    // Y]. Only the piece before the first hyphen becomes the text and the piece
                    // after it the flag, so an item without a hyphen throws here, and an option
                    // text cannot contain a comma or a hyphen.
                    for (String subsorderID : arrayStr) {
                        String[] listsplit = subsorderID.split("-");
                        String options = listsplit[0];
                        String edit_identification = listsplit[1];
                        status_edit.add(edit_identification);
                        queList.add(options);
                    }

                    modelList.add(new QuestionModel(QUESTIONName, QUESTIONPAPERID, queList, status_edit, REMARKS, "", "", false, false, false, "", ANSWER, REMARKS, questionType, OPTIONS, AMSSUBTYPEID, AMSSUBTYPENAME, QuestionsInTelugu, "", TotalCount, PresentCount, "", "", 0, GUIDELINESENGLISH, GUIDELINESTELUGU, QuestionNumbers, ReviewBarOptions));
                    cursor.moveToNext();
                }
                // Cursor and connection are closed in both cases. In the empty case the toast is
                // shown as well, modelList stays empty and no question is drawn.
                cursor.close();
                this.db.close();
            } else {
                cursor.close();
                this.db.close();
                Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows how many questions were loaded; the count is 0 when the query returned nothing or
        // failed before the first row.
        no_ofQuestions.setText("Total Questions: " + modelList.size());

        // Keeps the soft keyboard closed when the screen opens, even if a text box takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        String clickBtnValue = getIntent().getStringExtra("clickBtnValue");
        // The title is whatever label the caller passed as clickBtnValue.
        toolbar_title.setText(clickBtnValue);

        // The toolbar arrow asks for the same confirmation as the hardware back key.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onbackmethod();
            }
        });

        // Guidelines menu. Choosing English or Telugu sets amsGuidlinesPdf first, because
        // filexist, checkFileIsAvail, readpdf and DownloadFile all build their path from that
        // field. If the PDF is already on external storage, a second menu offers to download it
        // again or to view it. Otherwise it is opened when present, downloaded when a network is
        // available, or an information dialog reports that there is no network.
        amsGuidlines.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final PopupMenu popup = new PopupMenu(Questions_Activity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popupmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        boolean flag = true;
                        switch (menuItem.getItemId()) {
                            case R.id.englisg:
                                Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                try {
                                    if (Questions_Activity.this.filexist()) {
                                        final PopupMenu popup = new PopupMenu(Questions_Activity.this, view);
                                        MenuInflater inflater = popup.getMenuInflater();
                                        inflater.inflate(R.menu.menu, popup.getMenu());
                                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            public boolean onMenuItemClick(MenuItem item) {
                                                switch (item.getItemId()) {
                                                    case R.id.downloadAmsGuidlines:
                                                        // Download again: the stored copy is deleted, so the
                                                        // availability check that follows fails and the file
                                                        // is fetched anew when a network is available.
                                                        // DownloadFile writes to the path named by
                                                        // amsGuidlinesPdf, so the field must hold this name
                                                        // when the task starts.
                                                        File fileData = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf);
                                                        if (Questions_Activity.this.filexist()) {
                                                            fileData.delete();
                                                            Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                            if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                                                Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                                            } else if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                                                new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                                            } else {
                                                                Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                            }
                                                        } else {
                                                            // The file can disappear between showing this menu
                                                            // and choosing the item; this branch then follows
                                                            // the same open, download or warn order without
                                                            // deleting anything.
                                                            Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                            if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                                                Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                                            } else if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                                                new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                                            } else {
                                                                Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                            }
                                                        }
                                                        return true;
                                                    case R.id.viewAmsGuidLines:
                                                        // Viewing hands only the file name to PdfViewer
                                                        // under "Pdfpath"; the full external storage path is
                                                        // not passed.
                                                        Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                        Intent i = new Intent(Questions_Activity.this, PdfViewer.class);
                                                        i.putExtra("Pdfpath", Questions_Activity.this.amsGuidlinesPdf);
                                                        Questions_Activity.this.startActivity(i);
                                                        Questions_Activity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                                        return true;
                                                    default:
                                                        return false;
                                                }
                                            }
                                        });
                                        popup.show();
                                        return flag;
                                    }
                                    // Reached when the English PDF is not stored yet: open it if
                                    // it exists under the full path, otherwise download it when
                                    // online, otherwise warn.
                                    Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                    if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                        Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                        return flag;
                                    }
                                    if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                        new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                        return flag;
                                    }
                                    Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                    return flag;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return flag;
                                }
                            case R.id.telugu:
                                Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                try {
                                    if (Questions_Activity.this.filexist()) {
                                        final PopupMenu popup = new PopupMenu(Questions_Activity.this, view);
                                        MenuInflater inflater = popup.getMenuInflater();
                                        // The Telugu second menu inflates menu1 but reacts to the
                                        // same item ids as the English one, with the Telugu file
                                        // name and download address.
                                        inflater.inflate(R.menu.menu1, popup.getMenu());
                                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            public boolean onMenuItemClick(MenuItem item) {
                                                switch (item.getItemId()) {
                                                    case R.id.downloadAmsGuidlines:
                                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf);
                                                        if (Questions_Activity.this.filexist()) {
                                                            file.delete();
                                                            Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                            if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                                                Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                                            } else if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                                                new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                                            } else {
                                                                Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                            }
                                                        } else {
                                                            Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                            if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                                                Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                                            } else if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                                                new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                                            } else {
                                                                Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                            }
                                                        }
                                                        return true;
                                                    case R.id.viewAmsGuidLines:
                                                        Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                        Intent i = new Intent(Questions_Activity.this, PdfViewer.class);
                                                        i.putExtra("Pdfpath", Questions_Activity.this.amsGuidlinesPdf);
                                                        Questions_Activity.this.startActivity(i);
                                                        Questions_Activity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                                        return true;
                                                    default:
                                                        return false;
                                                }
                                            }
                                        });
                                        popup.show();
                                        break;
                                    }
                                    Questions_Activity.this.amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                    if (Questions_Activity.this.checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + Questions_Activity.this.amsGuidlinesPdf)) {
                                        Questions_Activity.this.readpdf(Questions_Activity.this.amsGuidlinesPdf);
                                        break;
                                    }
                                    if (RequestServer.isNetworkAvailable(Questions_Activity.this)) {
                                        new DownloadFile().execute("https://guidelines.example/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", Questions_Activity.this.amsGuidlinesPdf);
                                        break;
                                    }
                                    Questions_Activity.this.AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
        // questionPosition is still 0 here, so this draws the first question when any were
        // loaded. removeAllViews comes first because viewQuestions adds option buttons to the
        // group.
        if (this.questionPosition == 0) {
            int size = this.modelList.size();
            if (size != 0) {
                this.questionModel = this.modelList.get(0);
                this.questionsGroup.removeAllViews();
                viewQuestions();
            }
        }

    }

    /**
     * Handles the guidelines icon and the navigation and submit buttons. Every path that changes
     * the shown question sets questionPosition and questionModel, clears the option buttons and
     * calls viewQuestions, in that order.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Stored guidelines use '$' between lines. Example: English "Be on time$Sign register"
            // and Telugu "X" produce "Be on time\nSign register\n\nX\n", where the blank line
            // separates the two languages.
            case R.id.guildlinesPopUpTv: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String engGuidLines = this.questionModel.getGUIDELINESENGLISH();
                String teluguGuidLines = this.questionModel.getGUIDELINESTELUGU();
                String[] englisGuildLines = engGuidLines.split("\\$");
                String[] teluguGuildLines = teluguGuidLines.split("\\$");
                String str1 = "";
                String str2 = "";
                StringBuilder sb1 = new StringBuilder();

                for (int i = 0; i < englisGuildLines.length; i++) {
                    str1 = englisGuildLines[i];
                    sb1.append(str1 + "\n");
                }
                for (int i = 0; i < teluguGuildLines.length; i++) {
                    str2 = teluguGuildLines[i];
                    if (i == 0) {
                        sb1.append("\n" + str2 + "\n");
                    } else {
                        sb1.append(str2 + "\n");
                    }
                }

                builder.setMessage(sb1.toString());
                builder.setCancelable(false);
                TextView title_of_dialog = new TextView(this);
                title_of_dialog.setBackgroundColor(Color.RED);
                title_of_dialog.setText("Guidelines");
                title_of_dialog.setTextColor(Color.WHITE);
                title_of_dialog.setGravity(Gravity.CENTER);
                title_of_dialog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                title_of_dialog.setTypeface(title_of_dialog.getTypeface(), Typeface.BOLD);
                builder.setCustomTitle(title_of_dialog);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                // The window is sized to 90 percent of the screen in each direction, for example
                // 972 pixels wide on a 1080-pixel display.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                alert11.getWindow().setLayout(width, height);
                alert11.setCancelable(false);
                alert11.show();
            }
            break;
            case R.id.nextBtn:
                keepTypedAnswer();
                // Next is hidden on the last question, which keeps the increment inside modelList.
                // Example with 5 questions at index 3: the index becomes 4, and since 5 equals 4 +
                // 1, Submit appears, Next hides and positionNext becomes 3.
                this.questionPosition++;
                this.questionModel = this.modelList.get(this.questionPosition);
                this.questionsGroup.removeAllViews();
                if (this.questionPosition == 0) {
                    this.previousBtn.setVisibility(View.GONE);
                } else {
                    this.previousBtn.setVisibility(View.VISIBLE);
                }
                if (this.modelList.size() == this.questionPosition + 1) {
                    this.subMitBtn.setVisibility(View.VISIBLE);
                    this.subMitBtn.setClickable(true);
                    this.nextBtn.setVisibility(View.GONE);
                } else {
                    this.subMitBtn.setVisibility(View.GONE);
                    this.nextBtn.setVisibility(View.VISIBLE);
                }
                this.positionNext = (this.questionPosition - 1);
                viewQuestions();
                break;
            case R.id.previousBtn:
                keepTypedAnswer();
                // Previous is hidden at index 0, which keeps the decrement from going below 0;
                // positionNext becomes the index just left, one above the new one.
                this.questionPosition--;
                this.questionModel = this.modelList.get(this.questionPosition);
                this.questionsGroup.removeAllViews();
                if (this.questionPosition == 0) {
                    this.previousBtn.setVisibility(View.GONE);
                } else {
                    this.previousBtn.setVisibility(View.VISIBLE);
                }
                if (this.modelList.size() == this.questionPosition) {
                    this.subMitBtn.setVisibility(View.VISIBLE);
                    this.nextBtn.setVisibility(View.GONE);
                    this.subMitBtn.setClickable(true);
                } else {
                    this.subMitBtn.setVisibility(View.GONE);
                    this.nextBtn.setVisibility(View.VISIBLE);
                }
                this.positionNext = (this.questionPosition + 1);
                viewQuestions();
                break;
            case R.id.subMitBtn:
                keepTypedAnswer();
                // Submit stays unclickable until a validation dialog, the saved dialog or an
                // upload failure makes it clickable again, so repeated taps cannot start a second
                // save.
                subMitBtn.setClickable(false);
                notAnsQuestionsList = new ArrayList<>();
                NotAttempReason = new ArrayList<>();
                isShowError = true;
                isShowErrorOne = true;

                // First pass: every question is checked without stopping, except that an
                // impossible present/total answer ends the pass at once.
                for (int k = 0; k < modelList.size(); k++) {

                    QuestionModel questionModel = modelList.get(k);

                    // DoubleText answers are "present/total". Example "30/25": 30 > 25, so the
                    // index of the first question with the same name becomes current, an error
                    // dialog opens and the scan ends; "18/25" passes. An empty answer counts as
                    // unanswered. Both parts must be whole numbers, or parsing throws.
                    if (questionModel.getQuestionType().equalsIgnoreCase("DoubleText")) {
                        if (!questionModel.getSelectedAnswer().equals("")) {
                            String[] ans = questionModel.getSelectedAnswer().split("/");
                            int present = Integer.valueOf(ans[0]);
                            int total = Integer.parseInt(ans[1]);
                            if (present > total) {
                                for (int k1 = 0; k1 < modelList.size(); k1++) {
                                    QuestionModel questionModel1 = modelList.get(k1);
                                    if (questionModel1.getQuestionName().equalsIgnoreCase(questionModel.getQuestionName())) {
                                        questionPosition = k1;
                                        break;
                                    }
                                }
                                subMitBtn.setClickable(true);
                                AlertDialogs("Please enter valid " + questionModel.getQuestionName());
                                isShowErrorOne = false;
                                break;
                            }
                        } else {
                            notAnsQuestionsList.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                        }
                    } else if (questionModel.getQuestionType().equalsIgnoreCase("Text")) {
                        if (questionModel.getSelectedAnswer().equals("")) {
                            notAnsQuestionsList.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                        }
                    } else if (questionModel.getQuestionType().equalsIgnoreCase("Spinner")) {
                        if (questionModel.getSelectedAnswer().equals("")) {
                            notAnsQuestionsList.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                        }
                    } else if (questionModel.getQuestionType().equalsIgnoreCase("RatingBar")) {
                        // RatingBar answers are "1" to "5" from the rating buttons; only an empty
                        // answer is reported.
                        if (questionModel.getSelectedAnswer().equals("")) {
                            notAnsQuestionsList.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                        }
                    } else {
                        // Radio questions. With no answer, the number is added once per option,
                        // and the HashSet below reduces this to one entry. When the answer matches
                        // an option flagged "Y" and the remark is empty, the question is recorded
                        // for the review message and the option loop stops, while the outer loop
                        // goes on to the next question.
                        for (int i = 0; i < questionModel.getList().size(); i++) {
                            if (questionModel.getSelectedAnswer().isEmpty()) {
                                notAnsQuestionsList.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                            } else if (questionModel.getList().get(i).equalsIgnoreCase(questionModel.getSelectedAnswer())) {
                                String resonYesOrNo = questionModel.getStatus_edit().get(i);
                                if (resonYesOrNo.equalsIgnoreCase("Y")) {
                                    remarksStr = questionModel.getEdiRemarksdata();
                                    if (remarksStr.isEmpty()) {
                                        isShowError = false;
                                        NotAttempReason.add(Integer.valueOf(questionModel.getQuestionNumbers()));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }


                // Removing duplicates through a HashSet loses the order, so each list is sorted
                // again before it is shown.
                HashSet<Integer> hashSet = new HashSet<>();
                hashSet.addAll(notAnsQuestionsList);
                notAnsQuestionsList.clear();
                notAnsQuestionsList.addAll(hashSet);
                // Outcome order: a present/total error has already shown its dialog and nothing
                // more happens; a missing remark is reported next, then unanswered questions;
                // answers are saved only when all three checks pass.
                if (isShowErrorOne) {
                    if (isShowError) {
                        if (notAnsQuestionsList.size() == 0) {
                            // Saving writes one row per question and opens and closes the database
                            // around each write. Master-data sessions insert new rows on their first
                            // save; resumed sessions and later saves update the row matched by
                            // QUESTIONPAPERID and this school's code.
                            for (int k2 = 0; k2 < modelList.size(); k2++) {
                                QuestionModel questionModel = modelList.get(k2);
                                ContentValues itemValues = new ContentValues();
                                itemValues.put("QUESTIONPAPERID", questionModel.getQUESTIONPAPERID());
                                itemValues.put("QUESTIONName", questionModel.getQuestionName());
                                itemValues.put("QUESTIONTYPE", questionModel.getQuestionType());
                                itemValues.put("OPTIONS", questionModel.getOPTIONS());
                                itemValues.put("CreatedBy", HomeData.UserID);
                                itemValues.put("ANSWER", questionModel.getSelectedAnswer());
                                itemValues.put("SCHOOLCODE", schoolCode);
                                itemValues.put("AMSTYPEID", amsId);
                                itemValues.put("REMARKS", questionModel.getEdiRemarksdata());
                                itemValues.put("QuestionsInTelugu", questionModel.getQuestionsInTelugu());
                                itemValues.put("AMSSUBTYPEID", questionModel.getAMSSUBTYPEID());
                                itemValues.put("AMSSUBTYPENAME", questionModel.getAMSSUBTYPENAME());
                                itemValues.put("INTIME", questionModel.getQinTime());
                                itemValues.put("OUTTIME", questionModel.getQoutTime());
                                itemValues.put("CreatedDate", questionModel.getQinTime());
                                itemValues.put("GUIDELINESENGLISH", questionModel.getGUIDELINESENGLISH());
                                itemValues.put("GUIDELINESTELUGU", questionModel.getGUIDELINESTELUGU());
                                itemValues.put("QuestionNumbers", questionModel.getQuestionNumbers());
                                itemValues.put("ReviewBarOptions", questionModel.getReviewBarOptions());
                                // Answers of type "4" are marked complete and synced as they are
                                // saved, so the unfinished-answer queries in onCreate no longer
                                // return them.
                                if (this.amsId.equalsIgnoreCase("4")) {
                                    itemValues.put("Final_Completion", "Y");
                                    itemValues.put("Is_Sync", "Y");
                                }
                                if (this.isShowMasterdata) {
                                    this.db.open();
                                    this.db.insertTableDate("AMS_InsertAnswers_Details", itemValues);
                                    this.db.close();
                                } else {
                                    this.db.open();
                                    this.db.updateTableData("AMS_InsertAnswers_Details", itemValues, "QUESTIONPAPERID='" + sqlValue(questionModel.getQUESTIONPAPERID()) + "' AND SCHOOLCODE='" + sqlValue(schoolCode) + "'");
                                    this.db.close();
                                }
                            }
                            // The rows now exist, so a later submit (after a failed upload) updates them.
                            this.isShowMasterdata = false;
                            // Type "4" with a network: the XML is built from every saved row of
                            // that type and posted as insertAcademicData, and the saved message
                            // then comes from Success. Without a network the code falls through to
                            // the saved message here, and the rows stay in the table.
                            if (this.amsId.equalsIgnoreCase("4")) {
                                if (isNetworkAvailable(this)) {
                                    this.QuesAns = new StringBuilder();
                                    this.QuesAns.append("<amsXML>");
                                    try {
                                        this.db.open();
                                        Cursor cursor = this.db.getTableDataCursor("select * from AMS_InsertAnswers_Details where AMSTYPEID=4");
                                        cursor.getCount();
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            while (!cursor.isAfterLast()) {
                                                String QUESTIONPAPERID = cursor.getString(cursor.getColumnIndex("QUESTIONPAPERID"));
                                                String Answer = cursor.getString(cursor.getColumnIndex("ANSWER"));
                                                String Remarks = cursor.getString(cursor.getColumnIndex("REMARKS"));
                                                String AMSTYPEID = cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                                                String INTIME = cursor.getString(cursor.getColumnIndex("INTIME"));
                                                String OUTTIME = cursor.getString(cursor.getColumnIndex("OUTTIME"));
                                                String AMSSUBTYPEID = cursor.getString(cursor.getColumnIndex("AMSSUBTYPEID"));
                                                String TotalCount = cursor.getString(cursor.getColumnIndex("TotalCount"));
                                                String PresentCount = cursor.getString(cursor.getColumnIndex("PresentCount"));
                                                this.QuesAns.append("<AMSLIST>");
                                                this.QuesAns.append("<schoolID>" + HomeData.UserID + "</schoolID>");
                                                this.QuesAns.append("<questionID>" + QUESTIONPAPERID + "</questionID>");
                                                // An empty ANSWER is sent as
                                                // "TotalCount/PresentCount" from the row's count
                                                // columns; for example, 25 and 18 give "25/18".
                                                if (Answer.isEmpty()) {
                                                    this.QuesAns.append("<questionValue>" + xmlText(TotalCount) + "/" + xmlText(PresentCount) + "</questionValue>");
                                                } else {
                                                    this.QuesAns.append("<questionValue>" + xmlText(Answer) + "</questionValue>");
                                                }
                                                this.QuesAns.append(" <questionRemark>" + xmlText(Remarks) + "</questionRemark>");
                                                this.QuesAns.append(" <amsSubTypeID>" + AMSSUBTYPEID + "</amsSubTypeID>");
                                                this.QuesAns.append(" <amsTypeID>" + AMSTYPEID + "</amsTypeID>");
                                                this.QuesAns.append(" <logInTime>" + INTIME + "</logInTime>");
                                                this.QuesAns.append(" <qusInTime>" + INTIME + "</qusInTime>");
                                                this.QuesAns.append(" <qusOutTime>" + OUTTIME + "</qusOutTime>");
                                                this.QuesAns.append("</AMSLIST>");
                                                cursor.moveToNext();
                                            }
                                            if (!this.QuesAns.toString().equalsIgnoreCase("<amsXML>")) {
                                                this.QuesAns.append("</amsXML>");
                                                // The request carries the user id, the XML and the
                                                // app version; the third argument of ProccessRequest
                                                // is its progress message, and the outcome comes
                                                // back through Success or Fail on this activity.
                                                RequestServer request = new RequestServer(this);
                                                request.addParam("userName", HomeData.UserID);
                                                request.addParam("amsXML", this.QuesAns.toString());
                                                request.addParam("deviceVersion", HomeData.sAppVersion);
                                                request.ProccessRequest(this, "insertAcademicData", "Uploading  Data to Server...");
                                            }
                                            cursor.close();
                                            this.db.close();
                                        }
                                        break;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        break;
                                    }
                                }
                                this.saveAlertDialogue("Data Saved Successfully");
                                break;
                            }
                            this.saveAlertDialogue("Data Saved Successfully");
                            break;
                        }
                        // Unanswered questions: the numbers are sorted and joined with commas.
                        // Example: the collected [7, 3, 3] becomes {3, 7}, the message reads
                        // "Please Attempt Questions 3,7", and the index of question "3" becomes
                        // current for the dialog's OK. The lookup compares text, so a stored
                        // number such as "03" would not match 3.
                        Collections.sort(notAnsQuestionsList);
                        StringBuilder sb = new StringBuilder();
                        for (Integer integer : notAnsQuestionsList) {
                            if (sb.length() > 0) {
                                sb.append(',');
                            }
                            sb.append(integer.toString());
                        }
                        String sb1 = sb.toString();
                        String s1 = String.valueOf(notAnsQuestionsList.get(0));
                        for (int j1 = 0; j1 < modelList.size(); j1++) {
                            QuestionModel questionModel = modelList.get(j1);
                            if (s1.equalsIgnoreCase(questionModel.getQuestionNumbers())) {
                                questionPosition = j1;
                            }
                        }
                        sb1 = "Please Attempt Questions " + sb1;
                        AlertDialogs("", sb1);
                        subMitBtn.setClickable(true);
                        break;
                    }
                    // Missing remarks are reported the same way, and OK then shows the first
                    // listed question.
                    Collections.sort(NotAttempReason);
                    StringBuilder sb = new StringBuilder();
                    for (Integer integer : NotAttempReason) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(integer.toString());
                    }
                    String sb1 = sb.toString();
                    String s1 = String.valueOf(NotAttempReason.get(0));
                    for (int j = 0; j < modelList.size(); j++) {
                        QuestionModel questionModel1 = modelList.get(j);
                        if (s1.equalsIgnoreCase(questionModel1.getQuestionNumbers())) {
                            questionPosition = j;
                        }
                    }
                    remarksStr = "";
                    sb1 = "Please Select Review For Question NO's :" + sb1;
                    AlertDialogs("", sb1);
                    subMitBtn.setClickable(true);
                }
                break;
        }
    }

    /** A rating is the answer of a RatingBar question and the review remark of any other. */
    private void rate(String rating) {
        if (this.questionModel.getQuestionType().contains("RatingBar")) {
            this.questionModel.setSelectedAnswer(rating);
        } else {
            this.questionModel.setEdiRemarksdata(rating);
        }
    }

    /** Leaving the shown question keeps what its boxes hold for it, as their focus listeners do. */
    private void keepTypedAnswer() {
        this.positionNext = this.questionPosition;
        if (this.questionModel.getQuestionType().trim().equalsIgnoreCase("Text")) {
            this.enteryET.getOnFocusChangeListener().onFocusChange(this.enteryET, false);
        } else if (this.questionModel.getQuestionType().equalsIgnoreCase("DoubleText")) {
            this.total_count.getOnFocusChangeListener().onFocusChange(this.total_count, false);
        }
    }

    /**
     * Draws questionModel, which must already be the entry at questionPosition, after the
     * caller has cleared questionsGroup. It stamps in and out times, sets Submit/Next, texts and
     * numbering, adds one radio button per option, shows only the widget for the question type and
     * puts the saved answer into it, then installs every listener again and stores the model back
     * at its index.
     */
    public void viewQuestions() {

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        inTime = sdf2.format(c1.getTime());

        // Both times start at now. The out time moves forward when an answer is restored, chosen
        // or typed, so a question left untouched keeps equal in and out times.
        questionModel.setQinTime(inTime);
        questionModel.setQoutTime(inTime);

        if (this.modelList.size() == this.questionPosition + 1) {
            this.subMitBtn.setVisibility(View.VISIBLE);
            this.nextBtn.setVisibility(View.GONE);
            this.subMitBtn.setClickable(true);

        } else {
            this.subMitBtn.setVisibility(View.GONE);
            this.nextBtn.setVisibility(View.VISIBLE);
        }
        String engGuidLines = this.questionModel.getGUIDELINESENGLISH();
        String teluguGuidLines = this.questionModel.getGUIDELINESTELUGU();
        String[] englisGuildLines = engGuidLines.split("\\$");
        String[] teluguGuildLines = teluguGuidLines.split("\\$");
        String str1 = "";
        String str2 = "";
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < englisGuildLines.length; i++) {
            str1 = englisGuildLines[i];
            sb2.append(str1 + "\n");
        }
        for (int i = 0; i < teluguGuildLines.length; i++) {
            str2 = teluguGuildLines[i];
            if (i == 0) {
                sb2.append("\n" + str2 + "\n");
            } else {
                sb2.append(str2 + "\n");
            }
        }
        if (sb2.toString().equals("")) {
            this.guildlinesPopUpTv.setVisibility(View.GONE);
        } else {
            this.guildlinesPopUpTv.setVisibility(View.VISIBLE);
        }
        // The Telugu line is shown only when a translation exists; the English name is set in both
        // cases.
        if (this.questionModel.getQuestionsInTelugu().equalsIgnoreCase("")) {
            this.question_name.setText(questionModel.getQuestionName());
            question_name_telugu.setVisibility(View.GONE);
        } else {
            this.question_name.setText(questionModel.getQuestionName());
            question_name_telugu.setVisibility(View.VISIBLE);
            this.question_name_telugu.setText(this.questionModel.getQuestionsInTelugu());
        }
        // Single-digit numbers get a leading zero: "7" shows as "07." and "12" as "12.".
        int length = this.questionModel.getQuestionNumbers().length();
        if (length == 1) {
            question_id.setText("0" + this.questionModel.getQuestionNumbers() + ".");
        } else {
            question_id.setText(this.questionModel.getQuestionNumbers() + ".");
        }

        Section_Text.setText("Section : " + questionModel.getAMSSUBTYPENAME());
        // option buttons of each question get ids starting at (position + 1) * 100
        int id = (this.questionPosition + 1) * 100;

        // Example: at index 2 the options get ids 300, 301 and 302, and a question at index 3
        // starts at 400, so ids stay distinct between pages as long as a question has fewer than
        // 100 options. The option that equals the saved answer, ignoring case, is checked and its
        // out time recorded.
        for (String ans : this.questionModel.getList()) {
            RadioButton rb = new RadioButton(this);
            int nextId = id + 1;
            rb.setId(id);
            rb.setText(ans);
            this.questionsGroup.addView(rb);
            if (ans.equalsIgnoreCase(this.questionModel.getSelectedAnswer())) {
                Calendar c2 = Calendar.getInstance();
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                this.outTime = sdf3.format(c2.getTime());
                this.questionModel.setQoutTime(this.outTime);
                rb.setChecked(true);
            }
            id = nextId;
        }
        // With an answer saved, the remark and rating section is shown when that option's flag is
        // "Y" and hidden otherwise; with no answer it stays hidden. The branches for each type
        // below may change this again.
        if (!this.questionModel.getSelectedAnswer().isEmpty()) {
            for (int i = 0; i < this.questionModel.getList().size(); i++) {
                if (this.questionModel.getList().get(i).equalsIgnoreCase(this.questionModel.getSelectedAnswer())) {
                    String resonType = this.questionModel.getStatus_edit().get(i);
                    if (resonType.equalsIgnoreCase("Y")) {
                        this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
                    } else {
                        this.ratingRbnGrpLinLay.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            this.ratingRbnGrpLinLay.setVisibility(View.GONE);
        }

        // DoubleText: a saved "present/total" answer is split into the two boxes, so "18/25" puts
        // 18 in the first and 25 in the second; with none both start empty. Unsaved text kept by
        // the focus listeners then replaces either box, so what was typed last wins.
        if (questionModel.getQuestionType().equalsIgnoreCase("DoubleText")) {

            this.ratingBarLinLay.setVisibility(View.GONE);

            this.editText_blank.setVisibility(View.VISIBLE);
            this.total_count.setVisibility(View.VISIBLE);
            this.separator.setVisibility(View.VISIBLE);
            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                String[] ans = this.questionModel.getSelectedAnswer().split("/");
                this.editText_blank.setText(ans[0]);
                this.total_count.setText(ans[1]);
            } else {
                this.editText_blank.setText("");
                this.total_count.setText("");
            }
            if (!this.questionModel.getEditTextData().isEmpty()) {
                this.editText_blank.setText(this.questionModel.getEditTextData());
            }
            if (!this.questionModel.getTotalCountForTeachers().isEmpty()) {
                this.total_count.setText(this.questionModel.getTotalCountForTeachers());
            }
            this.editText_blank.setId(id);
            this.total_count.setId(id);
            this.questionsGroup.setVisibility(View.GONE);
            this.enteryET.setVisibility(View.GONE);
            this.optionsSpinner.setVisibility(View.GONE);
            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                for (int i = 0; i < this.questionModel.getList().size(); i++) {
                    String status_edit = this.questionModel.getList().get(i);
                    if (status_edit.equalsIgnoreCase(this.questionModel.getQuestionName())) {
                        if (this.questionModel.getStatus_edit().get(i).equalsIgnoreCase("Y")) {
                            this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
                        } else {
                            this.questionModel.setEdiRemarksdata("");
                            this.ratingRbnGrpLinLay.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                if (this.questionModel.getSelectedAnswer().isEmpty()) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("1")) {
                    this.oneRbn.setChecked(true);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("2")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(true);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("3")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(true);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("4")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(true);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("5")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(true);
                }
            } else {
                this.ratingRbnGrpLinLay.setVisibility(View.GONE);
            }
        } else if (this.questionModel.getQuestionType().trim().equalsIgnoreCase("Text")) {


            this.ratingBarLinLay.setVisibility(View.GONE);

            this.enteryET.setVisibility(View.VISIBLE);
            this.questionsGroup.setVisibility(View.GONE);
            this.editText_blank.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
            this.total_count.setVisibility(View.GONE);
            this.optionsSpinner.setVisibility(View.GONE);
            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                this.enteryET.setText(this.questionModel.getSelectedAnswer());
            }

            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                this.enteryET.setText(this.questionModel.getSelectedAnswer());
            } else {
                this.enteryET.setText("");
            }
            // When the remark value is "8" or amsId is "1", the box accepts digits only and at
            // most 3 characters, for example 150 but not 1500; otherwise it takes any text again.
            if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("8") || this.amsId.equalsIgnoreCase("1")) {
                this.enteryET.setInputType(InputType.TYPE_CLASS_NUMBER);
                enteryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            } else {
                this.enteryET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                enteryET.setFilters(new InputFilter[]{});
            }
            if (this.questionModel.getSelectedAnswer().isEmpty()) {
                this.ratingRbnGrpLinLay.setVisibility(View.GONE);
            } else {
                this.ratingRbnGrpLinLay.setVisibility(View.GONE);
            }
        } else if (this.questionModel.getQuestionType().trim().equalsIgnoreCase("Spinner")) {


            this.ratingBarLinLay.setVisibility(View.GONE);
            this.optionsSpinner.setVisibility(View.VISIBLE);
            this.enteryET.setVisibility(View.GONE);
            this.editText_blank.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
            this.total_count.setVisibility(View.GONE);
            this.questionsGroup.setVisibility(View.GONE);
            // The item list is chosen by words in the question name, checked in this order:
            // "Treasury ID" or "teacher", then "Class", then "Subject". The saved position is
            // selected first, and then any item whose text equals the saved answer overrides it.
            if (this.questionModel.getQuestionName().contains("Treasury ID") || this.questionModel.getQuestionName().contains("teacher")) {
                ArrayAdapter spnradp = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this.treasurySpnr);
                this.optionsSpinner.setAdapter(spnradp);
                this.optionsSpinner.setSelection(this.questionModel.getSelectedPos());
                if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                    for (int j = 0; j < this.treasurySpnr.size(); j++) {
                        if (this.treasurySpnr.get(j).equalsIgnoreCase(this.questionModel.getSelectedAnswer())) {
                            this.optionsSpinner.setSelection(j);
                        }
                    }
                }
            } else if (this.questionModel.getQuestionName().contains("Class")) {
                ArrayAdapter spnradp = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this.classesSpnrList);
                this.optionsSpinner.setAdapter(spnradp);
                this.optionsSpinner.setSelection(this.questionModel.getSelectedPos());
                if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                    for (int j = 0; j < this.classesSpnrList.size(); j++) {
                        if (this.classesSpnrList.get(j).equalsIgnoreCase(this.questionModel.getSelectedAnswer())) {
                            this.optionsSpinner.setSelection(j);
                        }
                    }
                }
            } else if (this.questionModel.getQuestionName().contains("Subject")) {
                ArrayAdapter spnradp = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this.subjectsList);
                this.optionsSpinner.setAdapter(spnradp);
                this.optionsSpinner.setSelection(this.questionModel.getSelectedPos());
                if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                    for (int j = 0; j < this.subjectsList.size(); j++) {
                        if (this.subjectsList.get(j).equalsIgnoreCase(this.questionModel.getSelectedAnswer())) {
                            this.optionsSpinner.setSelection(j);
                        }
                    }
                }
            }


            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                this.enteryET.setText(this.questionModel.getSelectedAnswer());
            } else {
                this.enteryET.setText("");
            }
            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                for (int i = 0; i < this.questionModel.getList().size(); i++) {
                    String status_edit = this.questionModel.getList().get(i);
                    if (status_edit.equalsIgnoreCase(this.questionModel.getQuestionName())) {
                        if (this.questionModel.getStatus_edit().get(i).equalsIgnoreCase("Y")) {
                            this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
                        } else {
                            this.questionModel.setEdiRemarksdata("");
                            this.ratingRbnGrpLinLay.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                if (this.questionModel.getEdiRemarksdata().isEmpty()) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("1")) {
                    this.oneRbn.setChecked(true);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("2")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(true);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("3")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(true);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("4")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(true);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("5")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(true);
                }
            } else {
                this.ratingRbnGrpLinLay.setVisibility(View.GONE);
            }
        } else if (this.questionModel.getQuestionType().contains("RatingBar")) {


            this.ratingBarLinLay.setVisibility(View.VISIBLE);
            this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
            this.enteryET.setVisibility(View.GONE);
            this.questionsGroup.setVisibility(View.GONE);
            this.editText_blank.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
            this.total_count.setVisibility(View.GONE);
            this.optionsSpinner.setVisibility(View.GONE);
            // ReviewBarOptions holds the labels for the two ends of the scale, separated by a
            // comma, and needs at least two items. A saved answer "1" to "5" checks the matching
            // button; an empty one clears all five.
            String[] RatingBarValues = this.questionModel.getReviewBarOptions().split(",");
            TextView NoteOne = (TextView) findViewById(R.id.NoteOne);
            TextView NoteTwo = (TextView) findViewById(R.id.NoteTwo);
            NoteOne.setText(RatingBarValues[0]);
            NoteTwo.setText(RatingBarValues[1]);
            if (this.questionModel.getSelectedAnswer().isEmpty()) {
                this.oneRbn.setChecked(false);
                this.twoRbn.setChecked(false);
                this.threeRbn.setChecked(false);
                this.fourRbn.setChecked(false);
                this.fiveRbn.setChecked(false);
            } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("1")) {
                this.oneRbn.setChecked(true);
                this.twoRbn.setChecked(false);
                this.threeRbn.setChecked(false);
                this.fourRbn.setChecked(false);
                this.fiveRbn.setChecked(false);
            } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("2")) {
                this.oneRbn.setChecked(false);
                this.twoRbn.setChecked(true);
                this.threeRbn.setChecked(false);
                this.fourRbn.setChecked(false);
                this.fiveRbn.setChecked(false);
            } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("3")) {
                this.oneRbn.setChecked(false);
                this.twoRbn.setChecked(false);
                this.threeRbn.setChecked(true);
                this.fourRbn.setChecked(false);
                this.fiveRbn.setChecked(false);
            } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("4")) {
                this.oneRbn.setChecked(false);
                this.twoRbn.setChecked(false);
                this.threeRbn.setChecked(false);
                this.fourRbn.setChecked(true);
                this.fiveRbn.setChecked(false);
            } else if (this.questionModel.getSelectedAnswer().equalsIgnoreCase("5")) {
                this.oneRbn.setChecked(false);
                this.twoRbn.setChecked(false);
                this.threeRbn.setChecked(false);
                this.fourRbn.setChecked(false);
                this.fiveRbn.setChecked(true);
            }
        } else {

            // Any other type is a choice among the option buttons drawn above in questionsGroup.
            this.ratingBarLinLay.setVisibility(View.GONE);

            this.enteryET.setVisibility(View.GONE);
            this.editText_blank.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
            this.total_count.setVisibility(View.GONE);
            this.questionsGroup.setVisibility(View.VISIBLE);
            this.optionsSpinner.setVisibility(View.GONE);
            if (!this.questionModel.getSelectedAnswer().isEmpty()) {
                for (int i = 0; i < this.questionModel.getList().size(); i++) {
                    String status_edit = this.questionModel.getList().get(i);
                    if (status_edit.equalsIgnoreCase(this.questionModel.getQuestionName())) {
                        if (this.questionModel.getStatus_edit().get(i).equalsIgnoreCase("Y")) {
                            this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
                        } else {
                            this.questionModel.setEdiRemarksdata("");
                            this.ratingRbnGrpLinLay.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                if (this.questionModel.getEdiRemarksdata().isEmpty()) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("1")) {
                    this.oneRbn.setChecked(true);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("2")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(true);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("3")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(true);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("4")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(true);
                    this.fiveRbn.setChecked(false);
                } else if (this.questionModel.getEdiRemarksdata().equalsIgnoreCase("5")) {
                    this.oneRbn.setChecked(false);
                    this.twoRbn.setChecked(false);
                    this.threeRbn.setChecked(false);
                    this.fourRbn.setChecked(false);
                    this.fiveRbn.setChecked(true);
                }
            } else {
                this.ratingRbnGrpLinLay.setVisibility(View.GONE);
            }

        }

        // Each header entry ("--Select Teacher--", "--Select Class--", "--Select Subjects--")
        // clears the answer, so a header counts as unanswered on submit, while its position is
        // still kept for redrawing. Any other item becomes the answer text.
        this.optionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int index, long itemId) {
                if (Questions_Activity.this.optionsSpinner.getSelectedItem().toString().equalsIgnoreCase("--Select Teacher--")) {
                    Questions_Activity.this.questionModel.setSelectedAnswer("");
                    Questions_Activity.this.questionModel.setSelectedPos(index);
                } else if (Questions_Activity.this.optionsSpinner.getSelectedItem().toString().equalsIgnoreCase("--Select Class--")) {
                    Questions_Activity.this.questionModel.setSelectedAnswer("");
                    Questions_Activity.this.questionModel.setSelectedPos(index);
                } else if (Questions_Activity.this.optionsSpinner.getSelectedItem().toString().equalsIgnoreCase("--Select Subjects--")) {
                    Questions_Activity.this.questionModel.setSelectedAnswer("");
                    Questions_Activity.this.questionModel.setSelectedPos(index);
                } else {
                    Questions_Activity.this.questionModel.setSelectedAnswer(Questions_Activity.this.optionsSpinner.getSelectedItem().toString());
                    Questions_Activity.this.questionModel.setSelectedPos(index);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // On focus loss, the first count box stores its text as unsaved input of the question at
        // positionNext; only the second box's listener forms the combined answer.
        this.editText_blank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    QuestionModel eachQuestionsList = Questions_Activity.this.modelList.get(Questions_Activity.this.positionNext);
                    String enterData = Questions_Activity.this.editText_blank.getText().toString();
                    eachQuestionsList.setEditTextData(enterData);
                }
            }
        });
        // The single text box writes its content straight into the answer of the question at
        // positionNext, even when the content is empty.
        this.enteryET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    QuestionModel eachQuestionsList = Questions_Activity.this.modelList.get(Questions_Activity.this.positionNext);
                    String enterData = Questions_Activity.this.enteryET.getText().toString();
                    eachQuestionsList.setSelectedAnswer(enterData);
                }
            }
        });
        // Leaving the total box stamps the out time and, for DoubleText, keeps both texts and
        // forms the answer only when both are filled: 18 and 25 give "18/25", which submit then
        // checks by confirming that 18 is not above 25.
        this.total_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    QuestionModel enterTextValues = Questions_Activity.this.modelList.get(Questions_Activity.this.positionNext);
                    Calendar c1 = Calendar.getInstance();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Questions_Activity.this.outTime = sdf2.format(c1.getTime());
                    enterTextValues.setQoutTime(Questions_Activity.this.outTime);
                    if (enterTextValues.getQuestionType().equalsIgnoreCase("DoubleText")) {
                        String totalEnteredData = Questions_Activity.this.total_count.getText().toString();
                        String enterData = Questions_Activity.this.editText_blank.getText().toString();
                        enterTextValues.setEditTextData(enterData);
                        enterTextValues.setTotalCountForTeachers(totalEnteredData);
                        if (!enterData.isEmpty() && !totalEnteredData.isEmpty()) {
                            enterTextValues.setSelectedAnswer(enterData + "/" + totalEnteredData);
                        }
                    }
                }
            }
        });
        // The five rating buttons keep only one checked by unchecking the others themselves. Those
        // calls reach the other listeners with isChecked false, which they ignore, so no loop
        // arises. A check stores "1" to "5" through rate().
        this.oneRbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Questions_Activity.this.oneRbn.setChecked(true);
                    Questions_Activity.this.twoRbn.setChecked(false);
                    Questions_Activity.this.threeRbn.setChecked(false);
                    Questions_Activity.this.fourRbn.setChecked(false);
                    Questions_Activity.this.fiveRbn.setChecked(false);
                    Questions_Activity.this.rate("1");
                    Log.d("DEBUG", "onCheckedChanged: sasa");
                }
            }
        });
        this.twoRbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Questions_Activity.this.oneRbn.setChecked(false);
                    Questions_Activity.this.twoRbn.setChecked(true);
                    Questions_Activity.this.threeRbn.setChecked(false);
                    Questions_Activity.this.fourRbn.setChecked(false);
                    Questions_Activity.this.fiveRbn.setChecked(false);
                    Questions_Activity.this.rate("2");
                }
            }
        });
        this.threeRbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Questions_Activity.this.oneRbn.setChecked(false);
                    Questions_Activity.this.twoRbn.setChecked(false);
                    Questions_Activity.this.threeRbn.setChecked(true);
                    Questions_Activity.this.fourRbn.setChecked(false);
                    Questions_Activity.this.fiveRbn.setChecked(false);
                    Questions_Activity.this.rate("3");
                    Log.d("DEBUG", "onCheckedChanged: sasa");
                }
            }
        });
        this.fourRbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Questions_Activity.this.oneRbn.setChecked(false);
                    Questions_Activity.this.twoRbn.setChecked(false);
                    Questions_Activity.this.threeRbn.setChecked(false);
                    Questions_Activity.this.fourRbn.setChecked(true);
                    Questions_Activity.this.fiveRbn.setChecked(false);
                    Questions_Activity.this.rate("4");
                    Log.d("DEBUG", "onCheckedChanged: sasa");
                }
            }
        });
        this.fiveRbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Questions_Activity.this.oneRbn.setChecked(false);
                    Questions_Activity.this.twoRbn.setChecked(false);
                    Questions_Activity.this.threeRbn.setChecked(false);
                    Questions_Activity.this.fourRbn.setChecked(false);
                    Questions_Activity.this.fiveRbn.setChecked(true);
                    Questions_Activity.this.rate("5");
                    Log.d("DEBUG", "onCheckedChanged: sasa");
                }
            }
        });
        // Choosing an option clears the rating buttons and stores the option text as the answer
        // with a new out time. For a "Y" option it shows the remark section; for any other option
        // it hides the section and erases the remark.
        this.questionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Questions_Activity.this.oneRbn.setChecked(false);
                Questions_Activity.this.twoRbn.setChecked(false);
                Questions_Activity.this.threeRbn.setChecked(false);
                Questions_Activity.this.fourRbn.setChecked(false);
                Questions_Activity.this.fiveRbn.setChecked(false);
                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Questions_Activity.this.outTime = sdf2.format(c1.getTime());
                if (Questions_Activity.this.questionsGroup.getCheckedRadioButtonId() != -1) {
                    int id = Questions_Activity.this.questionsGroup.getCheckedRadioButtonId();
                    View rb = Questions_Activity.this.questionsGroup.findViewById(id);
                    int idx = radioGroup.indexOfChild(rb);
                    Questions_Activity.this.btn = (RadioButton) Questions_Activity.this.questionsGroup.getChildAt(idx);
                    Questions_Activity.this.btn.setChecked(true);
                    Questions_Activity.this.radioBtnValue = (String) Questions_Activity.this.btn.getText();
                    Questions_Activity.this.questionModel.setSelectedAnswer(Questions_Activity.this.radioBtnValue);
                    Questions_Activity.this.questionModel.setQoutTime(Questions_Activity.this.outTime);

                    for (int i = 0; i < Questions_Activity.this.questionModel.getList().size(); i++) {
                        String identification = Questions_Activity.this.questionModel.getList().get(i);
                        if (identification.equalsIgnoreCase(Questions_Activity.this.radioBtnValue)) {
                            Questions_Activity.this.vieweditValue = Questions_Activity.this.questionModel.getStatus_edit().get(i);

                            if (Questions_Activity.this.vieweditValue.equalsIgnoreCase("Y")) {
                                Questions_Activity.this.ratingRbnGrpLinLay.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                Questions_Activity.this.questionModel.setEdiRemarksdata("");
                                Questions_Activity.this.ratingRbnGrpLinLay.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }

            }
        });
        // Puts questionModel back at the current index, so afterwards the list entry and the shown
        // model are the same object; the boxes now hold its answer and keep what is typed for it.
        this.modelList.remove(this.questionPosition);
        this.modelList.add(this.questionPosition, this.questionModel);
        this.positionNext = this.questionPosition;
    }

    /**
     * Back never leaves at once; the confirmation dialog decides, and answers not yet submitted
     * exist only in modelList.
     */
    @Override
    public void onBackPressed() {
        alert_dialogue();
    }

    private void onbackmethod() {
        alert_dialogue();

    }

    /**
     * Validation dialog for submit results. OK redraws the question at questionPosition, which
     * the checks may have moved; the message "SUCCESS" also opens Feedback with the caller's
     * schoolName and closes this screen.
     */
    public void AlertDialogs(String title, final String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Questions_Activity.this.questionModel = Questions_Activity.this.modelList.get(Questions_Activity.this.questionPosition);
                Questions_Activity.this.questionsGroup.removeAllViews();
                if (Questions_Activity.this.questionPosition == 0) {
                    Questions_Activity.this.previousBtn.setVisibility(View.GONE);
                } else {
                    Questions_Activity.this.previousBtn.setVisibility(View.VISIBLE);
                }
                if (Questions_Activity.this.modelList.size() == Questions_Activity.this.questionPosition + 1) {
                    Questions_Activity.this.subMitBtn.setVisibility(View.VISIBLE);
                    Questions_Activity.this.nextBtn.setVisibility(View.GONE);
                } else {
                    Questions_Activity.this.subMitBtn.setVisibility(View.GONE);
                    Questions_Activity.this.nextBtn.setVisibility(View.VISIBLE);
                }
                Questions_Activity.this.viewQuestions();
                if (msg.equalsIgnoreCase("SUCCESS")) {
                    Intent i = new Intent(Questions_Activity.this, Feedback.class);
                    String sch_Name = getIntent().getStringExtra("schoolName");
                    i.putExtra("schoolName", sch_Name);
                    startActivity(i);
                    finish();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shown after answers are saved or uploaded. OK closes the screen one second later with a
     * slide-out animation and makes Submit clickable again.
     */
    public void saveAlertDialogue(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Questions_Activity.this.finish();
                        Questions_Activity.this.subMitBtn.setClickable(true);
                        Questions_Activity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                }, 1000);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * The UserManual1 item has no action of its own; every item goes on to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.UserManual1) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the path and whether it exists, then returns that existence check.
     */
    private boolean checkFileIsAvail(String dbPath) {
        File dbFile = new File(dbPath);
        Log.v("dbFile", dbFile + "   " + dbFile.exists());
        return dbFile.exists();
    }

    /**
     * Upload succeeded: shows the saved message and removes every local answer row of type "4", so
     * the next upload is built only from rows saved after this one.
     */
    public void Success(String response, String methodName) {
        this.saveAlertDialogue("Data Saved Successfully");
        this.db.open();
        db.deleteTableData("AMS_InsertAnswers_Details", "AMSTYPEID=4");
        this.db.close();
    }

    /**
     * Upload failed: Submit becomes clickable again and the server's response text is shown. The
     * saved rows remain, so a later submit sends them again.
     */
    public void Fail(String response, String methodName) {
        subMitBtn.setClickable(true);
        AlertDialogs1(response);

    }

    /**
     * Called when the request finds no network; it shows a message and leaves the shown question
     * as it is.
     */
    public void NetworkNotAvail() {
        AlertDialogs1("Network not Available, Please check and try again!!");
    }

    /**
     * Required by ServerResponseListener; this screen ignores update notices.
     */
    public void AppUpdate() {
    }

    /**
     * Opens a PDF from the root of external storage. On API 21 and later it uses PdfViewer with
     * just the file name; below that it uses any app that handles application/pdf. A toast appears
     * when no such app exists or the file is missing.
     */
    private void readpdf(String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + filename);
        if (file.exists()) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent i = new Intent(this, PdfViewer.class);
                i.putExtra("Pdfpath", filename);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Questions_Activity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("File not Exist", "Check pdf File");
            Toast.makeText(Questions_Activity.this, "File not Exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation before leaving: Yes closes the screen after one second with a slide-out
     * animation, and No only closes the dialog and keeps the answers in memory.
     */
    public void alert_dialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_details2);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText("Do you want to go back?");
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        Button no = (Button) dialog.findViewById(R.id.cancel_button);
        yes.startAnimation(shake);
        no.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                }, 1000);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Single-message variant used for the present/total error. OK jumps to the question at
     * questionPosition and redraws it with the same button rules as navigation.
     */
    public void AlertDialogs(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                questionModel = modelList.get(questionPosition);

                questionsGroup.removeAllViews();
                if (questionPosition == 0) {
                    previousBtn.setVisibility(View.GONE);
                } else {
                    previousBtn.setVisibility(View.VISIBLE);
                }
                if (modelList.size() == questionPosition + 1) {
                    subMitBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                } else {
                    subMitBtn.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                }
                viewQuestions();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Checks the file named by amsGuidlinesPdf, so callers set that field before asking.
     */
    private boolean filexist() {
        String pdfPos = Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf;
        File file = new File(pdfPos);
        return file.exists();
    }


    /**
     * Message only: OK closes the dialog and leaves the question and buttons as they are, as
     * needed for server and network messages.
     */
    public void AlertDialogs1(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows an English and a Telugu text in the alert_dialog_one layout; OK only closes it.
     */
    public void AlertDialogsOne(String english, String telugu) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_one);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView engTv = (TextView) dialog.findViewById(R.id.questionEnglish);
        TextView telTV = (TextView) dialog.findViewById(R.id.questionTelugu);
        engTv.setText(english);
        telTV.setText(telugu);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Downloads a guidelines PDF. The first argument is the address to read, and the target is the
     * external-storage file named by amsGuidlinesPdf when doInBackground runs, not the second
     * argument. Status ends as "Success" or as the exception message, and onPostExecute opens the
     * file only on success.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Created together with the task, so the task is constructed on the main thread, as the
         * menu listeners do.
         */
        ProgressDialog pDialog = new ProgressDialog(Questions_Activity.this);
        String Status = "";
        String fileName = "";


        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading, Please wait...");
            pDialog.setCancelable(false);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }

        }

        protected Void doInBackground(String... strings) {
            String filedir = Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf;
            InputStream input = null;
            OutputStream output = null;
            try {

                URL url = new URL(strings[0]);

                URLConnection connection1 = url.openConnection();
                connection1.connect();
                connection1.getContentLength();
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(filedir);

                // Copies in 1 KB chunks until read returns -1; a 2,500-byte file, for example,
                // arrives in reads of 1024, 1024 and 452 bytes.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                Status = "Success";

            } catch (Exception e) {
                try {
                    Status = e.getMessage();
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Status = e2.getMessage();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the copy. The dialog is dismissed in either case, and a
         * success toast is followed by readpdf on the same file name.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (Status.equalsIgnoreCase("Success")) {
                Toast.makeText(getApplicationContext(), "Downloaded PDf Successfully", Toast.LENGTH_SHORT).show();
                readpdf(amsGuidlinesPdf);
            } else {
                Toast.makeText(getApplicationContext(), "Download Fail, Please try again!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
