/*
 * Shows a snapshot of scores and compliances for the logged-in user, built from JSON text stored
 * in the local AMS_LOGIN_DETAILS row. onCreate reads the saved user name and password from
 * preferences, then loadScoresData fills four sections (score, compliance, academics and
 * classroom) with one title/value row per JSON key. loadReviewData and the swipe-to-refresh
 * handler send the same "loginServiceReload" request. Success reloads the screen from the local
 * table, and Fail only stops the spinner. The listener also covers the offline case, with an
 * information dialog, and a forced app-update prompt.
 */
package com.evrolia.ams.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.HomeData;
import com.evrolia.ams.R;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewMeetingActivity extends AppCompatActivity implements View.OnClickListener, ServerResponseListener {

    DBAdapter db;
    LinearLayoutManager layout_recyclerview;
    GridView review_Lits;
    SwipeRefreshLayout swipelayoput;

    /**
     * SCORESStr, AcademicsInSchool, ClassRoomDetails and review hold JSON array text copied from
     * the matching login row; each feeds one section of the screen.
     */
    String username = "", password = "", DISTRICTNAME = null, MANDALNAME = null,SCORESStr="",
            AcademicsInSchool="", ClassRoomDetails = "";
    Button endMeetingBtn;
    /**
     * Credentials read from preferences; usern is uppercased before use in the query and the
     * refresh request.
     */
    String usern, pass,review="";
    RecyclerView revirewRecycler;
    TextView toolbar_title;

    TextView noDataFoundTv,nameTv,acadamicsTv,classRoomObjTv,meo_scoreTv;
    LinearLayout scoreLinLay;
    /**
     * Collects the comma-separated pieces of SCORESStr; loadScoresData only ever appends to it.
     */
    List<String> reviewList = new ArrayList<String>();
    /**
     * Reports whether an active network exists and is connected; no active network at all yields
     * false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null)
        {
            return false;
        }
        return networkInfo.isConnected();
    }
    String userType = "";
    @SuppressLint("ResourceAsColor") @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_meeting_layout);

        db = new DBAdapter(this);

        review_Lits = (GridView) findViewById(R.id.review_Lits);

        noDataFoundTv = (TextView) findViewById(R.id.noDataFoundTv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        acadamicsTv = (TextView) findViewById(R.id.acadamicsTv);
        classRoomObjTv = (TextView) findViewById(R.id.classRoomObjTv);
        meo_scoreTv = (TextView) findViewById(R.id.meo_scoreTv);
        scoreLinLay = (LinearLayout) findViewById(R.id.scoreLinLay);
        swipelayoput = (SwipeRefreshLayout) findViewById(R.id.swipelayoput);
        // Spinner colours cycle through these four resources while a refresh runs.
        swipelayoput.setColorScheme(R.color.blue,R.color.green,R.color.orange, R.color.black);
        swipelayoput.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh repeats the request made by loadReviewData, but offline it also
                // stops the spinner and explains why, since the gesture already started it.
                if(isNetworkAvailable(ReviewMeetingActivity.this)){

                    // Clears the shared refresh flag before the request goes out, as
                    // loadReviewData does.
                    HomeData.isReviewRefresh = false;

                    RequestServer request = new RequestServer(ReviewMeetingActivity.this);
                    request.addParam("userName", usern);
                    request.addParam("passWord", pass);
                    request.addParam("deviceVersion", HomeData.sAppVersion);
                    // The result arrives through this activity's Success, Fail, NetworkNotAvail or
                    // AppUpdate callbacks.
                    request.ProccessRequest(ReviewMeetingActivity.this, "loginServiceReload", "Please Wait...");

                }else {
                    swipelayoput.setRefreshing(false);
                    AlertDialogs("Information!!","Network not Available, Please check and try again!!");
                }
            }
        });

        noDataFoundTv.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_arrow));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onbackmethod();
            }
        });
        // Mode 0 is private; the keys must match the ones written when logging in.
        SharedPreferences pref = getSharedPreferences("LOGINDEATILS", 0); // 0 - for private mode

        usern = pref.getString("usernameS", "");
        pass = pref.getString("passwordS", "");
        // Uppercased so the UserID match in loadScoresData compares against the upper-case form.
        usern = usern.toUpperCase();

        endMeetingBtn = (Button) findViewById(R.id.endMeetingBtn);
        endMeetingBtn.setOnClickListener(this);

        // The screen is drawn at once from stored data, then loadReviewData asks the server for
        // fresh data, which Success redraws.
        loadScoresData();
        loadReviewData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.endMeetingBtn:
                // Ends the meeting by moving to UserDetails; finish removes this screen from the
                // back stack.
                Intent intent = new Intent(ReviewMeetingActivity.this, UserDetails.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, onbackmethod applies the left-in/right-out exit
        // transition.
        onbackmethod();
    }


    /**
     * Filled from the login row; month and year are joined into the headings with no separator
     * between them.
     */
    String month = "", year = "";
    String MandalName = "";
    public void loadScoresData(){
        db.open();
        // Single quotes are doubled to keep the values inside the SQL literals, so O'Neil becomes
        // O''Neil. COLLATE NOCASE attaches to the password literal, so only that comparison
        // ignores case.
        Cursor header = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"+usern.replace("'", "''")+"' AND Password='"+pass.replace("'", "''")+"'COLLATE NOCASE");
        // When no row matches, every field keeps its earlier value (the initial empty strings on
        // first load).
        if (header.getCount() > 0 && header.moveToFirst()) {
            SCORESStr = header.getString(header.getColumnIndex("ReviewMeeting"));
            AcademicsInSchool = header.getString(header.getColumnIndex("AcademicsInSchool"));
            ClassRoomDetails = header.getString(header.getColumnIndex("ClassRoomDetails"));
            review = header.getString(header.getColumnIndex("review"));
            month = header.getString(header.getColumnIndex("month"));
            year = header.getString(header.getColumnIndex("year"));
            MandalName = header.getString(header.getColumnIndex("MandalName"));
            userType = header.getString(header.getColumnIndex("UserType"));
            String s = header.getString(header.getColumnIndex("UserType"));
            String districtName = header.getString(header.getColumnIndex("DistrictName"));
            // DEO users get headings naming the district; everyone else gets the mandal name.
            // HomeData.UserType is set from the row in both branches.
            if (s.equalsIgnoreCase("DEO")) {
                nameTv.setText("Compliance of " + header.getString(header.getColumnIndex("UserType"))+ " "+header.getString(header.getColumnIndex("Name"))+ " "+month+year);
                meo_scoreTv.setText("Compliance of " + header.getString(header.getColumnIndex("UserType")) + " Scores " + month + year );
                acadamicsTv.setText("Avg. Academics in School Score" + " for " + districtName +" "+ month +""+ year);
                classRoomObjTv.setText("Class Room Observation Score" + " for " + districtName +" "+ month +""+ year);
                toolbar_title.setText("Snapshot of Scores \nand Compliances for "+month);
                HomeData.UserType = header.getString(header.getColumnIndex("UserType")) ;
            }else {
                nameTv.setText("Compliance of " + header.getString(header.getColumnIndex("UserType"))+ " "+header.getString(header.getColumnIndex("Name"))+ " "+month+year);
                meo_scoreTv.setText("Compliance of " + header.getString(header.getColumnIndex("UserType")) + " Scores " + month + year );
                acadamicsTv.setText("Avg. Academics in School Score" + " for " + MandalName +" "+ month +""+ year);
                classRoomObjTv.setText("Class Room Observation Score" + " for " + MandalName +" "+ month +""+ year);
                toolbar_title.setText("Snapshot of Scores \nand Compliances for "+month);
                HomeData.UserType = header.getString(header.getColumnIndex("UserType"));
            }
        }
        header.close();
        db.close();

        // The score block is shown only when the row's MandalName is "DEO" or "Special User",
        // compared case-insensitively; any other value hides it.
        if (MandalName.equalsIgnoreCase("DEO")) {
            scoreLinLay.setVisibility(View.VISIBLE);
        } else if(MandalName.equalsIgnoreCase("Special User")){
            scoreLinLay.setVisibility(View.VISIBLE);
        } else {
            scoreLinLay.setVisibility(View.GONE);
        }

        LinearLayout scoreinflater_ll = (LinearLayout) findViewById(R.id.scoreinflater_ll);
        LinearLayout scoresLL = (LinearLayout) findViewById(R.id.scoresLL);
        LinearLayout AcademicsInSchoolLL = (LinearLayout) findViewById(R.id.AcademicsInSchoolLL);
        LinearLayout calssroomLL = (LinearLayout) findViewById(R.id.calssroomLL);
        // The containers are emptied first so a reload from Success replaces rows instead of
        // adding a second copy.
        scoreinflater_ll.removeAllViews();
        scoresLL.removeAllViews();
        AcademicsInSchoolLL.removeAllViews();
        calssroomLL.removeAllViews();

        try {
            // Each section parses its string as a JSON array and uses only the first object, one
            // row per key. An empty array hides the heading. Text that fails to parse falls to the
            // outer catch, leaving the heading as it was.
            JSONArray array = new JSONArray(ClassRoomDetails);
            if(array.length()!=0) {
                classRoomObjTv.setVisibility(View.VISIBLE);
                JSONObject jsonObject = array.getJSONObject(0);
                Iterator x = jsonObject.keys();
                while (x.hasNext()) {
                    // Rows are inflated without a parent, so the root layout params in
                    // review_items are not applied; the row is added to its container below.
                    View review_meetingrow = getLayoutInflater().inflate(R.layout.review_items, null);
                    TextView titleTv =(TextView) review_meetingrow.findViewById(R.id.title);
                    TextView percentageTv =(TextView) review_meetingrow.findViewById(R.id.value);

                    String key = (String) x.next();
                    try {
                        // The value is shown through toString, so numbers and nested JSON appear
                        // as their text form.
                        Object object = jsonObject.get(key);
                        titleTv.setText(key);
                        percentageTv.setText(object.toString());
                        calssroomLL.addView(review_meetingrow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                classRoomObjTv.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray array = new JSONArray(AcademicsInSchool);
            if(array.length()!=0) {
                // School heads never see the academics section: heading and container are hidden,
                // though the rows are still added to it.
                if (HomeData.LoginType.equalsIgnoreCase("SchoolHead")) {
                    acadamicsTv.setVisibility(View.GONE);
                    AcademicsInSchoolLL.setVisibility(View.GONE);
                }else  {
                    acadamicsTv.setVisibility(View.VISIBLE);
                    AcademicsInSchoolLL.setVisibility(View.VISIBLE);
                }

                JSONObject jsonObject = array.getJSONObject(0);
                Iterator x = jsonObject.keys();
                while (x.hasNext()) {
                    View review_meetingrow = getLayoutInflater().inflate(R.layout.review_items, null);
                    TextView titleTv =(TextView) review_meetingrow.findViewById(R.id.title);
                    TextView percentageTv =(TextView) review_meetingrow.findViewById(R.id.value);

                    String key = (String) x.next();
                    try {
                        Object object = jsonObject.get(key);
                        titleTv.setText(key);
                        percentageTv.setText(object.toString());
                        AcademicsInSchoolLL.addView(review_meetingrow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                acadamicsTv.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // The review string fills the compliance-score section under meo_scoreTv.
            JSONArray array = new JSONArray(review);

            if(array.length()!=0) {
                meo_scoreTv.setVisibility(View.VISIBLE);
                JSONObject jsonObject = array.getJSONObject(0);
                Iterator x = jsonObject.keys();
                while (x.hasNext()) {
                    View review_meetingrow = getLayoutInflater().inflate(R.layout.review_items, null);
                    TextView titleTv =(TextView) review_meetingrow.findViewById(R.id.title);
                    TextView percentageTv =(TextView) review_meetingrow.findViewById(R.id.value);

                    String key = (String) x.next();
                    try {
                        Object object = jsonObject.get(key);
                        titleTv.setText(key);
                        percentageTv.setText(object.toString());
                        scoresLL.addView(review_meetingrow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                meo_scoreTv.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // SCORESStr fills the section under nameTv.
            JSONArray array = new JSONArray(SCORESStr);
            if(array.length()!=0) {
                nameTv.setVisibility(View.VISIBLE);
                JSONObject jsonObject = array.getJSONObject(0);
                Iterator x = jsonObject.keys();
                while (x.hasNext()) {
                    View review_meetingrow = getLayoutInflater().inflate(R.layout.review_items, null);
                    TextView titleTv =(TextView) review_meetingrow.findViewById(R.id.title);
                    TextView percentageTv =(TextView) review_meetingrow.findViewById(R.id.value);

                    String key = (String) x.next();
                    try {
                        Object object = jsonObject.get(key);
                        titleTv.setText(key);
                        percentageTv.setText(object.toString());
                        scoreinflater_ll.addView(review_meetingrow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                nameTv.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


            // Splits the raw text, not the parsed JSON, so [{"a":1,"b":2}] yields two entries,
            // [{"a":1 and "b":2}]. Each call appends again to the same list.
            String[] SCORESstr = SCORESStr.split(",");
            for (int i = 0; i < SCORESstr.length; i++) {
                try {
                    reviewList.add(SCORESstr[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    private void onbackmethod(){
        finish();
        // Reverse of the right-in/left-out transition used when moving forward.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void Success(String response, String methodName) {
        swipelayoput.setRefreshing(false);

        loadScoresData();
    }

    @Override
    public void Fail(String response, String methodName) {

        // On failure the stored data stays on screen and only the spinner stops.
        swipelayoput.setRefreshing(false);

    }

    @Override
    public void NetworkNotAvail() {

        // The spinner is not stopped here, unlike in Fail.
        AlertDialogs("Information!!","Network not Available, Please check and try again!!");

    }

    @Override
    public void AppUpdate() {

        // Not cancelable, so only the OK button closes it, and it then sends the user to the store
        // and closes this screen.
        final Dialog dialog = new Dialog(this);

        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.message_textView);
        text.setText("New Version Available. Please Click Ok to Continue");

        Button dialogButton = (Button) dialog.findViewById(R.id.ok_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.ams"));
                    // If no activity can handle the view intent, startActivity throws; the catch
                    // shows a toast and the screen stays open.
                    startActivity(viewIntent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void AlertDialogs(String title,String msg){

        // Builds an untitled, non-cancelable dialog on a transparent window from the shared
        // alert_dialog layout; only the message text is filled in.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        Animation a1 = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        // The zoom_out animation plays on the OK button as the dialog opens.
        yes.startAnimation(a1);

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissing is the only way out, since back presses are blocked by
                // setCancelable(false).
                dialog.dismiss();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void loadReviewData(){

        // Offline it does nothing and shows no message, leaving the stored data on screen; the
        // spinner is set manually because no swipe gesture started it.
        if(isNetworkAvailable(ReviewMeetingActivity.this)){
            swipelayoput.setRefreshing(true);

            HomeData.isReviewRefresh = false;

            RequestServer request = new RequestServer(ReviewMeetingActivity.this);
            request.addParam("userName", usern);
            request.addParam("passWord", pass);
            request.addParam("deviceVersion", HomeData.sAppVersion);
            request.ProccessRequest(ReviewMeetingActivity.this, "loginServiceReload", "Please Wait...");

        }
    }
}
