/*
 * Lists the schools held in HomeData, filters them as the search text changes, sorts them through
 * the adapter, and shows a visit counter built from the stored login record plus locally finished
 * answer sheets. When the adapter calls capture, the activity asks for a school photo. The photo
 * is Base64-encoded as PNG, stored with fresh GPS coordinates in SchoolImageData, and written back
 * to the school's row. It then either starts the UploadSchoolImage request or opens ScoreActivity
 * directly. The refresh menu item sends a school-details request, and Success rebuilds the list
 * from the AMS_SCHOOLDETAILS table. capture must run before the save dialog or the upload reply,
 * because both read the list and position it stores.
 */
package com.evrolia.ams;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.SchoolModel.RecyclerAdapter;
import com.evrolia.ams.SchoolModel.SchoolList;
import com.evrolia.ams.activities.CaptureImage;
import com.evrolia.ams.activities.ScoreActivity;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as three kinds of callback: RequestServer reports replies through the
 * ServerResponseListener methods, the sort label's clicks arrive through onClick, and the school
 * adapter calls capture when a school needs a photo.
 */
public class NewVisit extends AppCompatActivity implements ServerResponseListener, View.OnClickListener, CaptureImage {
    Button nextbt;
    Context context;
    private RecyclerView listView;
    List<String> treasuryList, classesList;
    List<SchoolList> schoolArrayList;
    /**
     * These are static, so other classes can read them without an instance of this activity;
     * login_intime is overwritten with the current time in both onCreate and onResume.
     */
    public static String lat = "", lng = "", login_intime = "", scode = "";
    public static String selectedItem;
    GPSTracker gpsTracker;
    LocationManager locationManager;
    double latitudeText, longitudeText;
    ProgressDialog progressDialog;
    EditText SearchSchoolEdit;
    int position, kmInDec;
    DBAdapter db;
    ArrayAdapter adapter;
    ArrayList<String> ListOfSchoolArray;
    RecyclerAdapter SchoolDataAdapter;
    public static List<Scores> ratingList;
    SearchView schoolSearchView;
    LinearLayoutManager layout_recyclerview;
    Date currentTime;
    ArrayList<String> filtersList = new ArrayList<String>();
    HashMap<String, String> schoolMap = new HashMap<>();
    private static final String TAG = "HomeActivity";
    private boolean mAlreadyStartedService = false;
    BroadcastReceiver receiver;
    String CGPA = "";
    TextView sortingTv;
    /**
     * Set to true just before the first adapter is built. Each sort click passes the current value
     * to sortList and keeps whatever the adapter returns, so the adapter decides the next sort
     * direction.
     */
    boolean  isSorting =  false;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Set by capture and read later, when the saved image row and the school's coordinate update
     * are keyed by this id.
     */
    static String schoolId_img = null;
    /**
     * Filled in onActivityResult from the camera thumbnail, and read only when the user presses
     * save in the success dialog.
     */
    String Photo_base64;
    TextView visitedCountTv;
    List<Scores> scoreList;
    List<SchoolList> schoolNames;
    String visits;
    /**
     * Total, Completed and Pending come from the first object of the stored Visits JSON; they stay
     * 0 if that JSON cannot be parsed.
     */
    int Total =0;
    int Completed=0;
    int Pending=0;
    int dbRecordsCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_visit);
        // Together with clearFocus below, this keeps the keyboard closed when the screen opens,
        // even though the search view starts expanded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sortingTv = findViewById(R.id.sortingTv);
        visitedCountTv = findViewById(R.id.visitedCountTv);
        sortingTv.setOnClickListener(this);
        gpsTracker = new GPSTracker(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        schoolSearchView = (SearchView) findViewById(R.id.schoolSearchView);
        schoolSearchView.setActivated(true);
        schoolSearchView.setQueryHint(" Search");
        // Expanding and de-iconifying makes the search box show as a full text field rather than
        // an icon. clearFocus then drops the focus this gives it, so the keyboard does not pop up.
        schoolSearchView.onActionViewExpanded();
        schoolSearchView.setIconified(false);
        schoolSearchView.clearFocus();

        schoolSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter is created later in onCreate, and it stays null if its constructor
                // throws, so filtering is skipped until a list exists.
                if (SchoolDataAdapter != null) {
                    SchoolDataAdapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView to do its default handling after the
                // filter has been started.
                return false;
            }

        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView toolbarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setTitle("Welcome");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through the same route as the back key: it opens Homepage
                // and finishes this activity.
                onbackmethod();
            }
        });

        currentTime = Calendar.getInstance().getTime();
        // The pattern includes milliseconds, so two visits to this screen within the same second
        // still get different login_intime strings.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        login_intime = sdf1.format(currentTime.getTime());

        ListOfSchoolArray = new ArrayList<>();
        db = new DBAdapter(this);
        context = this;
        gpsTracker = new GPSTracker(context);

        // This holds a reference to the shared HomeData list, not a copy, and that same list is
        // handed to the adapter below.
        schoolNames = HomeData.schoolNamesData;
        db.open();
        // The Visits column holds a JSON array. For example,
        // [{"Total":"10","Completed":"4","Pending":"6"}] gives Total 10, Completed 4 and Pending
        // 6. Values are read as strings and converted with Integer.valueOf, so a missing key or a
        // non-numeric value throws, and the exception is only printed.
        visits=db.getSingleValue("select Visits from AMS_LOGIN_DETAILS");
        db.close();
        try {
            JSONArray array= new JSONArray(visits);
            JSONObject object=array.getJSONObject(0);
            Total = Integer.valueOf(object.getString(("Total"))) ;
            Completed = Integer.valueOf(object.getString("Completed"));
            Pending = Integer.valueOf(object.getString("Pending"));
        }catch (Exception e){
            e.printStackTrace();
        }
        db.open();
        // Counts this user's locally stored answer sheets for question paper 1 that are marked
        // Final_Completion 'Y'. The count is added to the server's Completed figure, so finished
        // visits show up in the counter before they are synced.
        dbRecordsCount = db.getRowCount("select COUNT (*) From AMS_InsertAnswers_Details Where Final_Completion='Y' AND QUESTIONPAPERID='1' AND CreatedBy='"+HomeData.UserID+"'");
        db.close();
        Completed = Completed+dbRecordsCount;
        // For example, a server Completed of 4 plus 2 local rows with Total 10 shows "VisitCount :
        // 6/10" in blue. Once Completed reaches or passes Total, the text turns red, and that
        // includes 0/0 when the JSON failed to parse.
        visitedCountTv.setText("VisitCount : "+ Completed +"/"+Total);
        if (Completed<Total){
            visitedCountTv.setTextColor(Color.parseColor("#0DA1DB"));
        }else {
            visitedCountTv.setTextColor(Color.parseColor("#FF0000"));
        }


        listView = (RecyclerView) findViewById(R.id.listView);
        // A vertical, non-reversed linear layout shows one school per row from top to bottom.
        layout_recyclerview = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);

        listView.setLayoutManager(layout_recyclerview);
        listView.setHasFixedSize(true);

        try {
            isSorting = true;
            // The counts are passed to the adapter along with the list; a failure here leaves
            // SchoolDataAdapter null, which the search listener checks for.
            SchoolDataAdapter = new RecyclerAdapter(NewVisit.this, schoolNames,Total,Completed,Pending);
            listView.setAdapter(SchoolDataAdapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login time is reset every time the screen comes back to the foreground, for example
        // on return from ScoreActivity or the camera.
        currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        login_intime = sdf1.format(currentTime.getTime());
        // The cached coordinates change only when the tracker can give a location. Otherwise the
        // tracker is rebuilt so a later resume can try again, and latitudeText and longitudeText
        // keep their previous values.
        if (gpsTracker.canGetLocation()) {
            latitudeText = gpsTracker.getLatitude();
            longitudeText = gpsTracker.getLongitude();

        } else {
            gpsTracker = new GPSTracker(context);
        }
    }


    @Override
    public void Success(String response, String methodName) {

        // Reached after the image upload from the save dialog. schoolArrayList and position were
        // set by capture, so that school's details are forwarded to ScoreActivity as extras.
        if (methodName.equalsIgnoreCase("UploadSchoolImage")) {
            SchoolList pojo = schoolArrayList.get(position);
            Intent in = new Intent(NewVisit.this, ScoreActivity.class);
            in.putExtra("schoolName", pojo.getSchoolName());
            Log.d(TAG, "Success: " + pojo.getSchoolName());
            in.putExtra("schoolId", pojo.getSchoolId());
            in.putExtra("AMSTYPEI", pojo.getAmsType1());
            in.putExtra("AMSTYPEII", pojo.getAmsType2());
            in.putExtra("AMSTYPEIII", pojo.getAmsType3());
            in.putExtra("TotalTeacher", pojo.getTotalTeacher());
            in.putExtra("OnlyDutyCnt", pojo.getOnlyDutyCnt());
            in.putExtra("TeachersAbsent", pojo.getTeachersAbsent());
            in.putExtra("DateStr", pojo.getDateStr());
            in.putExtra("LeaveCnt", pojo.getLeaveCnt());

            treasuryList = new ArrayList<String>();
            classesList = new ArrayList<String>();

            String Teachers = pojo.getTeachers();
            // The $ is escaped because split takes a regular expression, in which a bare $ means
            // end of input. For example, "A$B" gives ["A","B"], and the teacher list becomes
            // ["--Select Teacher--","A","B"].
            String[] techersArry = Teachers.split("\\$");
            treasuryList.add("--Select Teacher--");
            for (int i = 0; i < techersArry.length; i++) {
                Log.d("DEBUG", "onClick: " + techersArry[i]);
                treasuryList.add(techersArry[i]);
            }
            // Classes are comma-separated, and a placeholder entry is put first, just as for
            // teachers; so "1,2" becomes ["--Select Class--","1","2"].
            String[] ClassesArry = pojo.getClasses().split(",");
            classesList.add("--Select Class--");
            for (int i = 0; i < ClassesArry.length; i++) {
                classesList.add(ClassesArry[i]);
            }

            // ScoreActivity gets these lists through the static HomeData fields rather than the
            // intent, so they are set before startActivity.
            HomeData.treasuryList = treasuryList;
            HomeData.classesList = classesList;
            HomeData.ratingList = pojo.getRatings();
            startActivity(in);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {


            // Success treats any method name other than UploadSchoolImage as a list reload. The
            // list is rebuilt from the local AMS_SCHOOLDETAILS table, and the response string is
            // not parsed.
            try {
                db.open();
                // In SQLite, AMSTYPEI='Y' evaluates to 0 or 1 and sorts ascending by default, so
                // schools whose AMSTYPEI is not 'Y' come first and those with 'Y' come last.
                Cursor cursor1 = db.getTableDataCursor("select *  from AMS_SCHOOLDETAILS ORDER BY AMSTYPEI='Y'");
                // The field now points to a fresh list; the HomeData list that onCreate used is
                // not replaced by this code.
                schoolNames = new ArrayList<>();

                int count1 = cursor1.getCount();

                if (cursor1.getCount() > 0) {
                    String schoolId = "";
                    String schoolName = "";
                    String latitude = "0.0";
                    String langitude = "0.0";
                    String amsTypde1 = "N";
                    String amsTypde2 = "N";
                    String amsTypde3 = "N";
                    String CreatedBy = "";
                    String CreatedDate = "";
                    String Is_Sync = "";
                    String Classes = "";
                    String Teachers = "";
                    String Scores1 = "";
                    String[] arrayStr;
                    String TotalTeacher="",OnlyDutyCnt="",TeachersAbsent="",DateStr="",LeaveCnt="",Visits="";
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        // A new score list is made for each row, so each SchoolList keeps its own
                        // scores instead of sharing one list that keeps growing.
                        scoreList = new ArrayList<>();
                        CGPA = "";
                         schoolId = cursor1.getString(cursor1.getColumnIndex("SCHOOLID"));
                         schoolName = cursor1.getString(cursor1.getColumnIndex("SCHOOLNAME"));
                         latitude = cursor1.getString(cursor1.getColumnIndex("LATITUDE"));
                         langitude = cursor1.getString(cursor1.getColumnIndex("LONGITUDE"));
                         amsTypde1 = cursor1.getString(cursor1.getColumnIndex("AMSTYPEI"));
                         amsTypde2 = cursor1.getString(cursor1.getColumnIndex("AMSTYPEII"));
                         amsTypde3 = cursor1.getString(cursor1.getColumnIndex("AMSTYPEIII"));
                         CreatedBy = cursor1.getString(cursor1.getColumnIndex("CreatedBy"));
                         CreatedDate = cursor1.getString(cursor1.getColumnIndex("CreatedDate"));
                         Is_Sync = cursor1.getString(cursor1.getColumnIndex("Is_Sync"));
                         Classes = cursor1.getString(cursor1.getColumnIndex("Classes"));
                         Teachers = cursor1.getString(cursor1.getColumnIndex("Teachers"));
                         Scores1 = cursor1.getString(cursor1.getColumnIndex("Scores"));
                        TotalTeacher = cursor1.getString(cursor1.getColumnIndex("TotalTeacher"));
                        OnlyDutyCnt = cursor1.getString(cursor1.getColumnIndex("OnlyDutyCnt"));
                        TeachersAbsent = cursor1.getString(cursor1.getColumnIndex("TeachersAbsent"));
                        DateStr = cursor1.getString(cursor1.getColumnIndex("Date"));
                        LeaveCnt = cursor1.getString(cursor1.getColumnIndex("LeaveCnt"));
                        Visits = cursor1.getString(cursor1.getColumnIndex("Visits"));
                         // Scores hold comma-separated entries of the form Option$Status. For
                         // example, "Attendance$Good,Library" gives (Attendance, Good) and
                         // (Library, -), because an entry without a $ gets "-" as its status.
                         arrayStr = Scores1.split(",");
                        for (int j = 0; j < arrayStr.length; j++) {
                            String string = arrayStr[j];
                            String Option;
                            String Status;
                            String[] parts = string.split("\\$");
                            if (parts.length == 1) {
                                Option = parts[0];
                                Status = "-";
                            } else {
                                Option = parts[0];
                                Status = parts[1];
                            }

                            // CGPA is an instance field, reset per row above. A school whose
                            // scores lack the average-grade entry is built with an empty value.
                            if (Option.contains("Average Grade across Classes")) {
                                CGPA = Status;
                            }

                            // Remedial Teaching entries, matched without regard to case, are left
                            // out of the score list. The average-grade entry is still added to the
                            // list even though its status is also kept in CGPA.
                            if (!Option.equalsIgnoreCase("Remedial Teaching")) {
                                scoreList.add(new Scores(Option, Status));
                            }

                        }

                        schoolNames.add(new SchoolList(schoolId, schoolName,latitude, langitude,amsTypde1, amsTypde2, amsTypde3, CreatedBy, CreatedDate,Is_Sync, scoreList,CGPA, Classes,Teachers,TotalTeacher,OnlyDutyCnt,TeachersAbsent,DateStr,LeaveCnt));

                        cursor1.moveToNext();

                    }
                    cursor1.close();
                    db.close();

                    // A new adapter replaces the old one with the rebuilt list and the counts from
                    // onCreate. The search filter then works on this adapter, because the listener
                    // reads the field each time.
                    SchoolDataAdapter = new RecyclerAdapter(NewVisit.this, schoolNames,Total,Completed,Pending);
                    listView.setAdapter(SchoolDataAdapter);
                    progressDialog.dismiss();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    // When the table has no rows, the cursor and database are closed, a toast is
                    // shown, and the list on screen is left as it was.
                    cursor1.close();
                    db.close();
                    Toast.makeText(getApplicationContext(), "Data not exist!",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Closing here covers failures that happen after db.open, for example a missing
                // column, which makes getColumnIndex return -1 and getString throw.
                db.close();
                AlertDialogs("Information!!", "Failed " + e.getMessage(), this);
            }
        }

    }

    @Override
    public void Fail(String response, String methodName) {
        // The server's response text is shown as it is, in the shared alert dialog.
        AlertDialogs("Information!!", response, this);
    }

    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Information!!", "Network not Available, Please check and try again!!", this);
    }

    @Override
    public void AppUpdate() {

    }

    @Override
    public void onClick(View view) {
        // Only the sort label is handled here. The label text is set to "Sort by" and the adapter
        // toggles the order.
        switch (view.getId()) {
            case R.id.sortingTv:
                sortingTv.setText("Sort by");
                isSorting = SchoolDataAdapter.sortList(isSorting);

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and onbackmethod then starts Homepage and finishes this
        // activity.
        super.onBackPressed();
        onbackmethod();
    }

    /**
     * Opens Homepage with a left-slide transition and finishes this activity, so it is not left in
     * the back stack.
     */
    private void onbackmethod() {
        Intent i = new Intent(NewVisit.this, Homepage.class);
        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    /**
     * Shows msg in the custom alert layout; the title argument is not used. Because the dialog
     * cannot be cancelled, it closes only through its OK button.
     */
    public static void AlertDialogs(String title, String msg, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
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
     * Type "TRUE" copies the cached coordinates into the selected school and restarts this screen.
     * Any other value opens the camera, which is the path capture uses by passing "FAIL".
     */
    public void AlertDialogs_ImageCapture(String msg, final String Type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.proceed_popup);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    dialog.dismiss();


                    if (Type.equalsIgnoreCase("TRUE")) {
                        SchoolList schoolList = schoolArrayList.get(position);
                        schoolList.setLatitude(String.valueOf(latitudeText));
                        schoolList.setLangitude(String.valueOf(longitudeText));
                        startActivity(new Intent(NewVisit.this, NewVisit.class));
                        finish();
                    } else {
                        // On API 23 and later the camera permission has to be granted at run time.
                        // Request code 777 links the request to onRequestPermissionsResult, and
                        // request code 100 links the camera launch to onActivityResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{android.Manifest.permission.CAMERA},777);
                                // Returning here leaves the camera closed;
                                // onRequestPermissionsResult opens it if the user grants the
                                // permission.
                                return;
                            }else {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, 100);
                            }
                        }else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, 100);
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 777) {
            // grantResults can be empty when the permission request is interrupted, so the length
            // is checked before reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 100);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                // Without an output location, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                // Bitmap in the "data" extra, and that thumbnail is what gets stored.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps
                // the encoded text across lines.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                Photo_base64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                // Coordinates are read again when the photo comes back, so the stored location is
                // where the picture was taken, not the value cached in onResume.
                latitudeText = gpsTracker.getLatitude();
                longitudeText = gpsTracker.getLongitude();
                // A latitude of exactly 0.0 counts as having no GPS fix. The user is then asked to
                // move the device, and the save dialog is not shown, so nothing is stored for this
                // photo.
                if (String.valueOf(latitudeText) != null && latitudeText != 0.0) {

                    AlertDialogsAlert_success("School Image Saved Successfully");
                } else {

                    AlertDialogsAlert_one("Information!!", "Your latitide and longitude values are 0.0, Please flip/move the device and try again", context);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Same dialog as AlertDialogs: only msg is shown, the title is not used, and only the OK
     * button closes it.
     */
    public static void AlertDialogsAlert_one(String title, String msg, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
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
    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
            return true;
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
            // The district id is sent only when it is non-null, non-empty and not the literal text
            // "null"; in every other case an empty districtID is sent. The server's reply comes
            // back through Success or Fail.
            if (id == R.id.refreshList) {
                RequestServer request = new RequestServer(this);
                request.addParam("userName",HomeData.UserID);
                request.addParam("deviceVersion",HomeData.sAppVersion);
                        if (HomeData.districtId != null && HomeData.districtId.length() >0 && !HomeData.districtId.equals("null")
                                && !HomeData.districtId.equals("")) {
                            request.addParam("districtID",HomeData.districtId);
                        } else {
                            request.addParam("districtID", "");
                        }
                request.ProccessRequest(this, "SchoolDetails", "Please Wait...");
            }
        // The item is passed to the superclass whether or not it was the refresh item, so other
        // menu handling still runs.
        return super.onOptionsItemSelected(item);
    }
    /**
     * The adapter calls this for the school the user picked. It stores the list and position that
     * the save dialog, the upload reply and the TRUE path of the capture dialog all read later, so
     * it must run before any of them.
     */
    @Override
    public void capture(String schoolId, List<SchoolList> schoolArrayList, int Position) {
        this.position = Position;
        this.schoolArrayList = schoolArrayList;

        schoolId_img = schoolId;
        AlertDialogs_ImageCapture("Please Capture School Image ", "FAIL");
    }
    /**
     * Shown after a photo with a valid location. Save stores the image and moves on to scoring,
     * and retry opens the camera again without storing anything.
     */
    public void AlertDialogsAlert_success(String msg) {
        final Dialog dialog = new Dialog(NewVisit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.success_popup);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(NewVisit.this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button save_button = (Button) dialog.findViewById(R.id.save_button);
        save_button.startAnimation(shake);
        Button retry_button = (Button) dialog.findViewById(R.id.retry_button);
        retry_button.startAnimation(shake);
        save_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The image row holds the school id, the coordinates as text, the Base64 photo and
                // the current user, with IsSync set to "N".
                ContentValues cv = new ContentValues();
                cv.put("SchoolId", schoolId_img);
                cv.put("Latitude", latitudeText + "");
                cv.put("Longitude", longitudeText + "");
                cv.put("ImageData", Photo_base64);
                cv.put("CreatedBy", HomeData.UserID);
                cv.put("IsSync", "N");


                ContentValues cv1 = new ContentValues();
                cv1.put("LATITUDE", latitudeText + "");
                cv1.put("LONGITUDE", longitudeText + "");

                db.open();
                db.insertTableDate("SchoolImageData", cv);
                // The school's stored coordinates are replaced by the ones taken with the photo.
                // The in-memory SchoolList is changed only when the update reports success, so the
                // list and the table keep the same values.
                Boolean updated = db.updateTableData("AMS_SCHOOLDETAILS", cv1, "SCHOOLID=" + "'" + schoolId_img + "'");
                db.close();
                if(updated){
                    SchoolList schoolList = schoolArrayList.get(position);
                    schoolList.setLatitude(String.valueOf(latitudeText));
                    schoolList.setLangitude(String.valueOf(longitudeText));
                }
                // When a network is available, navigation waits for the UploadSchoolImage reply in
                // Success. When offline, the same extras and HomeData lists are built here and
                // ScoreActivity opens at once.
                if (RequestServer.isNetworkAvailable(NewVisit.this)) {
                    RequestServer request = new RequestServer(NewVisit.this);
                    request.ProccessRequest(NewVisit.this, "UploadSchoolImage", "Please  Wait Uploading Image...");
                } else {
                    SchoolList pojo = schoolArrayList.get(position);
                    Intent in = new Intent(NewVisit.this, ScoreActivity.class);
                    in.putExtra("schoolName", pojo.getSchoolName());
                    Log.d(TAG, "Success: " + pojo.getSchoolName());
                    in.putExtra("schoolId", pojo.getSchoolId());
                    in.putExtra("AMSTYPEI", pojo.getAmsType1());
                    in.putExtra("AMSTYPEII", pojo.getAmsType2());
                    in.putExtra("AMSTYPEIII", pojo.getAmsType3());
                    in.putExtra("TotalTeacher", pojo.getTotalTeacher());
                    in.putExtra("OnlyDutyCnt", pojo.getOnlyDutyCnt());
                    in.putExtra("TeachersAbsent", pojo.getTeachersAbsent());
                    in.putExtra("DateStr", pojo.getDateStr());
                    in.putExtra("LeaveCnt", pojo.getLeaveCnt());

                    treasuryList = new ArrayList<String>();
                    classesList = new ArrayList<String>();

                    String Teachers = pojo.getTeachers();
                    // As in Success, teachers are split on an escaped $ and classes on commas, and
                    // a placeholder entry is put first in each list.
                    String[] techersArry = Teachers.split("\\$");
                    treasuryList.add("--Select Teacher--");
                    for (int i = 0; i < techersArry.length; i++) {
                        Log.d("DEBUG", "onClick: " + techersArry[i]);
                        treasuryList.add(techersArry[i]);
                    }
                    String[] ClassesArry = pojo.getClasses().split(",");
                    classesList.add("--Select Class--");
                    for (int i = 0; i < ClassesArry.length; i++) {
                        classesList.add(ClassesArry[i]);
                    }

                    HomeData.treasuryList = treasuryList;
                    HomeData.classesList = classesList;
                    HomeData.ratingList = pojo.getRatings();
                    startActivity(in);

                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }


            }


        });
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button leads back to onActivityResult, which reads fresh coordinates
                // again and shows a new success dialog if the latitude is not 0.0.
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA},777);
                        return;
                    }else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 100);
                    }
                }else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 100);
                }
            }
        });
        if (!dialog.isShowing())
            dialog.show();


    }

}
