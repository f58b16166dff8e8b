/*
 * Shows a school's score cards in a grid, first from intent extras and the shared
 * HomeData.ratingList, then again with live teacher-attendance counts from the server. onCreate
 * reads the extras, shows a stored school photo from the local database, builds a first
 * ScoresAdapter and, when a network is up, sends one getTeacherAttendance request. RequestServer
 * answers through the ServerResponseListener methods; Success reads the counts from static fields
 * on WebserviceCall and swaps in a new adapter. The adapter's refresh icon calls back into
 * clickRefresh through GetTeachersData, which sends the same request again. The start-visit button
 * passes the school and AMS type extras on to Feedback.
 */
package com.evrolia.ams.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ams.Feedback;
import com.evrolia.ams.GetTeachersData;
import com.evrolia.ams.HomeData;
import com.evrolia.ams.R;
import com.evrolia.ams.Scores;
import com.evrolia.ams.database.DBAdapter;
import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;
import com.evrolia.ams.server.WebserviceCall;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScoreActivity extends AppCompatActivity implements View.OnClickListener,GetTeachersData,ServerResponseListener {

    TextView toolbar_title, averageScroresTv;
    Button startVisitBtn;
    GridView score_Lits;
    ImageView captureImageView;
    ScoresAdapter scoresAdapter;
    List<Scores> ratingList;
    /**
     * Attendance counts and the visit date arrive as strings in the launching intent; currentDate
     * holds today's date in dd/MM/yyyy form once a request has been sent.
     */
    String schoolName,schoolId,AMSTYPEI,AMSTYPEII,AMSTYPEIII,TotalTeacher,OnlyDutyCnt,TeachersAbsent,DateStr,LeaveCnt,currentDate="";
    DBAdapter db;
    LinearLayout imagell;
    /**
     * Limits the automatic attendance request in onCreate to one per instance; clickRefresh does
     * not check it.
     */
    boolean isRefresh = true;
    AdapterView.OnItemClickListener listener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_activity);

        db = new DBAdapter(this);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);  averageScroresTv = (TextView) findViewById(R.id.averageScroresTv);

        captureImageView = (ImageView) findViewById(R.id.captureImageView);
        imagell=(LinearLayout)findViewById(R.id.imagell);
        imagell.setVisibility(View.GONE);

        TotalTeacher=getIntent().getStringExtra("TotalTeacher");
        OnlyDutyCnt=getIntent().getStringExtra("OnlyDutyCnt");
        TeachersAbsent=getIntent().getStringExtra("TeachersAbsent");
        DateStr=getIntent().getStringExtra("DateStr");
        LeaveCnt=getIntent().getStringExtra("LeaveCnt");

        db.open();
        // IfNull turns a null ImageData into the string 0, so the check below only shows the photo
        // panel when real image text is stored. The lookup uses HomeData.schoolId, not the
        // schoolId extra, which is only read further down.
        String schoolImage = db.getSingleValue("select  IfNull(ImageData,0) from SchoolImageData Where SchoolId='" + HomeData.schoolId + "'");
        db.close();

        if(!schoolImage.equals("0"))
        {
            imagell.setVisibility(View.VISIBLE);

            // The stored value is Base64 text; decoding it gives the image bytes that
            // BitmapFactory turns into a bitmap.
            byte[] decodedString = Base64.decode(schoolImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            captureImageView.setImageBitmap(decodedByte);
        }


        startVisitBtn = (Button) findViewById(R.id.startVisitBtn);
        startVisitBtn.setOnClickListener(this);
        score_Lits = (GridView) findViewById(R.id.score_Lits);
        ratingList = HomeData.ratingList;

        try {
            // DateStr arrives as dd/MM/yyyy and is reformatted to day plus short month name for
            // the card's date label. If parsing fails, including for a missing extra, no adapter
            // is set and the grid stays empty until Success builds one.
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
            Date newDate = null;
            newDate = spf.parse(DateStr);
            spf = new SimpleDateFormat("dd MMM");
            DateStr = spf.format(newDate);
            // The first adapter gets "0" as the present count and isVisible true, so the
            // attendance card shows its Scores entry's own score as Present whenever that score is
            // not empty.
            scoresAdapter = new ScoresAdapter(ScoreActivity.this, ratingList,TotalTeacher,"0", DateStr,LeaveCnt,OnlyDutyCnt,TeachersAbsent,true);
            score_Lits.setAdapter(scoresAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // These extras are read after the adapter is built; they only feed the titles and the
        // Feedback hand-off.
        AMSTYPEI = getIntent().getStringExtra("AMSTYPEI");
        AMSTYPEII=getIntent().getStringExtra("AMSTYPEII");
        AMSTYPEIII=getIntent().getStringExtra("AMSTYPEIII");
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");


        averageScroresTv.setText("Average Scrores Of \n" + schoolName);
        toolbar_title.setText("Welcome To \n"+getIntent().getStringExtra("schoolName"));

        //Set up the toolbar for back navigation...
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


        // The result comes back asynchronously through Success. The school code is also written to
        // the shared HomeData.schoolCode before sending, and isRefresh is cleared so this
        // automatic request is not repeated.
        if (isNetworkAvailable(this)&&isRefresh) {
            Date c = Calendar.getInstance().getTime();
            // The request carries today's date in dd/MM/yyyy form.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            currentDate = df.format(c);
            HomeData.schoolCode= schoolId;
            RequestServer request = new RequestServer(this);
            request.addParam("schoolCode",  schoolId);
            request.addParam("deviceVersion", HomeData.sAppVersion);
            request.addParam("date", currentDate);
            request.ProccessRequest(this, "getTeacherAttendance", "Please Wait...");
            isRefresh=false;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; onbackmethod runs after it so the
        // left-in, right-out transition is applied.
        super.onBackPressed();
        onbackmethod();
    }

    private void onbackmethod()
    {
        ScoreActivity.this.finish();
        // The reverse of the slide used when opening Feedback from this screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the start-visit button is registered with this listener.
        switch (v.getId())
        {
            case R.id.startVisitBtn:
                Intent in = new Intent(ScoreActivity.this, Feedback.class);
                in.putExtra("schoolName", schoolName);
                in.putExtra("schoolId", schoolId);
                in.putExtra("AMSTYPEI", AMSTYPEI);
                in.putExtra("AMSTYPEII", AMSTYPEII);
                in.putExtra("AMSTYPEIII", AMSTYPEIII);
                startActivity(in);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }

    }

    @Override
    public void clickRefresh() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        currentDate = df.format(c);
        HomeData.schoolCode= schoolId;
        RequestServer request = new RequestServer(this);
        request.addParam("schoolCode",  schoolId);
        request.addParam("deviceVersion", HomeData.sAppVersion);
        request.addParam("date", currentDate);
        request.ProccessRequest(this, "getTeacherAttendance", "Please Wait...");

    }

    @Override
    public void Success(String result, String from) {
        // The result text is not parsed here; the counts come from static fields on
        // WebserviceCall, so they must already hold this response's values when Success runs.
        String TotalTeachers = WebserviceCall.TotalTeachers;String TeachersPresent= WebserviceCall.TeachersPresent;String TeachersLeave= WebserviceCall.TeachersLeave;String TeachersOD= WebserviceCall.TeachersOD;String TeachersAbsent= WebserviceCall.TeachersAbsent;

        Date c = Calendar.getInstance().getTime();
        // The card's date label switches to today's date in dd MMM form, replacing the visit date
        // from the intent.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM");
        String currentDate = df.format(c);

        try {
            // A new adapter with isVisible false makes the attendance card show the server's
            // present count instead of its entry's score, even when that score is not empty.
            scoresAdapter = new ScoresAdapter(ScoreActivity.this, ratingList,TotalTeachers,TeachersPresent,currentDate,TeachersLeave,TeachersOD,TeachersAbsent,false);
            score_Lits.setAdapter(scoresAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void Fail(String result, String from) {

    }

    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Information!!","Network not Available, Please check and try again!!");
    }

    @Override
    public void AppUpdate() {

        // The dialog cannot be cancelled, so its only button is the way out: it opens the app's
        // store page and finishes this activity.
        final Dialog dialog = new Dialog(ScoreActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView msgTv = (TextView) dialog
                .findViewById(R.id.message_textView);

        msgTv.setText("New Version Available. Please Click Ok to Continue");

        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent viewIntent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.ams"));
                    startActivity(viewIntent);
                    finish();
                } catch (Exception e) {
                    // Shown when no app can handle the view intent, in which case the activity
                    // stays open.
                    Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        if(!dialog.isShowing())
            dialog.show();
    }


    /**
     * Shows msg in the shared alert_dialog layout with a zoom animation on the OK button; the
     * dialog cannot be cancelled, so only OK closes it.
     */
    public void AlertDialogs(String title,String msg)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(this,R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);

        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing())
            dialog.show();
    }



    /**
     * Returns false when there is no active network, otherwise whether it is connected. It is
     * static and needs only a Context.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo neNet = cm.getActiveNetworkInfo();

        Log.d("network", "net object is............." + neNet);
        if (neNet == null) {
            return false;
        }

        return neNet.isConnected();
    }
}
