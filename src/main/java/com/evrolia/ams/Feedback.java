/*
 * Lets a user pick assessment sections for one school, then finalises and uploads the saved
 * answers. onCreate reads AMS_MASTER into expandableListDetail and its sorted copy sortedMap,
 * fills DynamicButtons and finalArrayList, and shows types as groups with their subtypes as
 * children; a child click opens Questions_Activity for that section. onCreate, onResume and the
 * submit handler each rebuild subTypesList1, the subtype names that already have pending 'N'
 * answers for this school. Submit runs only when that count matches finalArrayList, flips this
 * school's 'N' rows to 'Y' and sends every 'Y' row as XML. Success deletes the 'Y' rows once the
 * server accepts them, and the success dialog then reloads login and moves to NewVisit.
 */
package com.evrolia.ams;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.SchoolModel.SchoolList;
import com.evrolia.ams.activities.CustomExpandableListAdapter;
import com.evrolia.ams.activities.Questions_Activity;
import com.evrolia.ams.amsMaster.AmsAdapter;
import com.evrolia.ams.amsMaster.AmsMasterModel;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

import static com.evrolia.ams.server.WebserviceCall.xmlText;

/**
 * Receives the RequestServer callbacks (Success, Fail, NetworkNotAvail, AppUpdate) for the
 * requests it starts with itself as listener, and handles the submit button click.
 */
public class Feedback extends AppCompatActivity implements ServerResponseListener, View.OnClickListener {
    AmsAdapter amsAdapter;
    ListView amsMaster_List;
    ArrayList<AmsMasterModel> DynamicButtons;
    DBAdapter db;
    /**
     * Static, so other classes can read them; the submit loop replaces both lists for every answer
     * row, so after a submit they hold the options and edit flags of the last row read.
     */
    public static List<String> queList;
    public static List<String> status_edit;
    /**
     * XML payload built during submit; it starts as the bare opening tag, which is how the handler
     * tells that no row was appended.
     */
    StringBuilder QuesAns;
    String schoolId, Final_Completion;
    Bundle b;
    /**
     * Distinct school codes that have 'Y' rows; only whether it is empty is checked before the
     * upload is built.
     */
    ArrayList schoolCodes;
    ArrayList deleteSchoolData;
    String uploadData;
    TextView assessmentTv, remedialTv, generaltechingTv;
    String AMSTYPEI, AMSTYPEII, AMSTYPEIII, GeneralRating, ClassRoomRating, RemedialRating;

    Button submit, myButton;
    List<QuestionModel> modelList;
    String CGPA = "";
    int flag = 0;
    /**
     * False when the tapped section already has pending answers for this school; passed on to
     * Questions_Activity under the same name.
     */
    boolean isShowMasterdata = true;

    /**
     * The only AMSTYPEID values whose saved subtypes are counted, both for the adapter and for the
     * submit completeness check.
     */
    ArrayList amsIdList;
    HashMap<String, String> AmsMap;
    RelativeLayout submitBtnRL;
    /**
     * Alphabetical copy of expandableListDetail; its key order defines the group positions, and it
     * stays null if no master row was accepted.
     */
    Map<String, List<String>> sortedMap;

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * Every raw subtype entry from the accepted master rows, in 'id-name' form; only its size is
     * used, as the number of sections that must be answered before submit.
     */
    List<String> finalArrayList;
    /**
     * Type name to child labels, unsorted; if two master rows share a type name, only the last
     * row's children survive here.
     */
    HashMap<String, List<String>> expandableListDetail;
    String clickBtnValue;
    TextView toolbar_title;
    List<String> subTypesList;
    /**
     * Distinct subtype names with pending answers, gathered per type id and concatenated, so one
     * name can appear once for each of the two ids.
     */
    List<String> subTypesList1;
    List<String> childList;

    List<SchoolList> schoolNames;
    String amsId;
    List<Scores> scoreList;

    /**
     * True only when an active network exists and reports connected; a network that is present but
     * still connecting yields false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Cleared here so the flag read in Success reflects only rows sent from this screen's
        // submit.
        HomeData.isAmsTypeISFour = false;

        amsIdList = new ArrayList<>();
        amsIdList.add("1");
        amsIdList.add("2");

        AMSTYPEI = getIntent().getStringExtra("AMSTYPEI");
        AMSTYPEII = getIntent().getStringExtra("AMSTYPEII");
        AMSTYPEIII = getIntent().getStringExtra("AMSTYPEIII");
        GeneralRating = getIntent().getStringExtra("GeneralRating");
        ClassRoomRating = getIntent().getStringExtra("ClassRoomRating");
        RemedialRating = getIntent().getStringExtra("RemedialRating");
        // schoolId from the launching intent scopes every answer query and update on this screen.
        schoolId = getIntent().getStringExtra("schoolId");

        amsMaster_List = (ListView) findViewById(R.id.amsMaster_List);
        submitBtnRL = (RelativeLayout) findViewById(R.id.submitBtnRL);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("Welcome To \n" + getIntent().getStringExtra("schoolName"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onbackmethod();
            }
        });

        db = new DBAdapter(Feedback.this);
        finalArrayList = new ArrayList<>();
        deleteSchoolData = new ArrayList();
        schoolCodes = new ArrayList();
        DynamicButtons = new ArrayList<>();
        expandableListDetail = new HashMap<String, List<String>>();
        expandableListView = (ExpandableListView) findViewById(R.id.expandableamsMaster_List);


        subTypesList = new ArrayList<>();
        subTypesList1 = new ArrayList<>();
        // For each id in amsIdList, reads the subtype names of this school's 'N' answer rows,
        // removes duplicates through a HashSet (which also drops their order) and appends them to
        // subTypesList1. The catch is inside the loop, so a failing query skips only that id.
        for (int k = 0; k < amsIdList.size(); k++) {
            try {
                db.open();
                subTypesList = (ArrayList) db.getSingleColumnData("select AMSSUBTYPENAME from AMS_InsertAnswers_Details where AMSTYPEID='" + amsIdList.get(k) + "' AND SCHOOLCODE='" + schoolId + "' AND Final_Completion='N'");
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(subTypesList);
                subTypesList.clear();
                subTypesList.addAll(hashSet);

                for (int m = 0; m < subTypesList.size(); m++) {
                    subTypesList1.add(subTypesList.get(m));
                }

                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            db.open();
            // Each master row is one assessment type; for SchoolHead logins only the type named
            // Observe Classroom Transaction is kept, while other logins keep every row.
            Cursor cursor = db.getTableDataCursor("select *  from AMS_MASTER");
            cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String amsTypeId = cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                    String amsname = cursor.getString(cursor.getColumnIndex("AMSTYPENAME"));
                    if (HomeData.LoginType.equalsIgnoreCase("SchoolHead")) {
                        if (amsname.equalsIgnoreCase("Observe Classroom Transaction")) {
                            // amsStatus reads the same AMSTYPENAME column as amsname, so the model
                            // receives the name twice.
                            String amsStatus = cursor.getString(cursor.getColumnIndex("AMSTYPENAME"));
                            String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                            String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                            String AMSSUBTYPES = cursor.getString(cursor.getColumnIndex("AMSSUBTYPES"));

                            childList = new ArrayList<>();
                            // AMSSUBTYPES holds '#'-separated entries whose label is the part
                            // after the first '-': '3-Reading#4-Writing' gives children Reading
                            // and Writing and adds both raw entries to finalArrayList. A label
                            // with a further '-' keeps only the text up to it, and an entry with
                            // no '-' throws, so the outer catch stops reading the remaining rows.
                            String[] subTypesArr = AMSSUBTYPES.split("#");

                            for (int j = 0; j < subTypesArr.length; j++) {
                                String[] value = subTypesArr[j].split("-");
                                childList.add(value[1]);
                                finalArrayList.add(subTypesArr[j]);

                            }
                            String Is_Sync = cursor.getString(cursor.getColumnIndex("Is_Sync"));

                            DynamicButtons.add(new AmsMasterModel(amsTypeId, amsname, amsStatus, createdBy, CreatedDate, AMSSUBTYPES, Is_Sync));


                            // Stored under the type name; the TreeMap copy is rebuilt after every
                            // accepted row, so after the loop it holds all of them.
                            expandableListDetail.put(amsname, childList);
                            // The TreeMap orders groups alphabetically by type name.
                            // DynamicButtons, however, stays in cursor order, so the click
                            // handler looks the type up in it by the group's title.
                            sortedMap = new TreeMap<>(expandableListDetail);

                        }
                    } else {


                        // Same parsing as the SchoolHead branch, applied to every master row.
                        String amsStatus = cursor.getString(cursor.getColumnIndex("AMSTYPENAME"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String AMSSUBTYPES = cursor.getString(cursor.getColumnIndex("AMSSUBTYPES"));

                        childList = new ArrayList<>();
                        String[] subTypesArr = AMSSUBTYPES.split("#");

                        for (int j = 0; j < subTypesArr.length; j++) {
                            String[] value = subTypesArr[j].split("-");
                            childList.add(value[1]);
                            finalArrayList.add(subTypesArr[j]);

                        }
                        String Is_Sync = cursor.getString(cursor.getColumnIndex("Is_Sync"));

                        DynamicButtons.add(new AmsMasterModel(amsTypeId, amsname, amsStatus, createdBy, CreatedDate, AMSSUBTYPES, Is_Sync));


                        expandableListDetail.put(amsname, childList);
                        sortedMap = new TreeMap<>(expandableListDetail);


                    }

                    cursor.moveToNext();
                }
                cursor.close();
                db.close();

            } else {
                cursor.close();
                db.close();
                // An empty AMS_MASTER leaves sortedMap null, so the alert below also appears.
                Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the list only when at least one type was accepted; group positions follow the
        // sorted titles.
        if (sortedMap != null && sortedMap.size() != 0) {
            expandableListTitle = new ArrayList<String>(sortedMap.keySet());
            // subTypesList1 from the loop above is handed to the adapter together with the titles
            // and children.
            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, sortedMap, subTypesList1);
            expandableListView.setAdapter(expandableListAdapter);


            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {

                    // The child is looked up in the unsorted HashMap by title. expandableListTitle
                    // comes from the sorted keys, so the title resolves correctly, and so does
                    // the type, found in DynamicButtons by the same title.
                    final String section = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).trim();

                    // Returned at the end: true (click handled) only when no questionnaire rows
                    // exist, false after the question screen is opened.
                    boolean flag = false;
                    db.open();
                    // Any row in AMS_Questionnaires_Details counts; with none, the user gets an
                    // alert instead of the question screen.
                    Cursor cursorQuestions = db.getTableDataCursor("select *  from AMS_Questionnaires_Details");
                    int countTotal = cursorQuestions.getCount();
                    cursorQuestions.close();
                    db.close();

                    if (countTotal != 0) {
                        // Reset before the lookup, so if the saved-answer query fails the section
                        // opens as if nothing were saved.
                        isShowMasterdata = true;
                        AmsMasterModel amsMasterModel = null;
                        // There is no break, so if two master rows share a name, the last one in
                        // cursor order supplies the type id.
                        for (AmsMasterModel model : DynamicButtons) {
                            if (model.getAmsname().equals(expandableListTitle.get(groupPosition))) {
                                amsMasterModel = model;
                            }
                        }


                        try {
                            db.open();
                            // Matches on type id, school, section name and 'N', so only pending
                            // answers for exactly this section count.
                            Cursor cursor = db.getTableDataCursor("select * from AMS_InsertAnswers_Details where AMSTYPEID='" + amsMasterModel.getAmsTypeId() + "' AND SCHOOLCODE='" + schoolId + "' AND AMSSUBTYPENAME='" + section + "' AND Final_Completion='N'");
                            int cnt2 = cursor.getCount();
                            cursor.close();
                            db.close();

                            // answers already saved for this section
                            if (cnt2 != 0) {
                                isShowMasterdata = false;
                            } else
                                isShowMasterdata = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // All three branches build the same intent, so a change to the extras has
                        // to be made in each of them.
                        if (groupPosition == 0) {

                                // clickBtnValue carries the type name and sectionType the tapped
                                // child label; every branch here passes UserDetails as false.
                                Intent intent = new Intent(Feedback.this, Questions_Activity.class);
                                intent.putExtra("amsId", amsMasterModel.getAmsTypeId());
                                String schoolName = getIntent().getStringExtra("schoolName");
                                intent.putExtra("schoolId", schoolId);
                                intent.putExtra("schoolName", schoolName);
                                intent.putExtra("clickBtnValue", amsMasterModel.getAmsname());
                                intent.putExtra("isShowMasterdata", isShowMasterdata);
                                intent.putExtra("sectionType", section);
                                intent.putExtra("UserDetails", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else if (groupPosition == 1) {

                                Intent intent = new Intent(Feedback.this, Questions_Activity.class);
                                intent.putExtra("amsId", amsMasterModel.getAmsTypeId());
                                String schoolName = getIntent().getStringExtra("schoolName");
                                intent.putExtra("schoolId", schoolId);
                                intent.putExtra("schoolName", schoolName);
                                intent.putExtra("clickBtnValue", amsMasterModel.getAmsname());
                                intent.putExtra("isShowMasterdata", isShowMasterdata);
                                intent.putExtra("sectionType", section);
                                intent.putExtra("UserDetails", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else {


                                Intent intent = new Intent(Feedback.this, Questions_Activity.class);
                                intent.putExtra("amsId", amsMasterModel.getAmsTypeId());
                                String schoolName = getIntent().getStringExtra("schoolName");
                                intent.putExtra("schoolId", schoolId);
                                intent.putExtra("schoolName", schoolName);
                                intent.putExtra("clickBtnValue", amsMasterModel.getAmsname());
                                intent.putExtra("isShowMasterdata", isShowMasterdata);
                                intent.putExtra("sectionType", section);
                                intent.putExtra("UserDetails", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        }

                    } else {
                        flag = true;
                        AlertDialogs("Data not found,Please try again later!");
                    }
                    return flag;
                }
            });
        } else {
            AlertDialogs("Data not found , Please try again later");

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default; onbackmethod then applies the
        // reverse slide transition.
        onbackmethod();
    }

    /**
     * Closes this screen with the left-in/right-out slide, the reverse of the transition used when
     * opening Questions_Activity.
     */
    private void onbackmethod() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Runs after onCreate and again on return from Questions_Activity, so newly saved sections
     * show up through a rebuilt subTypesList1 and a fresh adapter. sortedMap itself is not
     * reloaded here, so changes to the master data only appear after a new onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();


        subTypesList = new ArrayList<>();
        subTypesList1 = new ArrayList<>();
        for (int k = 0; k < amsIdList.size(); k++) {
            try {
                db.open();
                subTypesList = (ArrayList) db.getSingleColumnData("select AMSSUBTYPENAME from AMS_InsertAnswers_Details where AMSTYPEID='" + amsIdList.get(k) + "' AND SCHOOLCODE='" + schoolId + "' AND Final_Completion='N'");
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(subTypesList);
                subTypesList.clear();
                subTypesList.addAll(hashSet);

                for (int m = 0; m < subTypesList.size(); m++) {
                    subTypesList1.add(subTypesList.get(m));
                }

                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no master data this branch shows the alert again each time the screen resumes.
        if (sortedMap != null && sortedMap.size() != 0) {
        expandableListTitle = new ArrayList<String>(sortedMap.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, sortedMap, subTypesList1);
        expandableListView.setAdapter(expandableListAdapter);
        }
        else {
            AlertDialogs("Data not found , Please try again later");

        }




    }

    /**
     * Dispatches on methodName; responses under any other name are ignored.
     */
    @Override
    public void Success(String response, String methodName) {

        if (methodName.equalsIgnoreCase("academicQuestionDetails")) {

        }
        // The server accepted the upload, so every 'Y' row is removed, for all schools, while rows
        // still marked 'N' remain.
        if (methodName.equalsIgnoreCase("insertAcademicData")) {
            if (HomeData.isAmsTypeISFour) {
                db.open();
                db.deleteTableData("AMS_InsertAnswers_Details", "AMSTYPEID=4 AND Final_Completion='Y'");
                db.deleteTableData("AMS_InsertAnswers_Details", "Final_Completion='Y'");
                db.close();
            } else {
                db.open();
                db.deleteTableData("AMS_InsertAnswers_Details", "Final_Completion='Y'");
                db.close();
            }
            // Shows the server's response text; the dialog's OK button starts the login reload.
            AlertDialogssuccess(response);


        } else if (methodName.equalsIgnoreCase("loginServiceReload")) {


            // Reached after the success dialog's reload request; opens NewVisit and closes this
            // screen.
            Intent newVisit = new Intent(Feedback.this, NewVisit.class);
            startActivity(newVisit);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            finish();


        }
    }


    /**
     * Shows the server's failure text as is; the local 'Y' rows are kept and go out with the next
     * upload that reaches the XML step.
     */
    @Override
    public void Fail(String response, String methodName) {
        AlertDialogs(response);
    }

    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Network not Available, Please check and try again!!");
    }


    /**
     * Non-cancelable, so OK is the only way out; it opens the app's store page through ACTION_VIEW
     * and closes this screen, and if nothing can handle the link a toast is shown instead.
     */
    @Override
    public void AppUpdate() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText("New Version Available. Please Click Ok to Continue");
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.ams")));
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:

                // Recomputes the pending subtype names right before the check, so sections saved
                // since onResume are counted.
                subTypesList = new ArrayList<>();
                subTypesList1 = new ArrayList<>();
                for (int k = 0; k < amsIdList.size(); k++) {
                    try {
                        db.open();
                        subTypesList = (ArrayList) db.getSingleColumnData("select AMSSUBTYPENAME from AMS_InsertAnswers_Details where AMSTYPEID='" + amsIdList.get(k) + "' AND SCHOOLCODE='" + schoolId + "' AND Final_Completion='N'");
                        HashSet<String> hashSet = new HashSet<String>();
                        hashSet.addAll(subTypesList);
                        subTypesList.clear();
                        subTypesList.addAll(hashSet);

                        for (int m = 0; m < subTypesList.size(); m++) {
                            subTypesList1.add(subTypesList.get(m));
                        }

                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Submits only when the number of distinct pending subtype names equals the number
                // of master subtype entries; for two types with 3 and 2 subtypes, five names must
                // be pending. Only the counts are compared, not which names they are.
                if (subTypesList1.size() == finalArrayList.size()) {
                    try {
                        db.open();

                        // Loads every pending row for this school into QuestionModel objects, one
                        // per row.
                        Cursor cursor = db.getTableDataCursor("select *  from AMS_InsertAnswers_Details where SCHOOLCODE='" + schoolId + "' AND Final_Completion='N'");
                        modelList = new ArrayList<QuestionModel>();
                        cursor.getCount();
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                status_edit = new ArrayList<String>();
                                queList = new ArrayList<String>();
                                String QUESTIONPAPERID = cursor.getString(cursor.getColumnIndex("QUESTIONPAPERID"));
                                String AMSTYPEID = cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                                String QUESTIONName = cursor.getString(cursor.getColumnIndex("QUESTIONName"));
                                String QUESTIONNameInTELUGU = cursor.getString(cursor.getColumnIndex("QUESTIONNameInTELUGU"));
                                String QUESTIONTYPE = cursor.getString(cursor.getColumnIndex("QUESTIONTYPE"));
                                String OPTIONS = cursor.getString(cursor.getColumnIndex("OPTIONS"));
                                String REMARKS = cursor.getString(cursor.getColumnIndex("REMARKS"));
                                String ANSWER = cursor.getString(cursor.getColumnIndex("ANSWER"));
                                String SCHOOLCODE = cursor.getString(cursor.getColumnIndex("SCHOOLCODE"));
                                String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                                String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                                String Is_Sync = cursor.getString(cursor.getColumnIndex("Is_Sync"));
                                String questionType = cursor.getString(cursor.getColumnIndex("QUESTIONTYPE"));
                                String AMSSUBTYPEID = cursor.getString(cursor.getColumnIndex("AMSSUBTYPEID"));
                                String AMSSUBTYPENAME = cursor.getString(cursor.getColumnIndex("AMSSUBTYPENAME"));
                                Final_Completion = cursor.getString(cursor.getColumnIndex("Final_Completion"));
                                String TotalCount = cursor.getString(cursor.getColumnIndex("TotalCount"));
                                String PresentCount = cursor.getString(cursor.getColumnIndex("PresentCount"));
                                String INTIME = cursor.getString(cursor.getColumnIndex("INTIME"));
                                String OUTTIME = cursor.getString(cursor.getColumnIndex("OUTTIME"));
                                String GUIDELINESENGLISH = cursor.getString(cursor.getColumnIndex("GUIDELINESENGLISH"));
                                String GUIDELINESTELUGU = cursor.getString(cursor.getColumnIndex("GUIDELINESTELUGU"));
                                String QuestionNumbers = cursor.getString(cursor.getColumnIndex("QuestionNumbers"));
                                String ReviewBarOptions = cursor.getString(cursor.getColumnIndex("ReviewBarOptions"));

                                if (!Final_Completion.equalsIgnoreCase("N")) {
                                    break;
                                }

                                // Example: OPTIONS 'Yes-0,No-1' gives queList [Yes, No] and
                                // status_edit [0, 1]; an option without '-' throws and ends the
                                // reading through the outer catch.
                                String[] arrayStr = OPTIONS.split(",");
                                JSONArray mJSONArray = new JSONArray();

                                for (String arr : arrayStr) {
                                    mJSONArray.put(arr);
                                }

                                // each option is stored as "text-editFlag"
                                for (int i = 0; i < mJSONArray.length(); i++) {
                                    String options = mJSONArray.getString(i);
                                    String[] str = options.split("-");
                                    String options2 = str[0];
                                    String str1 = str[1];
                                    status_edit.add(str1);
                                    queList.add(options2);
                                }

                                modelList.add(new QuestionModel(QUESTIONName, QUESTIONPAPERID, queList, status_edit, REMARKS, "", "", false, false, false, "", ANSWER, REMARKS, questionType, OPTIONS, AMSSUBTYPEID, AMSSUBTYPENAME, "", "", TotalCount, PresentCount, INTIME, OUTTIME, 0, GUIDELINESENGLISH, GUIDELINESTELUGU, QuestionNumbers, ReviewBarOptions));
                                cursor.moveToNext();

                            }
                            cursor.close();
                            db.close();

                        } else {
                            Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each loaded question is marked final; the update is scoped by question id,
                    // school and 'N', so rows of other schools are untouched.
                    for (int i = 0; i < modelList.size(); i++) {
                        QuestionModel QuestionModels = modelList.get(i);

                        final ContentValues queDetails = new ContentValues();
                        queDetails.put("Final_Completion", "Y");

                        db.open();
                        db.updateTableData("AMS_InsertAnswers_Details", queDetails, "QUESTIONPAPERID='" + QuestionModels.getQUESTIONPAPERID() + "' AND SCHOOLCODE='" + schoolId + "' AND Final_Completion='N'");
                        db.close();

                    }

                    // Rows are already 'Y' at this point, so when offline they wait locally and go
                    // out with a later online upload.
                    if (isNetworkAvailable(this)) {

                        try {
                            db.open();

                            // Gathers school codes from all 'Y' rows, including rows left by
                            // earlier offline submits for other schools.
                            schoolCodes = (ArrayList) db.getSingleColumnData("select SCHOOLCODE from AMS_InsertAnswers_Details where Final_Completion='Y'");
                            db.close();
                            HashSet<String> hashSet = new HashSet<String>();
                            hashSet.addAll(schoolCodes);
                            schoolCodes.clear();
                            schoolCodes.addAll(hashSet);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (schoolCodes.size() != 0) {

                            QuesAns = new StringBuilder();
                            QuesAns.append("<amsXML>");
                            try {
                                db.open();

                                // Each 'Y' row becomes one <AMSLIST> element inside <amsXML>.
                                // Answers and remarks are escaped, so text holding '<' or '&'
                                // stays text.
                                Cursor cursor = db.getTableDataCursor("select * from AMS_InsertAnswers_Details where Final_Completion='Y'");
                                cursor.getCount();
                                // Rows for every school are appended here, not only those for
                                // schoolId.
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {

                                        uploadData = cursor.getString(cursor.getColumnIndex("Final_Completion"));
                                        if (uploadData.equalsIgnoreCase("Y")) {
                                            String SCHOOLCODE = cursor.getString(cursor.getColumnIndex("SCHOOLCODE"));
                                            String questionID = cursor.getString(cursor.getColumnIndex("QUESTIONPAPERID"));
                                            String ANSWER = cursor.getString(cursor.getColumnIndex("ANSWER"));
                                            String REMARKS = cursor.getString(cursor.getColumnIndex("REMARKS"));
                                            String amsTypeID = cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                                            String logInTime = cursor.getString(cursor.getColumnIndex("INTIME"));
                                            String qusInTime = logInTime;
                                            String qusOutTime = cursor.getString(cursor.getColumnIndex("OUTTIME"));
                                            String AMSSUBTYPEID = cursor.getString(cursor.getColumnIndex("AMSSUBTYPEID"));
                                            String TotalCount = cursor.getString(cursor.getColumnIndex("TotalCount"));
                                            String PresentCount = cursor.getString(cursor.getColumnIndex("PresentCount"));

                                            QuesAns.append("<AMSLIST>");

                                            // Type 4 rows are sent with an empty schoolID and set
                                            // the shared flag that Success reads after the upload.
                                            if (amsTypeID.equalsIgnoreCase("4")) {
                                                HomeData.isAmsTypeISFour = true;
                                                QuesAns.append("<schoolID>" + "" + "</schoolID>");
                                            } else {
                                                QuesAns.append("<schoolID>" + SCHOOLCODE + "</schoolID>");
                                            }
                                            QuesAns.append("<questionID>" + questionID + "</questionID>");
                                            // An empty answer sends the counts instead: TotalCount
                                            // 40 and PresentCount 35 give '40/35'.
                                            if (ANSWER.isEmpty()) {
                                                QuesAns.append("<questionValue>" + xmlText(TotalCount) + "/" + xmlText(PresentCount) + "</questionValue>");
                                            } else {
                                                QuesAns.append("<questionValue>" + xmlText(ANSWER) + "</questionValue>");
                                            }
                                            QuesAns.append(" <questionRemark>" + xmlText(REMARKS) + "</questionRemark>");
                                            QuesAns.append(" <amsSubTypeID>" + AMSSUBTYPEID + "</amsSubTypeID>");
                                            QuesAns.append(" <amsTypeID>" + amsTypeID + "</amsTypeID>");
                                            // logInTime and qusInTime both carry the row's INTIME,
                                            // and qusOutTime carries OUTTIME.
                                            QuesAns.append(" <logInTime>" + logInTime + "</logInTime>");
                                            QuesAns.append(" <qusInTime>" + qusInTime + "</qusInTime>");
                                            QuesAns.append(" <qusOutTime>" + qusOutTime + "</qusOutTime>");
                                            QuesAns.append("</AMSLIST>");
                                        }

                                        cursor.moveToNext();

                                    }
                                    cursor.close();
                                    db.close();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Nothing past the opening tag means no row was appended, so neither a
                            // request nor a dialog follows.
                            if (!QuesAns.toString().equalsIgnoreCase("<amsXML>")) {


                                // modelList holds this submit's rows; with none, the 'Y' rows are
                                // not sent and the visit is reported as complete.
                                if (modelList.size() != 0) {
                                    QuesAns.append("</amsXML>");
                                    // Sent with this activity as listener, so the outcome arrives
                                    // in Success as insertAcademicData or in Fail.
                                    RequestServer request = new RequestServer(Feedback.this);
                                    request.addParam("userName", HomeData.UserID);
                                    request.addParam("amsXML", QuesAns.toString());
                                    request.addParam("deviceVersion", HomeData.sAppVersion);
                                    request.ProccessRequest(Feedback.this, "insertAcademicData", "Uploading  Data to Server...");
                                }
                                else {
                                    AlertDialogs("SCHOOL VISIT COMPLETED");

                                }

                            }

                        }
                    } else {
                        // Offline with rows just marked: the success dialog's OK then finds no
                        // network and goes straight to NewVisit.
                        if (modelList.size() != 0) {
                            AlertDialogssuccess("Data Saved Successfully");
                        }
                    }

                } else {

                    // Reached when the pending count differs from finalArrayList; nothing in the
                    // database has been changed at this point.
                    AlertDialogs("Please complete all the Observations");

                }
                break;
        }

    }


    /**
     * Generic non-cancelable message; OK only dismisses it, so the screen stays open. Each call
     * creates a new dialog, so isShowing is false and show always runs.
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
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Success message whose OK sets HomeData.isReviewRefresh and then either reloads login when
     * online or opens NewVisit directly when offline.
     */
    public void AlertDialogssuccess(String msg) {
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
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                HomeData.isReviewRefresh = true;

                if (isNetworkAvailable(Feedback.this)) {

                    // Credentials come from HomeData; the reply arrives in Success as
                    // loginServiceReload, which opens NewVisit.
                    RequestServer request = new RequestServer(Feedback.this);
                    request.addParam("userName", HomeData.UserID);
                    request.addParam("passWord", HomeData.passwordStr);
                    request.addParam("deviceVersion", HomeData.sAppVersion);
                    request.ProccessRequest(Feedback.this, "loginServiceReload", "Please Wait...");
                } else {
                    Intent newVisit = new Intent(Feedback.this, NewVisit.class);
                    startActivity(newVisit);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                }

            }
        });


        if (!dialog.isShowing())
            dialog.show();
    }

}
