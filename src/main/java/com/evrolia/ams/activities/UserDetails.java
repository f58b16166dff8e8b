package com.evrolia.ams.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evrolia.ams.HomeData;
import com.evrolia.ams.R;
import com.evrolia.ams.database.DBAdapter;

/**
 * After a review meeting: shows the stored details of the logged-in user, the ones
 * uploadPersonalDetails sends, then opens the meeting questionnaire (AMS type 4).
 */
public class UserDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_details);

        // the login table holds the one logged-in user; uploadPersonalDetails reads its first row too
        DBAdapter db = new DBAdapter(this);
        db.open();
        Cursor cursor = db.getTableDataCursor("select * from AMS_LOGIN_DETAILS");
        if (cursor.moveToFirst()) {
            ((TextView) findViewById(R.id.udName)).setText(cursor.getString(cursor.getColumnIndex("Name")));
            ((TextView) findViewById(R.id.udDesignation)).setText(cursor.getString(cursor.getColumnIndex("Designation")));
            ((TextView) findViewById(R.id.udDistrict)).setText(cursor.getString(cursor.getColumnIndex("DistrictName")));
            ((TextView) findViewById(R.id.udEmail)).setText(cursor.getString(cursor.getColumnIndex("Email")));
            ((TextView) findViewById(R.id.udMobile)).setText(cursor.getString(cursor.getColumnIndex("Mobile")));
        }
        cursor.close();
        db.close();

        findViewById(R.id.udProceedBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 4 answers are sent with the personal details (RequestServer's insertAcademicData)
                HomeData.isAmsTypeISFour = true;
                Intent intent = new Intent(UserDetails.this, Questions_Activity.class);
                intent.putExtra("amsId", "4");
                intent.putExtra("UserDetails", true);
                intent.putExtra("isShowMasterdata", true);
                intent.putExtra("schoolId", "");
                intent.putExtra("clickBtnValue", "Review Meeting");
                startActivity(intent);
                finish();
            }
        });
    }
}
