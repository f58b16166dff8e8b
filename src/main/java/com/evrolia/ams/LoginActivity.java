/*
 * Runs the app's sign-in screen. It prepares the local SQLite store and checks credentials against
 * the cached AMS_LOGIN_DETAILS row when offline. When online it sends requests through
 * RequestServer, and the results come back through the ServerResponseListener callbacks Success,
 * Fail, NetworkNotAvail and AppUpdate. Before any login request, completed answers in
 * AMS_InsertAnswers_Details, or failing those, rows in SchoolImageData, are uploaded first, and a
 * successful upload then triggers loginService. Users whose district and mandal are both "Special
 * User" pick a district from a spinner before school data is fetched. Session values reach other
 * screens through static HomeData fields, and checkSchoolData opens Homepage once the user has
 * cached school rows.
 */
package com.evrolia.ams;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.SchoolModel.Districts;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.evrolia.ams.server.WebserviceCall.xmlText;

/**
 * Passes itself as the listener to every RequestServer it creates, so each request's outcome comes
 * back to Success or Fail along with the method name string that was sent.
 */
public class LoginActivity extends AppCompatActivity implements ServerResponseListener {
    EditText usernameEt, passwordEt;
    /**
     * The loop body runs at most once. With no active network it returns false at once; otherwise
     * it breaks, and the result is the active network's isConnected flag. It is static and needs
     * only a Context.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Reads the connectivity service from the passed Context, so the answer reflects the
        // device state at the moment of each call rather than a cached value.
        ConnectivityManager mConMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo;
        boolean isMobileConn = false;
        while (true) {
            mNetworkInfo = mConMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                break;
            }
            return false;
        }
        if (mNetworkInfo != null) {
            isMobileConn = mNetworkInfo.isConnected();
        }
        return isMobileConn;
    }

    /**
     * Request code handed to ActivityCompat.requestPermissions; onRequestPermissionsResult handles
     * only this code and passes any other code to the superclass.
     */
    final private int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    ImageView nameimage;
    Button login_btn;
    Button loadSchoolData;
    CheckBox save_cb;
    TextView login_versionTv;
    /**
     * usernameS and passwordS hold the values last read by the watchers or the login button and
     * are reused by every later server request. CreatedByStr keeps the CreatedBy value of the last
     * completed answer row read during login and becomes the userName of the insertAcademicData
     * upload.
     */
    String usernameS, passwordS, password, username,CreatedByStr="";
    DBAdapter db;
    Chronometer mChronometer;
    /**
     * Collects the amsXML upload document during the login click; it is rebuilt from its root
     * element on each click that finds saved school codes.
     */
    StringBuilder QuesAns;
    Spinner district_spnr;
    /**
     * districtArrayList holds the spinner labels and districtsList the matching Districts objects
     * at the same index, both starting with a placeholder at index 0. This lets the selected
     * spinner position index districtsList directly.
     */
    List<String> districtArrayList;
    List<Districts> districtsList;
    String districtsid,uploadData;
    GPSTracker gpsTracker;
    String DATABASE_NAME ="database_live.db";
    /**
     * schoolCodes holds the distinct SCHOOLCODE values from AMS_InsertAnswers_Details; a non-empty
     * list sends the login click down the upload branch.
     */
    ArrayList<String> schoolCodes,deleteSchoolData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        HomeData.isReviewRefresh = true;
        HomeData.isAmsTypeISFour = false;
        schoolCodes = new ArrayList<String>();
        deleteSchoolData = new ArrayList<String>();
        gpsTracker = new GPSTracker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            initviews();
        }
    }

    /**
     * Must run before any listener can fire, because it creates the DBAdapter that every handler
     * uses and binds the views they change. The steps run in a fixed order: first-run cleanup,
     * database creation, column additions, then view binding and listener setup.
     */
    private void initviews() {

        {

            // Fills HomeData with device details, including the version name shown in the footer,
            // before anything reads it.
            HomeData.readDeviceDetails(LoginActivity.this);
            SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = app_preferences.edit();
            // isFirstTime defaults to true when the key is absent, so the cleanup block runs on
            // the first launch after an install or a data clear, and the flag is then stored as
            // false.
            isFirstTime = app_preferences.getBoolean("isFirstTime", true);

            try {

                if (isFirstTime) {
                    // Blanks the remembered credentials in MyPref, so the form opens empty on a
                    // fresh install even if old values remain.
                    SharedPreferences pref = getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editorstr = pref.edit();
                    editorstr.putString("username", "");
                    editorstr.putString("password", "");
                    editorstr.commit();
                    // Removes the hidden image folder under external storage DCIM; deleteDirectory
                    // returns false without error when the folder is absent. An exception in this
                    // block is caught below, in which case the flag may not be written and the
                    // cleanup runs again on the next launch.
                    File delfile = new File(Environment.getExternalStorageDirectory() + "/DCIM/.AMS/");
                    deleteDirectory(delfile);
                    editor.putBoolean("isFirstTime", false);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same DBAdapter instance serves every handler in this activity; each handler
            // opens and closes it around its own queries.
            db = new DBAdapter(this);
            // create the database
            try {
                // createDataBase may throw IOException; the database is closed in both outcomes so
                // the open that follows starts from a closed handle.
                db.createDataBase();
                db.close();

            } catch (IOException e) {
                e.printStackTrace();
                db.close();
            }

            db.open();
            // Runs the SchoolImageData statement held on DBAdapter before the login click counts
            // rows in that table for pending images.
            db.execSQL(DBAdapter.SchoolImageData);
            db.close();

            db.open();
            // Each check below guards one ALTER TABLE ADD for a column on an existing table, and
            // runs the ALTER only when isFieldExist returns true for that table and column pair.
            // All checks share one try, so an exception from any one of them skips the rest for
            // this launch; they are tried again the next time initviews runs.
            try{
                if(db.isFieldExist("AMS_LOGIN_DETAILS","AcademicsInSchool")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD AcademicsInSchool TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","ClassRoomDetails")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD ClassRoomDetails TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","review")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD review TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","Name")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD Name TEXT NULL ";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","Designation")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD Designation TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","Email")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD Email TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","Mobile")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD Mobile TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","month")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD month TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","year")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD year TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","WelcomeMsg")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD WelcomeMsg TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_LOGIN_DETAILS","Visits")){
                    String altertable = "ALTER TABLE AMS_LOGIN_DETAILS ADD Visits TEXT NULL";
                    db.execSQL(altertable);
                }

                // The same four columns are checked on both the questionnaire table and the
                // answers table, one guard each.
                if(db.isFieldExist("AMS_Questionnaires_Details","GUIDELINESENGLISH")){
                    String altertable = "ALTER TABLE AMS_Questionnaires_Details ADD GUIDELINESENGLISH TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_Questionnaires_Details","GUIDELINESTELUGU")){
                    String altertable = "ALTER TABLE AMS_Questionnaires_Details ADD GUIDELINESTELUGU TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_Questionnaires_Details","QuestionNumbers")){
                    String altertable = "ALTER TABLE AMS_Questionnaires_Details ADD QuestionNumbers TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_Questionnaires_Details","ReviewBarOptions")){
                    String altertable = "ALTER TABLE AMS_Questionnaires_Details ADD ReviewBarOptions TEXT NULL";
                    db.execSQL(altertable);
                }

                if(db.isFieldExist("AMS_InsertAnswers_Details","GUIDELINESENGLISH")){
                    String altertable = "ALTER TABLE AMS_InsertAnswers_Details ADD GUIDELINESENGLISH TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_InsertAnswers_Details","GUIDELINESTELUGU")){
                    String altertable = "ALTER TABLE AMS_InsertAnswers_Details ADD GUIDELINESTELUGU TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_InsertAnswers_Details","QuestionNumbers")){
                    String altertable = "ALTER TABLE AMS_InsertAnswers_Details ADD QuestionNumbers TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_InsertAnswers_Details","ReviewBarOptions")){
                    String altertable = "ALTER TABLE AMS_InsertAnswers_Details ADD ReviewBarOptions TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_MASTER","AMSSUBTYPES")){
                    String altertable = "ALTER TABLE AMS_MASTER ADD AMSSUBTYPES TEXT NULL";
                    db.execSQL(altertable);
                }


                if(db.isFieldExist("AMS_SCHOOLDETAILS","TotalTeacher")){
                    String altertable = "ALTER TABLE AMS_SCHOOLDETAILS ADD TotalTeacher TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_SCHOOLDETAILS","OnlyDutyCnt")){
                    String altertable = "ALTER TABLE AMS_SCHOOLDETAILS ADD OnlyDutyCnt TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_SCHOOLDETAILS","TeachersAbsent")){
                    String altertable = "ALTER TABLE AMS_SCHOOLDETAILS ADD TeachersAbsent TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_SCHOOLDETAILS","Date")){
                    String altertable = "ALTER TABLE AMS_SCHOOLDETAILS ADD Date TEXT NULL";
                    db.execSQL(altertable);
                }
                if(db.isFieldExist("AMS_SCHOOLDETAILS","LeaveCnt")){
                    String altertable = "ALTER TABLE AMS_SCHOOLDETAILS ADD LeaveCnt TEXT NULL";
                    db.execSQL(altertable);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            db.close();
            usernameEt = (EditText) findViewById(R.id.usernameEt);
            passwordEt = (EditText) findViewById(R.id.passwordEt);
            login_btn = (Button) findViewById(R.id.login_btn);
            loadSchoolData=(Button) findViewById(R.id.loadSchoolData);
            // The district picker and its load button start hidden. They are shown only for a
            // Special User match, and whenever they are visible the login button is hidden, so
            // exactly one way forward is offered.
            loadSchoolData.setVisibility(View.GONE);
            save_cb = (CheckBox) findViewById(R.id.save_cb);
            login_versionTv = (TextView) findViewById(R.id.versionId);
            // Shows the version name read by readDeviceDetails above; it is the same HomeData
            // value family that requests send as deviceVersion.
            login_versionTv.setText("V : "+ HomeData.sAppVersionName);

            district_spnr = (Spinner) findViewById(R.id.district_spnr);
            district_spnr.setVisibility(View.GONE);
            SharedPreferences pref = getSharedPreferences("MyPref", 0);

            // Saved credentials prefill the form only when both are non-blank after trimming, and
            // the checkbox mirrors that. The checkbox listener is attached later, so setChecked
            // here writes nothing back to preferences.
            String usern = pref.getString("username", "");
            String pass = pref.getString("password", "");

            if (usern.trim().equalsIgnoreCase("") || pass.trim().equalsIgnoreCase("")) {
                usernameEt.setText("");
                passwordEt.setText("");
                save_cb.setChecked(false);
            } else {
                usernameEt.setText(usern);
                passwordEt.setText(pass);
                save_cb.setChecked(true);
            }

            // The watcher fires while text is being set, including the prefill above if it ran
            // after attachment; here it is attached after the prefill, so only user edits reach
            // it.
            usernameEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // count is the number of characters just inserted, so it is 0 on a pure
                    // deletion. Any deletion resets the screen to the plain login button without
                    // touching the database.
                    if (count == 0) {
                        district_spnr.setVisibility(View.GONE);
                        loadSchoolData.setVisibility(View.GONE);
                        login_btn.setVisibility(View.VISIBLE);
                    } else {
                        // Upper-cases the typed name and publishes it as HomeData.UserID on every
                        // keystroke, then looks it up in the cached login table.
                        usernameS = usernameEt.getText().toString();
                        usernameS=usernameS.toUpperCase();
                        passwordS = passwordEt.getText().toString();
                        HomeData.UserID=usernameS;

                        db.open();

                        String username = "";


                        // The value is quote-escaped before it goes into the literal, and COLLATE
                        // NOCASE attaches to that literal, so this UserID match ignores letter
                        // case.
                        Cursor loginDetails = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"
                                + sqlEscape(usernameS) + "'COLLATE NOCASE");


                        if (loginDetails.getCount() > 0) {

                            if (loginDetails.moveToFirst()){
                                username = loginDetails.getString(loginDetails.getColumnIndex("UserID"));
                                loginDetails.getString(loginDetails.getColumnIndex("Password"));
                                String DISTRICTNAME = loginDetails.getString(loginDetails.getColumnIndex("DistrictName"));
                                String MANDALNAME = loginDetails.getString(loginDetails.getColumnIndex("MandalName"));
                                HomeData.UserType=loginDetails.getString(loginDetails.getColumnIndex("UserType"));
                            }
                            // username stays empty when no row is found. A name that differs from
                            // the typed one resets the picker and shows the login button; a
                            // matching row leaves the screen as it was.
                            if (!username.equalsIgnoreCase(usernameS)) {
                                district_spnr.setVisibility(View.GONE);
                                loadSchoolData.setVisibility(View.GONE);
                                login_btn.setVisibility(View.VISIBLE);
                            }

                        } else {

                            district_spnr.setVisibility(View.GONE);
                            loadSchoolData.setVisibility(View.GONE);
                            login_btn.setVisibility(View.VISIBLE);

                        }
                        loginDetails.close();
                        db.close();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Unlike the name watcher, this one can open the district picker, because only here
            // are both name and password checked against the cached row.
            passwordEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (count == 0) {
                        district_spnr.setVisibility(View.GONE);
                        loadSchoolData.setVisibility(View.GONE);
                        login_btn.setVisibility(View.VISIBLE);
                    } else {
                        // Reads the current text of both fields, so the check can pass whichever
                        // field is typed last.
                        usernameS = usernameEt.getText().toString();
                        usernameS=usernameS.toUpperCase();
                        passwordS = passwordEt.getText().toString();
                        HomeData.UserID=usernameS;
                        db.open();

                        String DISTRICTNAME = "",MANDALNAME="";

                        // Here COLLATE NOCASE is attached to the password literal, so in SQLite it
                        // governs the Password comparison. The UserID comparison uses the column's
                        // own collation, with usernameS already upper-cased.
                        Cursor loginDetails = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"
                                + sqlEscape(usernameS) + "' AND Password='" + sqlEscape(passwordS)
                                + "'COLLATE NOCASE");

                        if (loginDetails.getCount() > 0) {
                            if (loginDetails.moveToFirst()){
                                loginDetails.getString(loginDetails.getColumnIndex("UserID"));
                                loginDetails.getString(loginDetails.getColumnIndex("Password"));
                                DISTRICTNAME = loginDetails.getString(loginDetails.getColumnIndex("DistrictName"));
                                MANDALNAME = loginDetails.getString(loginDetails.getColumnIndex("MandalName"));
                                HomeData.UserType=loginDetails.getString(loginDetails.getColumnIndex("UserType"));
                            }

                            // A row whose district and mandal names are both Special User has no
                            // fixed district, so that user picks one from the spinner. With cached
                            // districts the picker is filled locally; otherwise getDistrictDetails
                            // is requested and Success fills it.
                            if(DISTRICTNAME.equalsIgnoreCase("Special User")&&MANDALNAME.equalsIgnoreCase("Special User")){
                                try{
                                    db.open();
                                    Cursor cursor1 = db.getTableDataCursor("select *  from AMS_District_Details");
                                    districtsList = new ArrayList<Districts>();
                                    // Index 0 is a placeholder with an empty ID. Selecting it
                                    // leaves districtsid empty, which the load button rejects with
                                    // a dialog.
                                    districtsList.add(new Districts("", ""));
                                    districtArrayList = new ArrayList<String>();
                                    districtArrayList.add("--Select District--");
                                    if (cursor1.getCount() > 0) {
                                        cursor1.moveToFirst();
                                        while (cursor1.isAfterLast() == false) {

                                            String DistrictId = cursor1.getString(cursor1
                                                    .getColumnIndex("DistrictId"));
                                            String DistrictName = cursor1.getString(cursor1
                                                    .getColumnIndex("DistrictName"));
                                            districtsList.add(new Districts(DistrictId, DistrictName));
                                            districtArrayList.add(DistrictName);
                                            cursor1.moveToNext();
                                        }
                                        // The picker is shown only when at least one district row
                                        // exists; with an empty table it stays as it was while the
                                        // server request runs.
                                        district_spnr.setVisibility(View.VISIBLE);
                                        loadSchoolData.setVisibility(View.VISIBLE);
                                        login_btn.setVisibility(View.GONE);
                                        cursor1.close();
                                        db.close();
                                    } else {
                                        // With no cached districts the spinner still gets an
                                        // adapter holding only the placeholder; Success replaces
                                        // it once getDistrictDetails returns.
                                        RequestServer request = new RequestServer(LoginActivity.this);
                                        request.ProccessRequest(LoginActivity.this, "getDistrictDetails", "Please Wait...");
                                    }

                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                            LoginActivity.this,
                                            R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                                    district_spnr.setAdapter(arrayAdapter);
                                    district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // position indexes districtsList because both lists
                                            // were filled in the same order. Selecting a district
                                            // stores its ID in HomeData and, when online, requests
                                            // loginServiceSpeciaUser for it.
                                            Districts districts = districtsList.get(position);
                                            districtsid = districts.getDistrictId();
                                            HomeData.districtId=districtsid;
                                            selectDistrict();
                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                district_spnr.setVisibility(View.GONE);
                                loadSchoolData.setVisibility(View.GONE);
                                login_btn.setVisibility(View.VISIBLE);
                            }

                        } else {
                            district_spnr.setVisibility(View.GONE);
                            loadSchoolData.setVisibility(View.GONE);
                            login_btn.setVisibility(View.VISIBLE);
                        }
                        loginDetails.close();
                        db.close();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Checking the box stores the current field text as the remembered credentials, and
            // unchecking clears them. In both cases, blank fields only show a toast and leave the
            // stored values unchanged.
            save_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked == true) {
                        SharedPreferences pref = getSharedPreferences("MyPref", 0);
                        SharedPreferences.Editor editorstr = pref.edit();
                        if (usernameEt.getText().toString().trim()
                                .equalsIgnoreCase("")
                                || passwordEt.getText().toString().trim()
                                .equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(),
                                    "Please enter Username and Password",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            editorstr.putString("username", usernameEt.getText()
                                    .toString());
                            editorstr.putString("password", passwordEt.getText()
                                    .toString());
                            editorstr.commit();
                        }
                    } else {

                        SharedPreferences pref = getSharedPreferences("MyPref", 0);
                        SharedPreferences.Editor editorstr = pref.edit();
                        if (usernameEt.getText().toString().trim()
                                .equalsIgnoreCase("")
                                || passwordEt.getText().toString().trim()
                                .equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(),
                                    "Please enter Username and Password",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            editorstr.putString("username", "");
                            editorstr.putString("password", "");
                            editorstr.commit();
                        }
                    }
                }
            });
            // Runs the whole sign-in decision. After validation it chooses between uploading
            // pending data, logging in from the cache, contacting the server, or the offline
            // check, in that order of priority.
            login_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed and upper-cased, but the password is used exactly as
                    // typed, including any surrounding spaces.
                    usernameS = usernameEt.getText().toString().trim();
                    usernameS=usernameS.toUpperCase();
                    passwordS = passwordEt.getText().toString();
                    // The entered pair is written to the LOGINDEATILS preferences and to HomeData
                    // before validation, so an empty attempt also overwrites those values.
                    final SharedPreferences.Editor editorLogins = getSharedPreferences("LOGINDEATILS", 0).edit();
                    editorLogins.putString("usernameS", usernameS);
                    editorLogins.putString("passwordS", passwordS);
                    editorLogins.apply();
                    HomeData.UserID=usernameS;
                    HomeData.passwordStr=passwordS;
                    if (usernameS.equalsIgnoreCase("")) {
                        usernameEt.setError("Please Enter Username");
                        usernameEt.requestFocus();

                    } else if (passwordS.equalsIgnoreCase("")) {
                        passwordEt.setError("Please Enter Password");
                        passwordEt.requestFocus();

                    } else {

                        // Remembered credentials follow the checkbox state at the moment of login
                        // and use the raw, untrimmed field text.
                        if (save_cb.isChecked()) {

                            SharedPreferences pref = getSharedPreferences("MyPref", 0);
                            SharedPreferences.Editor editorstr = pref.edit();
                            editorstr.putString("username", usernameEt.getText().toString());
                            editorstr.putString("password", passwordEt.getText().toString());
                            editorstr.commit();

                        } else {

                            SharedPreferences pref = getSharedPreferences("MyPref", 0);
                            SharedPreferences.Editor editorstr = pref.edit();
                            editorstr.putString("username", "");
                            editorstr.putString("password", "");
                            editorstr.commit();

                        }

                        // The online path checks, in order: saved answers, then pending images,
                        // then the cached login row. Only when none of these apply does it call
                        // loginService on the server. Offline, the cached row alone decides.
                        if (isNetworkAvailable(LoginActivity.this)) {

                            db.open();

                            // imageCount is read now but is consulted only when no saved answer
                            // rows exist.
                            Cursor cursorImg = db.getTableDataCursor("select * from SchoolImageData");
                            int imageCount = cursorImg.getCount();
                            cursorImg.close();

                            String username = "";
                            String password = "";
                            String DISTRICTNAME = "", MANDALNAME = "";

                            // username and password stay empty unless a row matches both values,
                            // so the comparisons further down succeed only for a matching cached
                            // row.
                            Cursor loginDetails = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"
                                    + sqlEscape(usernameS) + "' AND Password='" + sqlEscape(passwordS)
                                    + "'COLLATE NOCASE");

                            if (loginDetails.getCount() > 0) {
                                if (loginDetails.moveToFirst()) {
                                    username = loginDetails.getString(loginDetails.getColumnIndex("UserID"));
                                    password = loginDetails.getString(loginDetails.getColumnIndex("Password"));
                                    DISTRICTNAME = loginDetails.getString(loginDetails.getColumnIndex("DistrictName"));
                                    MANDALNAME = loginDetails.getString(loginDetails.getColumnIndex("MandalName"));
                                    HomeData.UserType = loginDetails.getString(loginDetails.getColumnIndex("UserType"));
                                }
                            }
                            loginDetails.close();

                            try {
                                db.open();
                                // Loads every SCHOOLCODE and removes duplicates through a HashSet,
                                // which loses the original order; below, only whether the list is
                                // empty matters. If this step throws, the list from the previous
                                // click, or the empty list from onCreate, is used.
                                schoolCodes = (ArrayList<String>) db.getSingleColumnData("select SCHOOLCODE from AMS_InsertAnswers_Details");
                                HashSet<String> hashSet = new HashSet<String>();
                                hashSet.addAll(schoolCodes);
                                schoolCodes.clear();
                                schoolCodes.addAll(hashSet);
                                db.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (schoolCodes.size() != 0) {

                                QuesAns = new StringBuilder();
                                QuesAns.append("<amsXML>");
                                // Records whether one of the login paths inside the try has
                                // already run, so the fallback after the try does not start a
                                // second one.
                                boolean loginStarted = false;
                                try {
                                    db.open();
                                    // Only rows with Final_Completion='Y' are read; the per-row
                                    // check of uploadData below repeats that same filter.
                                    Cursor cursor = db.getTableDataCursor("select * from AMS_InsertAnswers_Details where Final_Completion='Y'");
                                    cursor.getCount();
                                    if(cursor.getCount()>0){
                                        cursor.moveToFirst();
                                        while (cursor.isAfterLast()==false){

                                            // Every row returned here passes this test, so each
                                            // completed row adds exactly one AMSLIST block.
                                            uploadData=cursor.getString(cursor.getColumnIndex("Final_Completion"));

                                            if(uploadData.equalsIgnoreCase("Y")){

                                                String questionID = cursor.getString(cursor.getColumnIndex("QUESTIONPAPERID"));
                                                String ANSWER = cursor.getString(cursor.getColumnIndex("ANSWER"));
                                                String REMARKS = cursor.getString(cursor.getColumnIndex("REMARKS"));
                                                String amsTypeID=cursor.getString(cursor.getColumnIndex("AMSTYPEID"));
                                                String logInTime=cursor.getString(cursor.getColumnIndex("INTIME"));
                                                String qusOutTime=cursor.getString(cursor.getColumnIndex("OUTTIME"));
                                                String AMSSUBTYPEID =  cursor.getString(cursor.getColumnIndex("AMSSUBTYPEID"));
                                                String TotalCount = cursor.getString(cursor.getColumnIndex("TotalCount"));
                                                String PresentCount = cursor.getString(cursor.getColumnIndex("PresentCount"));

                                                String SCHOOLCODE = cursor.getString(cursor.getColumnIndex("SCHOOLCODE"));
                                                // Overwritten on each row, so after the loop it
                                                // holds the last row's CreatedBy, which becomes the
                                                // upload's userName.
                                                CreatedByStr = cursor.getString(cursor.getColumnIndex("CreatedBy"));

                                                QuesAns.append("<AMSLIST>");

                                                // For AMS type 4 rows, the schoolID element carries
                                                // the row's CreatedBy value instead of SCHOOLCODE,
                                                // and HomeData.isAmsTypeISFour is set for the
                                                // session.
                                                if (amsTypeID.equalsIgnoreCase("4")) {
										HomeData.isAmsTypeISFour = true;
										QuesAns.append("<schoolID>" + CreatedByStr + "</schoolID>");
									  } else {
										QuesAns.append("<schoolID>" + SCHOOLCODE + "</schoolID>");
									  }

                                                // ANSWER and REMARKS pass through xmlText before
                                                // insertion, while IDs and times go in as stored;
                                                // logInTime fills both the login and question start
                                                // elements. For example, with two completed rows the
                                                // document holds the amsXML root and two AMSLIST
                                                // blocks, and the root is closed only after the try.
                                                QuesAns.append("<questionID>" + questionID + "</questionID>");
                                                QuesAns.append("<questionValue>" + xmlText(ANSWER) + "</questionValue>");
                                                QuesAns.append(" <questionRemark>" + xmlText(REMARKS) + "</questionRemark>");
                                                QuesAns.append(" <amsSubTypeID>" + AMSSUBTYPEID + "</amsSubTypeID>");
                                                QuesAns.append(" <amsTypeID>" + amsTypeID + "</amsTypeID>");
                                                QuesAns.append(" <logInTime>" + logInTime + "</logInTime>");
                                                QuesAns.append(" <qusInTime>" + logInTime + "</qusInTime>");
                                                QuesAns.append(" <qusOutTime>" + qusOutTime + "</qusOutTime>");
                                                QuesAns.append("</AMSLIST>");
                                            }
                                            cursor.moveToNext();
                                        }
                                        cursor.close();
                                        db.close();

                                    } else if (usernameS.equalsIgnoreCase(username)
                                            && passwordS.equalsIgnoreCase(password)) {
                                        loginStarted = true;

                                        // Same Special User handling as the password watcher,
                                        // except that an empty district table deletes the cached
                                        // login rows instead of requesting districts.
                                        if (DISTRICTNAME.equalsIgnoreCase("Special User") && MANDALNAME.equalsIgnoreCase("Special User")) {
                                            try {
                                                db.open();
                                                Cursor cursor1 = db.getTableDataCursor("select *  from AMS_District_Details");
                                                districtsList = new ArrayList<Districts>();
                                                districtsList.add(new Districts("", ""));
                                                districtArrayList = new ArrayList<String>();
                                                districtArrayList.add("--Select District--");
                                                if (cursor1.getCount() > 0) {
                                                    cursor1.moveToFirst();
                                                    while (cursor1.isAfterLast() == false) {

                                                        String DistrictId = cursor1.getString(cursor1
                                                                .getColumnIndex("DistrictId"));
                                                        String DistrictName = cursor1.getString(cursor1
                                                                .getColumnIndex("DistrictName"));
                                                        districtsList.add(new Districts(DistrictId, DistrictName));
                                                        districtArrayList.add(DistrictName);
                                                        cursor1.moveToNext();
                                                    }
                                                    district_spnr.setVisibility(View.VISIBLE);
                                                    loadSchoolData.setVisibility(View.VISIBLE);
                                                    login_btn.setVisibility(View.GONE);
                                                    cursor1.close();
                                                    db.close();
                                                } else {
                                                    db.open();
                                                    // With no cached districts, all cached login rows
                                                    // are deleted. The next attempt then finds no row
                                                    // and, when online, goes to loginService.
                                                    db.deleteTableData("AMS_LOGIN_DETAILS", "");
                                                    db.close();
                                                    Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
                                                }

                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                                        LoginActivity.this,
                                                        R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                                                district_spnr.setAdapter(arrayAdapter);
                                                district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        Districts districts = districtsList.get(position);
                                                        districtsid = districts.getDistrictId();
                                                        HomeData.districtId = districtsid;
                                                        selectDistrict();
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // A plain user with a matching cached row moves
                                            // straight to checkSchoolData.
                                            checkSchoolData();
                                        }
                                    } else {
                                        // No matching cached row, so the server decides; the
                                        // response arrives in Success under loginService.
                                        loginStarted = true;
                                        RequestServer request = new RequestServer(LoginActivity.this);
                                        request.addParam("userName", usernameS);

                                        request.addParam("passWord", passwordS);
                                        request.addParam("deviceVersion", HomeData.sAppVersion);
                                        request.ProccessRequest(LoginActivity.this, "loginService", "Please Wait...");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The document holds more than its root only if a completed row
                                // was appended. In that case it is closed and uploaded with the
                                // last row's CreatedBy as userName, and Success continues with
                                // loginService after deleting the uploaded rows.
                                if (!QuesAns.toString().equalsIgnoreCase("<amsXML>")) {
                                    QuesAns.append("</amsXML>");
                                    RequestServer request = new RequestServer(LoginActivity.this);
                                    request.addParam("userName", CreatedByStr);
                                    request.addParam("amsXML", QuesAns.toString());
                                    request.addParam("deviceVersion", HomeData.sAppVersion);
                                    request.ProccessRequest(LoginActivity.this, "insertAcademicData", "Uploading  Data to Server...");
                                } else if (!loginStarted) {
                                    if (usernameS.equalsIgnoreCase(username)
                                            && passwordS.equalsIgnoreCase(password)) {

                                        if (DISTRICTNAME.equalsIgnoreCase("Special User") && MANDALNAME.equalsIgnoreCase("Special User")) {
                                            try {
                                                db.open();
                                                Cursor cursor1 = db.getTableDataCursor("select *  from AMS_District_Details");
                                                districtsList = new ArrayList<Districts>();
                                                districtsList.add(new Districts("", ""));
                                                districtArrayList = new ArrayList<String>();
                                                districtArrayList.add("--Select District--");
                                                if (cursor1.getCount() > 0) {
                                                    cursor1.moveToFirst();
                                                    while (cursor1.isAfterLast() == false) {

                                                        String DistrictId = cursor1.getString(cursor1
                                                                .getColumnIndex("DistrictId"));
                                                        String DistrictName = cursor1.getString(cursor1
                                                                .getColumnIndex("DistrictName"));
                                                        districtsList.add(new Districts(DistrictId, DistrictName));
                                                        districtArrayList.add(DistrictName);
                                                        cursor1.moveToNext();
                                                    }
                                                    district_spnr.setVisibility(View.VISIBLE);
                                                    loadSchoolData.setVisibility(View.VISIBLE);
                                                    login_btn.setVisibility(View.GONE);
                                                    cursor1.close();
                                                    db.close();
                                                } else {
                                                    db.open();
                                                    db.deleteTableData("AMS_LOGIN_DETAILS", "");
                                                    db.close();
                                                    Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
                                                }

                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                                        LoginActivity.this,
                                                        R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                                                district_spnr.setAdapter(arrayAdapter);
                                                district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        Districts districts = districtsList.get(position);
                                                        districtsid = districts.getDistrictId();
                                                        HomeData.districtId = districtsid;
                                                        selectDistrict();
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            checkSchoolData();
                                        }
                                    } else {
                                        RequestServer request = new RequestServer(LoginActivity.this);
                                        request.addParam("userName", usernameS);
                                        request.addParam("passWord", passwordS);
                                        request.addParam("deviceVersion", HomeData.sAppVersion);
                                        request.ProccessRequest(LoginActivity.this, "loginService", "Please Wait...");
                                    }
                                }
                            } else if (imageCount > 0) {

                                RequestServer request = new RequestServer(LoginActivity.this);
                                request.ProccessRequest(LoginActivity.this, "UploadSchoolImage", "Uploading  Data to Server...");

                            } else if (usernameS.equalsIgnoreCase(username)
                                    && passwordS.equalsIgnoreCase(password)) {

                                if (DISTRICTNAME.equalsIgnoreCase("Special User") && MANDALNAME.equalsIgnoreCase("Special User")) {
                                    try {
                                        db.open();
                                        Cursor cursor1 = db.getTableDataCursor("select *  from AMS_District_Details");
                                        districtsList = new ArrayList<Districts>();
                                        districtsList.add(new Districts("", ""));
                                        districtArrayList = new ArrayList<String>();
                                        districtArrayList.add("--Select District--");
                                        if (cursor1.getCount() > 0) {
                                            cursor1.moveToFirst();
                                            while (cursor1.isAfterLast() == false) {

                                                String DistrictId = cursor1.getString(cursor1
                                                        .getColumnIndex("DistrictId"));
                                                String DistrictName = cursor1.getString(cursor1
                                                        .getColumnIndex("DistrictName"));
                                                districtsList.add(new Districts(DistrictId, DistrictName));
                                                districtArrayList.add(DistrictName);
                                                cursor1.moveToNext();
                                            }
                                            district_spnr.setVisibility(View.VISIBLE);
                                            loadSchoolData.setVisibility(View.VISIBLE);
                                            login_btn.setVisibility(View.GONE);
                                            cursor1.close();
                                            db.close();
                                        } else {
                                            db.open();
                                            db.deleteTableData("AMS_LOGIN_DETAILS", "");
                                            db.close();
                                            Toast.makeText(getApplicationContext(),"Data not exist!", Toast.LENGTH_LONG).show();
                                        }

                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                                LoginActivity.this,
                                                R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                                        district_spnr.setAdapter(arrayAdapter);
                                        district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                Districts districts = districtsList.get(position);
                                                districtsid = districts.getDistrictId();
                                                HomeData.districtId = districtsid;
                                                selectDistrict();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    checkSchoolData();
                                }
                            } else {
                                // Online, nothing pending and no matching cached row: the
                                // credentials are sent to loginService.
                                RequestServer request = new RequestServer(LoginActivity.this);
                                request.addParam("userName", usernameS);
                                request.addParam("passWord", passwordS);
                                request.addParam("deviceVersion", HomeData.sAppVersion);
                                request.ProccessRequest(LoginActivity.this, "loginService", "Please Wait...");
                            }
                        } else {
                            // Offline login, decided by the cached row alone.
                            CheckWithLocalDbData();
                        }
                    }
                }
            });

            // Used only by Special Users after picking a district; it loads that district's
            // schools from the cache or the server.
            loadSchoolData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts only a non-empty ID that is not the text null; the placeholder's
                    // empty ID falls through to the dialog.
                    if (districtsid != null && districtsid.length() > 0 && !districtsid.equals("null") && !districtsid.equals("")) {

                        try {
                            db.open();

                            // If schools for the chosen district are already cached,
                            // checkSchoolData decides between Homepage and loginService. Otherwise
                            // SchoolDetails is requested for that district, and Success calls
                            // checkSchoolData when it returns.
                            Cursor cursor = db.getTableDataCursor("select * from AMS_SCHOOLDETAILS where DistrictId='" + HomeData.districtId + "'");
                            if (cursor.getCount() > 0) {

                                checkSchoolData();

                                db.close();
                            } else {
                                if (districtsid != null && districtsid.length() > 0 && !districtsid.equals("null") && !districtsid.equals("")){
                                    RequestServer request = new RequestServer(LoginActivity.this);
                                    request.addParam("userName", usernameS);
                                    request.addParam("deviceVersion", HomeData.sAppVersion);
                                    request.addParam("districtID",districtsid);
                                    request.ProccessRequest(LoginActivity.this, "SchoolDetails", "Please Wait Master Data Downloading...");

                                } else {
                                    AlertDialogs("Information!!","Please Select District");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AlertDialogs("Information!!","Please Select District");
                    }
                }
            });
        }

    }

    /**
     * Collects every permission not yet granted. When none are missing it goes straight to
     * initviews; otherwise it asks for all missing ones in one system dialog, and initviews waits
     * for onRequestPermissionsResult. Both request calls send the same list.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();

        if (!addPermission(permissions, Manifest.permission.INTERNET))
            permissionsNeeded.add("InterNet");
        if (!addPermission(permissions, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read State");
        if (!addPermission(permissions, Manifest.permission.ACCESS_NETWORK_STATE))
            permissionsNeeded.add("Access network state");
        if (!addPermission(permissions, Manifest.permission.ACCESS_WIFI_STATE))
            permissionsNeeded.add("Access wifi state");
        if (!addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write enternal Contacts");
        if (!addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access Fine Location");
        if (!addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Access Coarse Location");
        if (!addPermission(permissions, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("Camera");
        }

        // The list holds only permissions not yet granted, so an empty list means nothing needs to
        // be asked.
        if (permissions.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                try {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            permissions.toArray(new String[permissions.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                return;
            }
            ActivityCompat.requestPermissions(LoginActivity.this,
                    permissions.toArray(new String[permissions.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }

        initviews();

    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // Each checked permission starts as granted, so one left out of this request
                // because it was already granted still passes; the results loop then overwrites
                // those that were asked for. Location results are recorded but are not part of the
                // check. Denying any of the six leaves the screen without views set up.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Continue only if all the listed permissions are granted
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED

                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        ) {

                    // Views and listeners are bound only here on this path, so the login form
                    // works only after the checked permissions are granted.
                    initviews();
                    // process the normal flow
                } else {
                    Toast.makeText(LoginActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown. A granted permission, or one that needs a
     * rationale, returns true, so only the first case adds a name to permissionsNeeded.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission))
                return false;
        }
        return true;
    }

    @Override
    public void Success(String response, String methodName) {
        if (methodName.equalsIgnoreCase("loginService")) {
            db.open();
            String DISTRICTNAME = "",MANDALNAME="";
            // Reads the cached login row after the server call to choose the next request; the
            // district and mandal names stay empty if no row matches.
            Cursor loginDetails = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"
                    + sqlEscape(usernameS) + "' AND Password='" + sqlEscape(passwordS)
                    + "'COLLATE NOCASE");

            if (loginDetails.getCount() > 0) {
                if (loginDetails.moveToFirst()){
                    HomeData.UserType=loginDetails.getString(loginDetails.getColumnIndex("UserType"));
                    DISTRICTNAME = loginDetails.getString(loginDetails.getColumnIndex("DistrictName"));
                    MANDALNAME = loginDetails.getString(loginDetails.getColumnIndex("MandalName"));
                }
            }
            loginDetails.close();
            db.close();
            // A Special User sees the picker while getDistrictDetails loads, and picking a
            // district continues the login through selectDistrict.
            if(DISTRICTNAME.equalsIgnoreCase("Special User")&&MANDALNAME.equalsIgnoreCase("Special User")){
                RequestServer request = new RequestServer(LoginActivity.this);
                request.ProccessRequest(LoginActivity.this, "getDistrictDetails", "Please Wait...");
                district_spnr.setVisibility(View.VISIBLE);
                loadSchoolData.setVisibility(View.VISIBLE);
                login_btn.setVisibility(View.GONE);
            } else {
                district_spnr.setVisibility(View.GONE);
                loadSchoolData.setVisibility(View.GONE);
                login_btn.setVisibility(View.VISIBLE);
                if(DISTRICTNAME.equalsIgnoreCase("Special User")&&MANDALNAME.equalsIgnoreCase("Special User")) {
                    RequestServer request = new RequestServer(LoginActivity.this);
                    request.addParam("userName", usernameS);
                    request.addParam("passWord", passwordS);
                    request.addParam("deviceVersion", HomeData.sAppVersion);
                    request.addParam("districtID", districtsid);
                    request.ProccessRequest(LoginActivity.this, "loginServiceSpeciaUser", "Please Wait...");
                } else {
                    // Other users fetch school details with an empty districtID.
                    RequestServer request = new RequestServer(LoginActivity.this);
                    request.addParam("userName", usernameS);
                    request.addParam("deviceVersion",HomeData.sAppVersion);
                    request.addParam("districtID","");
                    request.ProccessRequest(LoginActivity.this, "SchoolDetails",
                            "Please Wait Master Data Downloading...");
                }
            }

        } else if (methodName.equalsIgnoreCase("getDistrictDetails")) {

            try {
                db.open();
                Cursor cursor = db.getTableDataCursor("select *  from AMS_District_Details");
                districtsList = new ArrayList<Districts>();
                // Here the placeholder carries a label, but its ID is still empty, so selecting it
                // gives the same empty districtsid as elsewhere.
                districtsList.add(new Districts("","--Select District--"));
                districtArrayList = new ArrayList<String>();
                districtArrayList.add("--Select District--");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {

                        String DistrictId=cursor.getString(cursor
                                .getColumnIndex("DistrictId"));
                        String DistrictName=cursor.getString(cursor
                                .getColumnIndex("DistrictName"));
                        districtsList.add(new Districts(DistrictId,DistrictName));
                        districtArrayList.add(DistrictName);
                        cursor.moveToNext();
                    }
                    district_spnr.setVisibility(View.VISIBLE);
                    loadSchoolData.setVisibility(View.VISIBLE);
                    login_btn.setVisibility(View.GONE);
                    cursor.close();
                    db.close();
                } else {
                    db.open();
                    // An empty district table after the download clears all cached login rows and
                    // shows a toast.
                    db.deleteTableData("AMS_LOGIN_DETAILS", "");
                    db.close();
                    Toast.makeText(getApplicationContext(), "Data not exist!",Toast.LENGTH_LONG).show();
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        LoginActivity.this,
                        R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                district_spnr.setAdapter(arrayAdapter);
                district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Districts districts = districtsList.get(position);
                        districtsid = districts.getDistrictId();
                        HomeData.districtId=districtsid;
                        selectDistrict();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (methodName.equalsIgnoreCase("SchoolDetails")) {
            // School details have been downloaded, so the cached count now decides between
            // Homepage and another loginService.
            checkSchoolData();
        } else if (methodName.equalsIgnoreCase("insertAcademicData") || methodName.equalsIgnoreCase("UploadSchoolImage")) {
            // After an answer or image upload succeeds, completed answer rows are deleted, and the
            // login continues with loginService using the stored name and password.
            db.open();
            db.deleteTableData("AMS_InsertAnswers_Details", "Final_Completion='Y'");
            db.close();
            RequestServer request = new RequestServer(LoginActivity.this);
            request.addParam("userName", usernameS);
            request.addParam("passWord", passwordS);
            request.addParam("deviceVersion", HomeData.sAppVersion);
            request.ProccessRequest(LoginActivity.this, "loginService", "Please Wait...");
        } else if (methodName.equalsIgnoreCase("loginServiceSpeciaUser")) {

        }
    }
    @Override
    public void Fail(String response, String methodName) {
        AlertDialogs("Information!!",response);
    }
    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Information!!","Network not Available, Please check and try again!!");
    }
    @Override
    public void AppUpdate() {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText("New Version Available. Please Click Ok to Continue");
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.ams"));
                    startActivity(viewIntent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        if (!dialog.isShowing())
            dialog.show();

    }

    /**
     * Builds a fresh untitled, non-cancellable dialog on each call, so only its OK button closes
     * it; the button plays the zoom_out animation as the dialog appears.
     */
    public void AlertDialogs(String title, String msg) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
     * Offline check. It finds the cached row by UserID alone, then compares name and password
     * without regard to case and marks the field that fails. A valid Special User gets the local
     * district picker, and others go to checkSchoolData, which contacts the server if no schools
     * are cached. With no cached row, a network toast is shown.
     */
    protected void CheckWithLocalDbData() {
        db.open();

        String username = "";
        String password = "";
        // These start as null rather than empty, but they are only read after a row was found and
        // moved to.
        String DISTRICTNAME = null, MANDALNAME = null;

        Cursor loginDetails = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"
                + sqlEscape(usernameS) + "'COLLATE NOCASE");

        if (loginDetails.getCount() > 0) {

            if (loginDetails.moveToFirst()){
                username = loginDetails.getString(loginDetails.getColumnIndex("UserID"));
                password = loginDetails.getString(loginDetails.getColumnIndex("Password"));
                DISTRICTNAME = loginDetails.getString(loginDetails.getColumnIndex("DistrictName"));
                MANDALNAME = loginDetails.getString(loginDetails.getColumnIndex("MandalName"));
                HomeData.UserType=loginDetails.getString(loginDetails.getColumnIndex("UserType"));
            }
            loginDetails.close();
            db.close();
            if (!username.equalsIgnoreCase(usernameS)) {
                usernameEt.setError("Enter Valid User Name");
                usernameEt.requestFocus();
            } else if (!password.equalsIgnoreCase(passwordS)) {
                passwordEt.setError("Enter Valid Password");
                passwordEt.requestFocus();
            } else {
                // Same district loading as in the online paths; with an empty district table the
                // cached login rows are cleared.
                if (DISTRICTNAME.equalsIgnoreCase("Special User") && MANDALNAME.equalsIgnoreCase("Special User")) {
                    try {
                        db.open();
                        Cursor cursor = db.getTableDataCursor("select *  from AMS_District_Details");
                        districtsList = new ArrayList<Districts>();
                        districtsList.add(new Districts("", "--Select District--"));
                        districtArrayList = new ArrayList<String>();
                        districtArrayList.add("--Select District--");
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (cursor.isAfterLast() == false) {

                                String DistrictId = cursor.getString(cursor
                                        .getColumnIndex("DistrictId"));
                                String DistrictName = cursor.getString(cursor
                                        .getColumnIndex("DistrictName"));
                                districtsList.add(new Districts(DistrictId, DistrictName));
                                districtArrayList.add(DistrictName);
                                cursor.moveToNext();
                            }
                            district_spnr.setVisibility(View.VISIBLE);
                            loadSchoolData.setVisibility(View.VISIBLE);
                            login_btn.setVisibility(View.GONE);
                            cursor.close();
                            db.close();
                        } else {
                            db.open();
                            db.deleteTableData("AMS_LOGIN_DETAILS", "");
                            db.close();
                            Toast.makeText(getApplicationContext(), "Data not exist!", Toast.LENGTH_LONG).show();
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                LoginActivity.this,
                                R.layout.support_simple_spinner_dropdown_item, districtArrayList);
                        district_spnr.setAdapter(arrayAdapter);
                        district_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Districts districts = districtsList.get(position);
                                districtsid = districts.getDistrictId();
                                HomeData.districtId = districtsid;
                                selectDistrict();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    checkSchoolData();
                }
            }
        } else {
            loginDetails.close();
            db.close();
            Toast.makeText(getApplicationContext(),
                    "Network is not available, Please try again",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the children depth-first, then the directory itself, and returns only the result of
     * that final delete. Example: for a folder holding a.jpg and sub/b.jpg, it removes a.jpg,
     * recurses to delete b.jpg and sub, then deletes the folder. A missing path or a non-directory
     * returns false, and a child that cannot be deleted makes the final delete fail.
     */
    public static boolean deleteDirectory(File dir)
    {
        try {

            if(!dir.exists() || !dir.isDirectory()) {
                return false;
            }
            // list() can return null; the exception that follows is caught, and the final delete
            // is still attempted.
            String[] children = dir.list();
            for (int i = 0, len = children.length; i < len; i++) {

                File f1 = new File(dir, children[i]);
                if (f1.isDirectory()) {
                    deleteDirectory(f1);
                } else {
                    f1.delete();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return dir.delete();
    }
    /**
     * Set from preferences at the start of initviews and read only there.
     */
    Boolean isFirstTime =true;
    /**
     * Sends loginServiceSpeciaUser for the district held in districtsid; offline it does nothing.
     * It runs on every spinner selection, including the placeholder, whose ID is empty.
     */
    public void selectDistrict(){
        if (isNetworkAvailable(LoginActivity.this)) {
            RequestServer request = new RequestServer(LoginActivity.this);
            request.addParam("userName", usernameS);
            request.addParam("passWord", passwordS);
            request.addParam("deviceVersion", HomeData.sAppVersion);
            request.addParam("districtID", districtsid);
            request.ProccessRequest(LoginActivity.this, "loginServiceSpeciaUser", "Please Wait...");
        }
    }

    /**
     * Counts cached schools whose CreatedBy equals the upper-cased user name. Any such row opens
     * Homepage with a slide transition and finishes this activity; zero rows sends loginService,
     * whose handler leads to SchoolDetails and back here.
     */
    public void checkSchoolData(){
        db.open();
        int schoolCount = db.getRowCount("select count (*)  from AMS_SCHOOLDETAILS WHERE CreatedBy='"+sqlEscape(usernameS)+"'");
        db.close();
        if (schoolCount > 0) {
            // finish removes the login screen, so going back from Homepage does not return here.
            Intent login = new Intent(LoginActivity.this, Homepage.class);
            startActivity(login);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        } else {
            RequestServer request = new RequestServer(LoginActivity.this);
            request.addParam("userName", usernameS);
            request.addParam("passWord", passwordS);
            request.addParam("deviceVersion", HomeData.sAppVersion);
            request.ProccessRequest(LoginActivity.this, "loginService", "Please Wait...");
        }
    }

    // doubles single quotes so typed values cannot break out of SQL string literals
    private static String sqlEscape(String value) {
        // String.valueOf turns a null into the text null instead of throwing; for example, ab'c
        // becomes ab''c.
        return String.valueOf(value).replace("'", "''");
    }
}
