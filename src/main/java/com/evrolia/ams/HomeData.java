package com.evrolia.ams;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrolia.ams.SchoolModel.SchoolList;

import java.util.List;

/**
 * State shared by the screens and the service calls of one session.
 */
public class HomeData {
    public static String UserID, UserType, passwordStr, districtId, schoolCode, schoolId;
    // Set by Homepage from the stored login; "" until then, as Feedback and ReviewMeetingActivity compare it
    public static String LoginType = "";
    public static String sAppVersion, sAppVersionName, rErrorMsgFromServer;
    public static boolean isReviewRefresh, isAmsTypeISFour;
    public static List<String> treasuryList, classesList;
    public static List<Scores> ratingList;
    public static List<SchoolList> schoolNamesData;

    // Version code (sent as deviceVersion) and version name of the installed app
    public static void readDeviceDetails(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sAppVersion = String.valueOf(info.versionCode);
            sAppVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
