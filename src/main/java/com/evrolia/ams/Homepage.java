/*
 * Runs a home screen whose tiles lead to guideline PDFs, a video link request, a review meeting
 * screen and a new visit screen. onCreate sends every click to onClick, writes a header from the
 * stored login row and starts a two-slide banner carousel. The guideline path shares the
 * amsGuidlinesPdf field among the menu handlers, filexist, DownloadFile and readpdf, so that field
 * must hold the chosen file name before any of them runs. The new visit tile runs Task on a worker
 * thread to build SchoolList objects from the local database, publishes them to a static list and
 * HomeData, then opens NewVisit. Server replies come back through the ServerResponseListener
 * methods: success opens Player and failure shows a dialog.
 */
package com.evrolia.ams;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrolia.ams.SchoolModel.SchoolList;
import com.evrolia.ams.activities.PdfViewer;
import com.evrolia.ams.activities.Player;
import com.evrolia.ams.activities.ReviewMeetingActivity;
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
import java.util.ArrayList;
import java.util.List;

public class Homepage extends AppCompatActivity implements ServerResponseListener, View.OnClickListener {
    LinearLayout startReviewLinLay;
    LinearLayout yourVisits_ll, newVisit_ll, session_ll, guidelines_ll, session_youtube;
    TextView yourVisitsTv, newVisitBt, learning_session_two, toolbar_title;
    DBAdapter db;
    TextView userNameTv;
    /**
     * Local file name of the guideline PDF in use, either the English or the Telugu one; the menu
     * handlers set it and filexist, DownloadFile and readpdf read it later, each at the moment
     * they run.
     */
    String amsGuidlinesPdf;
    String path;
    /**
     * Score entries of the school row Task is parsing; replaced with a new list per row so each
     * SchoolList keeps its own entries.
     */
    List<Scores> scoreList;
    TextView mandalTv;
    /**
     * Static so other screens can read the list Task last built; each Task run replaces it with a
     * new list.
     */
    public static List<SchoolList> schoolNames;
    /**
     * Average grade of the school row being parsed; Task resets it to empty at the start of each
     * row.
     */
    String CGPA = "";
    ViewFlipper viewFlipper;
    /**
     * Drawable ids added in this order as slides of the carousel in onCreate; adding an id here
     * adds a slide.
     */
    int[] images = {R.drawable.banner6,
            R.drawable.banner5
    };
    /**
     * Created in Task.onPreExecute and dismissed in Task.onPostExecute, so the two calls share it
     * through this field.
     */
    ProgressDialog progressDialog;

    /**
     * The loop body runs once: with no active network it returns false, otherwise it breaks out
     * and the result is whether that network is connected. The session tile uses this check, while
     * the guideline downloads use RequestServer's.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        while (true) {
            networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null)
                return false;
            if (networkInfo != null)
                break;
        }
        return networkInfo.isConnected();
    }

    // Escapes single quotes for values placed inside SQL string literals
    private static String sqlEscape(String value) {
        // For example it's becomes it''s, which SQL reads back as one quote inside the literal. A
        // null stays null, and concatenating it into a query yields the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhome);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        guidelines_ll=(LinearLayout)findViewById(R.id.guidelines_ll);
        yourVisits_ll=(LinearLayout)findViewById(R.id.yourVisits_ll);
        startReviewLinLay=(LinearLayout)findViewById(R.id.startReviewLinLay);

        guidelines_ll.setOnClickListener(this);
        startReviewLinLay.setOnClickListener(this);
        yourVisits_ll.setOnClickListener(this);
        findViewById(R.id.startReview_bt).setOnClickListener(this);
        // The back arrow goes through onBackPressed, so it asks for exit confirmation instead of
        // just closing.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        db=new DBAdapter(this);
        // mandalTv is bound to the userNameTv view and must be set before UserType writes the
        // header text into it.
        mandalTv=(TextView)findViewById(R.id.userNameTv);

        // Needs db and mandalTv from the lines above, so it cannot move earlier.
        UserType();
        yourVisitsTv=(TextView)findViewById(R.id.yourVisitsTv);
        newVisitBt=(TextView)findViewById(R.id.newVisitBt);

        newVisit_ll=(LinearLayout)findViewById(R.id.newVisit_ll);
        session_ll=(LinearLayout)findViewById(R.id.session_ll);

        // Runs the statement held in DBAdapter.SchoolImageData every time the screen is created; a
        // failure shows a toast with the message and the screen still loads.
        try
        {
            db.open();
            db.execSQL(DBAdapter.SchoolImageData);
            db.close();
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        session_ll.setOnClickListener(this);

        // Sets HomeData.isReviewRefresh, then Task reads schools off the main thread and opens
        // NewVisit when done.
        newVisit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeData.isReviewRefresh=true;
                new Task().execute();
            }
        });


        viewFlipper = (ViewFlipper) findViewById(R.id.simpleViewFlipper);

        // Each id becomes one ImageView slide; the two ids give two slides.
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(images[i]);
            viewFlipper.addView(imageView);
        }
        // set in and out animations
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);
        // start animation
        viewFlipper.setFlipInterval(2000);
        viewFlipper.setAutoStart(true);
    }

    /**
     * Fills the header from the first row of AMS_LOGIN_DETAILS and copies its UserType into
     * HomeData.LoginType. A non-empty WelcomeMsg wins; otherwise DEO users see their district and
     * everyone else their mandal, with just the type when that name is empty. For example UserType
     * MEO with MandalName North shows MEO North.
     */
    private void UserType() {
        try {
            db.open();
            String checkQry = "select * from AMS_LOGIN_DETAILS";
            Cursor respons = db.getTableDataCursor(checkQry);
            // Only the first row is read; with no rows the header keeps its layout text and
            // HomeData.LoginType is not set.
            if (respons.getCount() > 0) {
                if (respons.moveToFirst()) {
                    String LoginType = respons.getString(respons.getColumnIndex("UserType"));
                    HomeData.LoginType=LoginType;
                    String districtName = respons.getString(respons.getColumnIndex("DistrictName"));
                    String mandalName = respons.getString(respons.getColumnIndex("MandalName"));
                    String WelcomeMsg = respons.getString(respons.getColumnIndex("WelcomeMsg"));

                    if (WelcomeMsg.isEmpty()) {
                        if (LoginType.equalsIgnoreCase("DEO")) {
                            if (districtName.isEmpty()) {

                                mandalTv.setText(LoginType);

                            } else {
                                mandalTv.setText(LoginType + " " + districtName);
                            }
                        } else {
                            if (mandalName.isEmpty()) {

                                mandalTv.setText(LoginType);

                            } else {
                                mandalTv.setText(LoginType + " " + mandalName);
                            }
                        }
                    } else {
                        mandalTv.setText(WelcomeMsg);
                    }
                }
            }
            respons.close();
            db.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * The response and method name are not read, so every success opens Player; the only request
     * this screen sends is getVideoLinks.
     */
    @Override
    public void Success(String response, String methodName) {
        Intent i = new Intent(Homepage.this, Player.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    @Override
    public void Fail(String response, String methodName) {
        AlertDialogs("Information",response);
    }

    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Information!!","Network not Available, Please check and try again!!");
    }


    /**
     * Non-cancelable dialog; OK dismisses it, opens the app's store page through an ACTION_VIEW
     * intent and finishes this activity. If starting that intent throws, a toast is shown instead.
     */
    @Override
    public void AppUpdate() {
        final Dialog dialog = new Dialog(Homepage.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText("New Version Available. Please Click Ok to Continue");
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.ams"));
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

    /**
     * Replaces the default back behaviour with a confirmation; No only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishing first and then launching the home category intent sends the
                        // user to the launcher with this activity finished.
                        Homepage.this.finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onClick(View view) {
        // Handles the guidelines tile, the session tile and the start review button by view id.
        switch (view.getId())
        {
            // Opens a language menu; both languages follow the same steps, each with its own file
            // name, menu resource and download address.
            case R.id.guidelines_ll:

                HomeData.isReviewRefresh=true;
                PopupMenu popup = new PopupMenu(Homepage.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popupmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.englisg:

                                // Set before filexist because filexist builds its path from this
                                // field.
                                amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                try {
                                    // When the file is already on storage a second menu offers
                                    // view or download again; otherwise the code goes straight to
                                    // open-or-download.
                                    boolean isFileExist=filexist();
                                    if (isFileExist)
                                    {
                                        PopupMenu popup = new PopupMenu(Homepage.this, view);
                                        MenuInflater inflater = popup.getMenuInflater();
                                        inflater.inflate(R.menu.menu, popup.getMenu());
                                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            public boolean onMenuItemClick(MenuItem item) {
                                                switch (item.getItemId()) {
                                                    case R.id.viewAmsGuidLines:
                                                        amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                        // Passes only the file name, not the full path, as
                                                        // readpdf also does on newer platform versions.
                                                        Intent i = new Intent(Homepage.this, PdfViewer.class);
                                                        i.putExtra("Pdfpath", amsGuidlinesPdf);
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                                        return true;
                                                    case R.id.downloadAmsGuidlines:

                                                        // The existing copy is deleted so the next check
                                                        // fails and a fresh download starts; if the delete
                                                        // does not succeed, checkFileIsAvail still finds the
                                                        // old file and it is opened instead.
                                                        String pathDelete = Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf;
                                                        File fileData = new File(pathDelete);
                                                        // filexist checks the same path as pathDelete.
                                                        boolean isFile=filexist();
                                                        if (isFile)
                                                        {
                                                            fileData.delete();
                                                            amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                            if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                                                readpdf(amsGuidlinesPdf);
                                                            } else {
                                                                // The download writes to the name held in
                                                                // amsGuidlinesPdf when the task runs.
                                                                if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                                    new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", amsGuidlinesPdf);
                                                                } else {
                                                                    AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                                }
                                                            }

                                                        }else {

                                                            amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                                            if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                                                readpdf(amsGuidlinesPdf);
                                                            } else {
                                                                if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                                    new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", amsGuidlinesPdf);
                                                                } else {
                                                                    AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                                }
                                                            }
                                                        }
                                                        return true;
                                                }
                                                return false;
                                            }
                                        });
                                        popup.show();
                                    }else
                                    {
                                        // filexist has just returned false for this same path, so
                                        // this check normally fails too and the download runs when
                                        // a network is available.
                                        amsGuidlinesPdf = "AMSGuidelinesEn.pdf";
                                        if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                            readpdf(amsGuidlinesPdf);
                                        } else {
                                            if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMS.pdf", amsGuidlinesPdf);
                                            } else {
                                                AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                            }
                                        }
                                    }

                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                return true;
                            case R.id.telugu:
                                // Mirrors the English branch with the menu1 resource, its own file
                                // name and its own download address; the item ids are the same, so
                                // the same cases match.
                                amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                try {
                                    boolean isFileExist=filexist();
                                    if (isFileExist)
                                    {
                                        PopupMenu popup = new PopupMenu(Homepage.this, view);
                                        MenuInflater inflater = popup.getMenuInflater();
                                        inflater.inflate(R.menu.menu1, popup.getMenu());
                                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            public boolean onMenuItemClick(MenuItem item) {
                                                switch (item.getItemId()) {
                                                    case R.id.viewAmsGuidLines:
                                                        amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                        Intent i = new Intent(Homepage.this, PdfViewer.class);
                                                        i.putExtra("Pdfpath", amsGuidlinesPdf);
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                                        return true;
                                                    case R.id.downloadAmsGuidlines:
                                                        String pathDelete = Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf;
                                                        File fileData = new File(pathDelete);
                                                        boolean isFile=filexist();
                                                        if (isFile)
                                                        {
                                                            fileData.delete();
                                                            amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                            if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                                                readpdf(amsGuidlinesPdf);
                                                            } else {
                                                                if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                                    new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", amsGuidlinesPdf);
                                                                } else {
                                                                    AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                                }
                                                            }
                                                        }else
                                                        {

                                                            amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                                            if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                                                readpdf(amsGuidlinesPdf);
                                                            } else {
                                                                if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                                    new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", amsGuidlinesPdf);
                                                                } else {
                                                                    AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                                                }
                                                            }

                                                        }
                                                        return true;
                                                }
                                                return false;
                                            }
                                        });
                                        popup.show();
                                    }else
                                    {
                                        amsGuidlinesPdf = "AMSGuidelinesTE.pdf";
                                        if (checkFileIsAvail(Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf)) {
                                            readpdf(amsGuidlinesPdf);
                                        } else {
                                            if (RequestServer.isNetworkAvailable(Homepage.this)) {
                                                new DownloadFile().execute("https://schooledu.ap.gov.in/DSE/gisInformation.do?mode=viewStatistics&filename=AMSTelugu.pdf", amsGuidlinesPdf);
                                            } else {
                                                AlertDialogs("Information", "Network not Available, Please try Again later!!");
                                            }
                                        }

                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                return true;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            // Sends the getVideoLinks request with this activity as the listener, so the reply
            // lands in Success or Fail.
            case R.id.session_ll:
                HomeData.isReviewRefresh=true;
                try {
                    if (isNetworkAvailable(Homepage.this)) {
                        RequestServer reqServer = new RequestServer(Homepage.this);
                        reqServer.ProccessRequest(Homepage.this, "getVideoLinks", "Please Wait...");
                    } else {
                        AlertDialogs("Information", "Network is not available, Please try again");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(Homepage.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                break;
            // Opens the review meeting screen only when the saved credentials match a row in
            // AMS_LOGIN_DETAILS.
            case R.id.startReview_bt:
                     SharedPreferences pref = getSharedPreferences("LOGINDEATILS",MODE_PRIVATE);
                     String usern = pref.getString("usernameS", "");
                     String pass = pref.getString("passwordS","");
                     // UserID is compared with SQLite's default case-sensitive collation, so only
                     // a stored id in upper case matches this uppercased name.
                     usern = usern.toUpperCase();
                     db.open();
                     // COLLATE NOCASE binds to the password literal, making only the password
                     // comparison case-insensitive; sqlEscape doubles any quote in both values.
                     Cursor c1 = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS where UserID='"+sqlEscape(usern)+"' AND Password='"+sqlEscape(pass)+"'COLLATE NOCASE");
                      int count=c1.getCount();
                      // Any number of matching rows counts as a match.
                      if (count>0)
                      {
                          Intent intent=new Intent(Homepage.this,ReviewMeetingActivity.class);
                          startActivity(intent);
                          overridePendingTransition(R.anim.right_in,R.anim.left_out);
                      }else
                      {
                          Toast.makeText(getApplicationContext(),"Data not exist!",Toast.LENGTH_LONG).show();
                      }
                      // Runs on both branches.
                      c1.close();
                      db.close();
                break;
        }
    }
    /**
     * Logs the path and its existence under the tag dbFile before returning the same existence
     * result.
     */
    private boolean checkFileIsAvail(String path) {

        File dbFile = new File(path);
        Log.v("dbFile", "" + dbFile + "   " + dbFile.exists());
        return dbFile.exists();
    }

    /**
     * On Lollipop and later it opens the in-app PdfViewer with just the file name; earlier
     * versions hand a file Uri to any app registered for application/pdf, with a toast when none
     * is installed. The intent built first is used only on that older branch. A missing file is
     * logged and toasted.
     */
    private void readpdf(String filename) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/" + filename);
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent i = new Intent(Homepage.this, PdfViewer.class);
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
                    e.printStackTrace();
                    Toast.makeText(Homepage.this,
                            "No Application Available to View PDF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("File not Exist", "Check pdf File");
            Toast.makeText(Homepage.this, "File not Exist",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows msg in a non-cancelable custom dialog whose OK button dismisses it; the button plays
     * the zoom_out animation as the dialog appears.
     */
    public void AlertDialogs(String title, String msg) {
        final Dialog dialog = new Dialog(Homepage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This window animation style applies when the dialog shows and when it is dismissed.
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(Homepage.this, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);
        yes.setOnClickListener(new View.OnClickListener() {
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
     * Downloads the first argument's URL to external storage under the name in amsGuidlinesPdf
     * behind a non-cancelable progress dialog, then opens the file on success. Status carries the
     * outcome from the worker thread to onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        ProgressDialog pDialog = new ProgressDialog(Homepage.this);
        /**
         * Becomes Success only after a complete copy; otherwise it holds the exception message.
         */
        String Status = "";
        String fileName = "";

        public DownloadFile() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading, Please wait...");
            pDialog.setCancelable(false);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }

        }

        @Override
        protected Void doInBackground(String... fileUrl) {
            // The target name is read from the activity field on the worker thread; the second
            // execute argument is not read.
            String path = Environment.getExternalStorageDirectory()
                    .getPath() + "/" + amsGuidlinesPdf;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(fileUrl[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream());
                // The bytes come from url.openStream(); the connection above is only connected.
                output = new FileOutputStream(path);
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads
                // of 1024, 1024 and 452, and total ends at 2500.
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
                // Reached only when every write and close succeeded, so a partial download leaves
                // the exception message in Status.
                Status = "Success";

            } catch (Exception e) {
                try {
                    Status = e.getMessage();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Status = e1.getMessage();
                }

            } finally {
                // Closes the streams on the failure path too; closing them again after success
                // does nothing.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Compared ignoring case; any other value, including the initial empty one, counts as
            // a failure.
            if (Status.equalsIgnoreCase("Success")) {
                Toast.makeText(getApplicationContext(), "Downloaded PDf Successfully", Toast.LENGTH_SHORT).show();
                // readpdf reads the field again, so it opens whatever name the field holds at this
                // moment.
                readpdf(amsGuidlinesPdf);
            } else {
                Toast.makeText(getApplicationContext(), "Download Fail, Please try again!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Checks the external storage root for the name currently in amsGuidlinesPdf, the same path
     * checkFileIsAvail and readpdf use.
     */
    private boolean filexist() {

        String path = Environment.getExternalStorageDirectory().getPath() + "/" + amsGuidlinesPdf;
        File file = new File(path);
        return file.exists();

    }

    /**
     * Loads this user's schools on a worker thread between showing a progress dialog and opening
     * NewVisit.
     */
    class Task extends AsyncTask<String,Integer,Boolean>
    {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it.
            progressDialog=new ProgressDialog(Homepage.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // doInBackground always returns null, so aBoolean is null, and NewVisit opens whether
            // rows were found, none were, or an exception was caught.
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();

            Intent newVisit=new Intent(Homepage.this,NewVisit.class);
            startActivity(newVisit);
            overridePendingTransition(R.anim.right_in,R.anim.left_out);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
           try {
               db.open();
               // Selects only the rows created by HomeData.UserID, with quotes in the id escaped.
               Cursor cursor = db.getTableDataCursor("select *  from AMS_SCHOOLDETAILS WHERE CreatedBy='"+sqlEscape(HomeData.UserID)+"'");
               // A new list on each run, so entries from an earlier run are dropped even when this
               // query finds nothing.
               schoolNames = new ArrayList<>();
               int cursorCount = cursor.getCount();
               if (cursorCount > 0) {
                   cursor.moveToFirst();
                   while (!cursor.isAfterLast()) {
                       // Fresh per row so schools do not share score lists or grades.
                       scoreList = new ArrayList<>();
                       CGPA = "";
                       String schoolId = cursor.getString(cursor.getColumnIndex("SCHOOLID"));
                       String schoolName = cursor.getString(cursor.getColumnIndex("SCHOOLNAME"));
                       String latitude = cursor.getString(cursor.getColumnIndex("LATITUDE"));
                       String langitude = cursor.getString(cursor.getColumnIndex("LONGITUDE"));
                       String amsTypde1 = cursor.getString(cursor.getColumnIndex("AMSTYPEI"));
                       String amsTypde2 = cursor.getString(cursor.getColumnIndex("AMSTYPEII"));
                       String amsTypde3 = cursor.getString(cursor.getColumnIndex("AMSTYPEIII"));
                       String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                       String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                       String Is_Sync = cursor.getString(cursor.getColumnIndex("Is_Sync"));
                       String Scores1 = cursor.getString(cursor.getColumnIndex("Scores"));

                       String Classes = cursor.getString(cursor.getColumnIndex("Classes"));
                       String Teachers = cursor.getString(cursor.getColumnIndex("Teachers"));
                       String TotalTeacher = cursor.getString(cursor.getColumnIndex("TotalTeacher"));
                       String OnlyDutyCnt = cursor.getString(cursor.getColumnIndex("OnlyDutyCnt"));
                       String TeachersAbsent = cursor.getString(cursor.getColumnIndex("TeachersAbsent"));
                       String DateStr = cursor.getString(cursor.getColumnIndex("Date"));
                       String LeaveCnt = cursor.getString(cursor.getColumnIndex("LeaveCnt"));


                       // Scores holds comma-separated name$score pairs. For example
                       // Reading$A,Average Grade across Classes$7.5,Remedial Teaching$B,Library
                       // gives list entries Reading A, Average Grade across Classes 7.5 and
                       // Library -, sets CGPA to 7.5 and drops Remedial Teaching.
                       String[] arrayStr = Scores1.split(",");
                       for (int j = 0; j < arrayStr.length; j++) {
                           String option = arrayStr[j];
                           // The dollar sign is escaped because split takes a regular expression,
                           // in which a bare $ is an end anchor; an entry with more than one $
                           // keeps only its first two parts.
                           String[] str = option.split("\\$");

                           String name, score;
                           if (str.length == 1) {
                               name = str[0];
                               score = "-";
                           } else {
                               name = str[0];
                               score = str[1];
                           }
                           // contains matches any name that includes the phrase, and a later match
                           // overwrites an earlier one.
                           if (name.contains("Average Grade across Classes")) {
                               // CGPA is a field, reset per school above, so a school without this
                               // entry gets an empty value.
                               CGPA = score;
                           }
                           // This name is left out of the list in any letter case, though it was
                           // still checked for the grade above.
                           if (!name.equalsIgnoreCase("Remedial Teaching")) {
                               scoreList.add(new Scores(name, score));
                           }
                       }
                       // Every column is passed as text, together with this row's score list and
                       // grade.
                       schoolNames.add(new SchoolList(schoolId, schoolName, latitude, langitude, amsTypde1, amsTypde2, amsTypde3, CreatedBy, CreatedDate, Is_Sync, scoreList, CGPA, Classes, Teachers, TotalTeacher, OnlyDutyCnt, TeachersAbsent, DateStr,LeaveCnt));
                       cursor.moveToNext();
                   }
                   cursor.close();
                   db.close();
                   // HomeData.schoolNamesData is updated only when rows were found, and then
                   // refers to the same list as schoolNames.
                   HomeData.schoolNamesData=schoolNames;
               }else
               {
                   // No schools for this user clears the local login details. AlertDialogs is then
                   // run on the UI thread.
                   cursor.close();
                   db.open();
                   db.deleteTableData("AMS_LOGIN_DETAILS","");
                   db.close();
                   // Dialogs touch views, which must happen on the main thread, and doInBackground
                   // runs on a worker thread.
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           AlertDialogs("Information","Data not exist!");
                       }
                   });
               }

           }catch (Exception e)
           {
               // Any exception while reading is printed and swallowed, and onPostExecute still
               // runs and opens NewVisit.
               e.printStackTrace();
           }

            return null;
        }
    }
}
