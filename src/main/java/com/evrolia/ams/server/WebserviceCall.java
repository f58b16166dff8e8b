/*
 * Wraps each operation of a SOAP web service in one blocking method that builds a request, sends
 * it over HTTP, turns the reply into a JSONObject and returns an int status. The login methods
 * parse the reply as JSON text; every other method escapes ampersands and converts the XML reply
 * with org.json's XML class. Downloaded data is written to SQLite tables through DBAdapter, and
 * later methods read those tables back, so call order matters (for example, login fills
 * AMS_LOGIN_DETAILS and HomeData.UserType before other calls). Messages go out through shared
 * static fields: a 110 return always comes with HomeData.rErrorMsgFromServer set, a 101 with Error
 * set, and a 500 with Resultstr holding the update notice.
 */
package com.evrolia.ams.server;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrolia.ams.HomeData;
import com.evrolia.ams.SchoolModel.SchoolList;
import com.evrolia.ams.Scores;
import com.evrolia.ams.database.DBAdapter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Silences lint's warning about SimpleDateFormat built without a Locale; every timestamp pattern
 * in this class formats with the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class WebserviceCall implements ErrorCodes
{

      /**
       * Fallback endpoint only; the constructor replaces it with the "service_url" preference when
       * that key is stored, and every method builds its transport against this value.
       */
      private String url = "http://203.0.113.10:8080/ACMS/AcademicMonitoringSystem?wsdl";

    /**
     * Created once per instance but not opened here; each method opens and closes it around every
     * block of reads or writes, often once per inserted row.
     */
    DBAdapter db;
    /**
     * Rebuilt from scratch on each uploadPersonalDetails call, so no text carries over from an
     * earlier upload.
     */
    StringBuilder UserData;
    /**
     * These three fields are overwritten at the start of every call, so two calls on the same
     * instance must not run at the same time or one would send the other's request.
     */
    SoapSerializationEnvelope envelope;
    HttpTransportSE androidHttpTransport;
    String SOAP_ACTION;
   
    String namespace = "http://Service.apo.com/";
    JSONObject reviewObj = new JSONObject();
    /**
     * Static, so the last call on any instance wins. Resultstr holds the latest "Result" or
     * "SUCCESSMESSAGE" text, and Error the message belonging to a 101 return; callers must read
     * them right after the call that set them.
     */
    public static String Resultstr, Error;

    /**
     * Replaced with a fresh SoapObject by every method before any property is added.
     */
    SoapObject request = null;
    SoapObject objMessages = null;
    /**
     * Rebuilt by getTeacherAttendance from the AMS_SCHOOLDETAILS rows and then handed to
     * HomeData.schoolNamesData.
     */
    public static List<SchoolList> schoolNames;
    public static List<String> subjectsList= new ArrayList<String>();
    /**
     * Filled only by getTeacherAttendance from the TeacherMaster/List element of its reply; they
     * keep the previous call's values until a reply that has that element arrives.
     */
    public static String TotalTeachers, TeachersPresent, TeachersLeave,
            TeachersOD,TeachersAbsent;
    /**
     * Set by getVideoLinks to the first link tagged Youtube; when no link carries that tag, the
     * earlier value stays.
     */
    public static String urlName;
    /**
     * Reset to "" for each school row in getTeacherAttendance and then set from that school's
     * "Average Grade across Classes" score, if it has one.
     */
    String CGPA = "";
    /**
     * Created once per getTeacherAttendance call and appended to across every matching school row,
     * so several rows with the same SCHOOLID end up in one joined score string.
     */
    StringBuilder stringBuilder;
    /**
     * A new list per school row in getTeacherAttendance; each list goes into that school's
     * SchoolList entry.
     */
    List<Scores> scoreList;

	Context context;

    // ---C O N S T R U C T O R--------------------------------------------------
    public WebserviceCall(Context context)
    {
        this.context = context;
        // The adapter needs the Context; no connection opens until a method calls db.open().
        db = new DBAdapter(context);
        // A stored "service_url" overrides the built-in address for every call made through this
        // instance; without the key the default above is kept.
        url = PreferenceManager.getDefaultSharedPreferences(context).getString("service_url", url);


    }

    // Escapes text placed inside the upload XML (personal details and answers); null stays null
    public static String xmlText(String value)
    {
        // htmlEncode replaces &, <, >, quotes and apostrophes with entities, so a name "R & D"
        // goes out as "R &amp; D" and cannot break the personalXML markup. Callers concatenate the
        // result into strings, so a null comes out as the text "null".
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    // The list under key; a single item arrives as an object instead of an array
    static JSONArray listOf(JSONObject parent, String key) throws JSONException
    {
        // optJSONArray yields null both when the key is missing and when its value is a single
        // object, so both cases fall through to the single-item branch.
        JSONArray array = parent.optJSONArray(key);
        // getJSONObject throws JSONException when the key is missing or holds plain text, which
        // the callers' general catch turns into 102. So a result from this method always holds at
        // least one element, e.g. {"QUESTIONDATA":{...}} becomes [{...}].
        return array != null ? array : new JSONArray().put(parent.getJSONObject(key));
    }

    // -------------------------------------------------------------------------
    // ------Webservice call to Login
    // ---------------------------------------------
    public int loginService(HashMap<String, String> paramList)
    {
        try {
            // The same string names the SOAP operation and ends the action, so a rename has to
            // change both together, which this single variable does.
            String methodName = "loginService";

            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            // HashMap order is not defined, so the properties go out in hash order; the service
            // has to match them by name. Only the keys are logged, not the values.
            Iterator iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                Log.e("Param", k);
            }
            // One envelope per call, with the SOAP version code 110 used by every method in this
            // class.
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            // The timeout is in milliseconds: 120000 means the call gives up after two minutes and
            // ends in the SocketTimeoutException branch with 104.
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            // Blocks until the reply arrives or the timeout passes; Android forbids network calls
            // on the main thread, so callers must run this in the background.
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // This operation answers with JSON text inside the SOAP body, so it is parsed
            // directly; text that is not a JSON object makes the constructor throw JSONException
            // and the call returns 102.
            String result = envelope.getResponse().toString();

            JSONObject jObject = new JSONObject(result);
            // An empty object {} skips every key check and goes to the else at the end, which
            // shows the raw reply text as the server message with 110.
            if (jObject.length() > 0) {
                // "Result" is tested before "review", so a reply carrying both is treated as a
                // message. Only the exact text "Please Update Your Device Version" (ignoring case)
                // gives 500; any other Result text becomes Error with 101.
                if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                   if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                       Error = Resultstr;

                       return 101;
                   }


                } else if (jObject.has("review")) {

                    // A "review" key marks a successful login. Every field is read with optString,
                    // so a missing key is stored as "" rather than failing.
                    try {
                        ContentValues loginDetails = new ContentValues();

                        String username = jObject.optString("userName");
                        String SCORES = jObject.optString("score");
                        // The user id is stored upper-cased, e.g. "abc12" becomes "ABC12"; lookups
                        // against this column have to use that form.
                        loginDetails.put("UserID", username.toUpperCase());
                        loginDetails.put("Password", jObject.optString("password"));
                        loginDetails.put("UserType", jObject.optString("userType"));
                        loginDetails.put("DistrictName", jObject.optString("districtName"));
                        loginDetails.put("MandalName", jObject.optString("mandalName"));
                        loginDetails.put("ReviewMeeting", SCORES);
                        loginDetails.put("Name", jObject.optString("Name"));
                        loginDetails.put("Designation", jObject.optString("Designation"));
                        loginDetails.put("Email", jObject.optString("Email"));
                        loginDetails.put("Mobile", jObject.optString("Mobile"));
                        loginDetails.put("month",jObject.optString("month"));
                        loginDetails.put("year",jObject.optString("year"));
                        loginDetails.put("AcademicsInSchool",jObject.optString("AcademicsInSchool"));
                        loginDetails.put("ClassRoomDetails",jObject.optString("ClassRoomDetails"));
                        loginDetails.put("review",jObject.optString("review"));
                       Log.d("dsds", "loginService: "+jObject.optString("Visits"));
                        loginDetails.put("Visits",jObject.optString("Visits"));
                        loginDetails.put("WelcomeMsg",jObject.optString("WelcomeMsg"));

                        // Set in memory before the database write, because academicQuestionDetails
                        // sends HomeData.UserType in its request.
                        HomeData.UserType = jObject.optString("userType");

                        // The login-table removal and the insert below run on one opened
                        // connection, so the new row is written after the removal.
                        db.open();
                        db.deleteTableData("AMS_LOGIN_DETAILS", "");
                        // On a review refresh, the district, subject, school and master tables are
                        // also emptied; getDisticts, getSubjectDetails, SchoolDetails and
                        // amsMaster are the methods here that fill those tables again.
                        if(HomeData.isReviewRefresh){

                            db.deleteTableData("AMS_District_Details", "");
                            db.deleteTableData("TeacherDetails", "");
                            db.deleteTableData("AMS_SCHOOLDETAILS", "");
                            db.deleteTableData("AMS_MASTER", "");

                        }

                        db.insertTableDate("AMS_LOGIN_DETAILS", loginDetails);
                        db.close();
                        return 100;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return 102;
                    }

                } else if (jObject.has("Error")) {
                    // Both spellings of the error key are accepted. Unlike the Result path, these
                    // store the text in HomeData.rErrorMsgFromServer and return 110.
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }else if(jObject.has("Invalid User Name / Password")){
                    HomeData.rErrorMsgFromServer = "Invalid User Name / Password";
                    return 110;
                } else {
                    // A non-empty object with none of the known keys makes the whole raw reply the
                    // Error text, with 101.
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = result;
                return 110;

            }
        }  catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }
    }

    /**
     * Same request and reply handling as loginService under the operation
     * "loginServiceSpeciaUser". On a "review" reply it updates the existing AMS_LOGIN_DETAILS row
     * whose UserID equals HomeData.UserID instead of removing and inserting one. It stores no
     * Visits value and never clears the other tables, whatever HomeData.isReviewRefresh holds.
     */
    public int loginServiceSpeciaUser(HashMap<String, String> paramList)
    {
        try {
            String methodName = "loginServiceSpeciaUser";

            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            Iterator iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                Log.e("Param", k);
            }
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();

            JSONObject jObject = new JSONObject(result);
            if (jObject.length() > 0) {
                if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");

                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;

                        return 101;
                    }

                } else if (jObject.has("review")) {

                    try {
                        ContentValues loginDetails = new ContentValues();

                        String username = jObject.optString("userName");
                        String SCORES = jObject.optString("score");
                        // The stored id is upper-cased here too, while the update filter below
                        // uses HomeData.UserID unchanged, so the match depends on HomeData.UserID
                        // having the same case as the stored value.
                        loginDetails.put("UserID", username.toUpperCase());
                        loginDetails.put("Password", jObject.optString("password"));
                        loginDetails.put("UserType", jObject.optString("userType"));
                        loginDetails.put("DistrictName", jObject.optString("districtName"));
                        loginDetails.put("MandalName", jObject.optString("mandalName"));
                        loginDetails.put("ReviewMeeting", SCORES);
                        loginDetails.put("Name", jObject.optString("Name"));
                        loginDetails.put("Designation", jObject.optString("Designation"));
                        loginDetails.put("Email", jObject.optString("Email"));
                        loginDetails.put("Mobile", jObject.optString("Mobile"));
                        loginDetails.put("month",jObject.optString("month"));
                        loginDetails.put("year",jObject.optString("year"));
                        loginDetails.put("AcademicsInSchool",jObject.optString("AcademicsInSchool"));
                        loginDetails.put("ClassRoomDetails",jObject.optString("ClassRoomDetails"));
                        loginDetails.put("review",jObject.optString("review"));
                        loginDetails.put("WelcomeMsg",jObject.optString("WelcomeMsg"));

                        HomeData.UserType = jObject.optString("userType");

                        db.open();
                        // The filter is built by joining text, so a quote inside HomeData.UserID
                        // would change the SQL condition.
                        db.updateTableData("AMS_LOGIN_DETAILS", loginDetails,"UserID='"+HomeData.UserID+"'");
                        db.close();
                        return 100;

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return 102;
                    }


                }
                else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }else if(jObject.has("Invalid User Name / Password")){
                    HomeData.rErrorMsgFromServer = "Invalid User Name / Password";
                    return 110;
                }
                else {
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = result;
                return 110;

            }
        }  catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }
    }

    // Webservice call for Academic Questions.............................
    public int academicQuestionDetails(HashMap<String, String> paramList)
    {
        try {
            String methodName = "academicQuestionDetails";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);


            // Only the user type and app version are sent, so loginService (or a reload) must have
            // set HomeData.UserType first; the paramList argument adds nothing to this request.
            request.addProperty("userType",HomeData.UserType);
            request.addProperty("deviceVersion",HomeData.sAppVersion);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            // The reply is XML and must be parsed as XML. Every "&" is doubled into "&amp;" first,
            // so a bare ampersand in a question's text reads as a literal "&" instead of stopping
            // the parse with a JSONException.
            result = result.replaceAll("&", "&amp;");

            // Each root element becomes a key of the result, e.g.
            // <QUESTIONMASTER><QUESTIONDATA>…</QUESTIONDATA></QUESTIONMASTER> gives the key
            // "QUESTIONMASTER" holding an object with "QUESTIONDATA".
            JSONObject jObject = XML.toJSONObject(result);

            if (jObject.length() > 0) {

                if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                }
                else if (jObject.has("QUESTIONMASTER")) {

                    // listOf makes one question and many questions look alike; without it, a paper
                    // with a single question would come as an object, and indexing it would throw.
                    JSONArray Array2 = listOf(jObject.getJSONObject("QUESTIONMASTER"), "QUESTIONDATA");

                    for (int i = 0; i < Array2.length(); i++) {
                        // The table is cleared only when the first item is reached, so the old
                        // questions are removed just before new ones are written, and a failure
                        // before the loop leaves them in place.
                        if (i == 0) {
                            db.open();
                            db.deleteTableData("AMS_Questionnaires_Details","");
                            db.close();
                        }

                        JSONObject jsonObject = Array2.getJSONObject(i);

                        // The timestamp is recomputed for every row, so rows from one reply can
                        // differ by milliseconds; the pattern keeps milliseconds, in the device's
                        // time zone.
                        Calendar c1 = Calendar.getInstance();
                        SimpleDateFormat sdf2 = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss.SSS");
                        String createTime = sdf2.format(c1
                                .getTime());
                        ContentValues queDetails = new ContentValues();
                        queDetails.put("AMSTYPEID", jsonObject.optString("AMSTYPEID"));
                        queDetails.put("QUESTIONPAPERID", jsonObject.optString("QUESTIONPAPERID"));
                        // Both name columns get the English QUESTION text; the server's
                        // QUESTIONINTELUGU value goes to QuestionsInTelugu. The server's REMARKS
                        // value goes to QuestionNumbers, while the REMARKS and ANSWER columns
                        // start empty for the user to fill.
                        queDetails.put("QUESTIONName", jsonObject.optString("QUESTION"));
                        queDetails.put("QUESTIONNameInTELUGU", jsonObject.optString("QUESTION"));
                        queDetails.put("QUESTIONTYPE", jsonObject.optString("QUESTIONTYPE"));
                        queDetails.put("OPTIONS", jsonObject.optString("OPTIONS"));
                        queDetails.put("REMARKS", "");
                        queDetails.put("QuestionNumbers", jsonObject.optString("REMARKS"));
                        queDetails.put("ANSWER", "");
                        queDetails.put("SCHOOLCODE", jsonObject.optString("SCHOOLCODE"));
                        queDetails.put("QuestionsInTelugu", jsonObject.optString("QUESTIONINTELUGU"));
                        queDetails.put("AMSSUBTYPEID", jsonObject.optString("AMSSUBTYPEID"));
                        queDetails.put("AMSSUBTYPENAME", jsonObject.optString("AMSSUBTYPENAME"));
                        // getString, unlike the optString calls around it, throws when ANS is
                        // missing. The call then returns 102 with the table already cleared and
                        // only the earlier questions inserted.
                        queDetails.put("ReviewBarOptions",jsonObject.getString("ANS"));
                        queDetails.put("GUIDELINESENGLISH", jsonObject.optString("GUIDELINESENGLISH"));
                        queDetails.put("GUIDELINESTELUGU", jsonObject.optString("GUIDELINESTELUGU"));
                        queDetails.put("CreatedBy", HomeData.UserID);
                        queDetails.put("CreatedDate", createTime);

                        // Each row opens and closes its own connection, so the rows are not
                        // written as one transaction; a failure partway keeps the rows already
                        // inserted.
                        db.open();
                        db.insertTableDate("AMS_Questionnaires_Details", queDetails);
                        db.close();


                    }

                    return 100;

                } else if (jObject.has("ERROR")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }else if(jObject.has("Error")){
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }else {
                    Error = result;
                    return 101;
                }

            } else {

                // An empty conversion, such as a reply with no root element, gets a fixed message
                // rather than the raw reply.
                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;

            }

        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }


    }


    // Webservice call to get amsmaster Details .............
    public int amsMaster() {
        // Downloads the master list into AMS_MASTER and is also run by insertAcademicData and
        // uploadPersonalDetails after a successful upload, so its status becomes theirs too.
        try {
            String methodName = "amsMaster";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            // Uses a shorter 80000 ms (80 second) timeout than most calls in this class.
            androidHttpTransport = new HttpTransportSE(url, 80000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");


            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {
                // The data key is checked before "Result", so a reply carrying both is stored as
                // data and returns 100.
                if (jObject.has("AMSDATA")) {

                    JSONObject abc = jObject.getJSONObject("AMSDATA");
                    // The reply nests the list as AMSDATA/AMSLIST; listOf turns a single AMSLIST
                    // entry into a one-item array.
                    JSONArray Array2 = listOf(abc, "AMSLIST");
                    if(Array2.length()>0)
                    {
                        for (int i = 0; i < Array2.length(); i++) {

                            // Cleared on the first item only, so old master rows remain unless at
                            // least one new row follows.
                            if (i == 0) {
                                db.open();
                                db.deleteTableData("AMS_MASTER", "");
                                db.close();
                            }

                            Calendar c1 = Calendar.getInstance();
                            SimpleDateFormat sdf2 = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss.SSS");
                            String createTime = sdf2.format(c1
                                    .getTime());

                            JSONObject jObject2 = Array2.getJSONObject(i);

                            ContentValues amsmasterDetails = new ContentValues();
                            amsmasterDetails.put("AMSTYPEID", jObject2.optString("AMSTYPEID"));
                            amsmasterDetails.put("AMSTYPENAME", jObject2.optString("AMSTYPENAME"));
                            amsmasterDetails.put("AMSSUBTYPES", jObject2.optString("AMSSUBTYPES"));
                            // Every downloaded row starts with an empty AMSSTATUS; other code
                            // fills it in.
                            amsmasterDetails.put("AMSSTATUS", "");
                            amsmasterDetails.put("CreatedBy", HomeData.UserID);
                            amsmasterDetails.put("CreatedDate",createTime);

                            db.open();
                            db.insertTableDate("AMS_MASTER",amsmasterDetails );
                            db.close();

                        }

                    }

                    // This path leaves Resultstr untouched, so after an upload that chained here,
                    // Resultstr still holds the upload's SUCCESSMESSAGE.
                    return 100;
                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    // "No Records Available" and every other Result text end the same way, Error
                    // set and 101; only the update notice gives 500.
                    if (Resultstr
                            .equalsIgnoreCase("No Records Available")) {
                        Error = Resultstr;
                        return 101;
                    }
                    else if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;

                }else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }
                else {

                    // Unlike most methods here, an unknown non-empty reply gives a fixed message
                    // with 110, not the raw reply with 101.
                    HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                    return 110;

                }

            }  else
                {

                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;}
        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }

    }

    // Webservice Call to Insert Academic Data...................

    @SuppressLint("NewApi")
    public int insertAcademicData(HashMap<String, String> paramList) {

        try {


            String methodName = "insertAcademicData";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            // Every entry of the map becomes a string property of the upload request; key order
            // follows the HashMap.
            Iterator<?> iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                // The tag is the key and the message the value, so the uploaded values appear in
                // the error log.
                Log.e(k, paramList.get(k));
            }

            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {

                // On success the master list is downloaded again and its status is returned, e.g.
                // an accepted upload followed by a master download that times out returns 104, not
                // 100.
                if (jObject.has("SUCCESSMESSAGE")) {
                    Resultstr = jObject.optString("SUCCESSMESSAGE");

                    return amsMaster();

                }

                else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");

                    if (Resultstr
                            .equalsIgnoreCase("No Records Available")) {
                        Error = Resultstr;
                        return 101;
                    }
                    else if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }
                    else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("ERROR")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;

                } else if (jObject.has("Fail")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Fail");
                    return 110;

                } else {
                    // An unknown non-empty reply gets a fixed retry message with 101, rather than
                    // the raw reply.
                    Error = "Data Not Updated,Please try again!!";
                    return 101;
                }

            } else {
                // An empty conversion is treated as a failed upload with 110.
                HomeData.rErrorMsgFromServer = "Upload Failed,Please try again later!";
                return 110;

            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return 103;
        }

        catch(XmlPullParserException e ){
            e.printStackTrace();
            return 105;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 102;
        }

    }

    // Webservice Call to Insert Personal School Details Data...................

    @SuppressLint("NewApi")
    public int uploadPersonalDetails(HashMap<String, String> paramList) {

        try {


            String methodName = "uploadPersonalDetails";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            // The cursor is needed only to read the stored profile before the request is built.
            Cursor cursor;

            db.open();
            String Name="",Designation="",District="",Email="",MobileNo="";
            // Only the first row is read; with no rows all five values stay "", and the XML is
            // still sent with empty elements.
            cursor = db.getTableDataCursor("Select * from AMS_LOGIN_DETAILS ");

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    Name = cursor.getString(cursor
                            .getColumnIndex("Name"));
                    Designation = cursor.getString(cursor
                            .getColumnIndex("Designation"));
                    District = cursor.getString(cursor
                            .getColumnIndex("DistrictName"));
                    Email = cursor.getString(cursor
                            .getColumnIndex("Email"));
                    MobileNo = cursor.getString(cursor
                            .getColumnIndex("Mobile"));

                }

            }

            // The cursor is closed before its database connection.
            cursor.close();
            db.close();

            // Builds one string such as <personalXML><PersonalDetails><UserID>U1</UserID><Name>A
            // &amp; B</Name>…</PersonalDetails></personalXML>, escaping each value with xmlText so
            // that stored text cannot break the markup.
            UserData = new StringBuilder();
            UserData.append("<personalXML>");
            UserData.append("<PersonalDetails>");
            UserData.append("<UserID>" + xmlText(HomeData.UserID) + "</UserID>");

            UserData.append("<Name>" + xmlText(Name) + "</Name>");
            UserData.append("<Designation>" + xmlText(Designation)	+ "</Designation>");
            UserData.append("<District>" + xmlText(District) + "</District>");
            UserData.append("<Email>" + xmlText(Email) + "</Email>");
            UserData.append("<MobileNo>" + xmlText(MobileNo) + "</MobileNo>");

            UserData.append("</PersonalDetails>");
            UserData.append("</personalXML>");

            request = new SoapObject(namespace, methodName);
            // userName carries the raw HomeData.UserID, and the whole personal XML travels as the
            // text of one string property, not as nested SOAP elements; the paramList argument is
            // not used.
            request.addProperty("userName", HomeData.UserID);
            request.addProperty("personalXML", UserData.toString());
            request.addProperty("deviceVersion",HomeData.sAppVersion);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {

                if (jObject.has("SUCCESSMESSAGE")) {
                    Resultstr = jObject.optString("SUCCESSMESSAGE");
                    // As in insertAcademicData, success hands over to amsMaster, whose status is
                    // returned.
                    return amsMaster();
                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");

                    if (Resultstr
                            .equalsIgnoreCase("No Records Available")) {
                        Error = Resultstr;
                        return 101;
                    }else if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }  else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("ERROR")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;

                } else if (jObject.has("Fail")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Fail");
                    return 110;

                } else {
                    Error = "Data Not Updated,Please try again!!";
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = "Upload Failed,Please try again later!";
                return 110;

            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return 103;
        }

        catch(XmlPullParserException e ){
            e.printStackTrace();
            return 105;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 102;
        }

    }


    // Webservice call for School details

    public int SchoolDetails(HashMap<String, String> paramList) {

        try
        {
            String methodName = "SchoolDetails";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            Iterator<?> iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                Log.e("Param", k);
            }

            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            // The longest timeout in the class, 320000 ms (just over five minutes), used for the
            // school list download.
            androidHttpTransport = new HttpTransportSE(url, 320000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");


            JSONObject jObject = XML.toJSONObject(result);

            if (jObject.length() > 0) {

                if (jObject.has("SCHOOLMASTER")) {

                    JSONObject abc = jObject.getJSONObject("SCHOOLMASTER");

                    try {

                        // Throws JSONException when SCHOOLDATA is absent; the inner catch below
                        // then returns 100 and leaves the stored schools untouched.
                        abc.get("SCHOOLDATA");

                        // a single SCHOOLDATA element arrives as an object instead of an array
                        JSONArray AMSDATA_Array = new JSONArray();
                        // The value is printed and parsed again to find its kind: an object, an
                        // array, or plain text. An empty <SCHOOLDATA/> converts to "", which is
                        // neither object nor array, so the array stays empty, the loop never runs
                        // and 100 comes back with the table unchanged.
                        Object json = new JSONTokener(jObject.getJSONObject("SCHOOLMASTER").get("SCHOOLDATA").toString()).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject obj = jObject.getJSONObject("SCHOOLMASTER").getJSONObject("SCHOOLDATA");
                            // A single school is wrapped into a one-item array by text, e.g.
                            // {"SCHOOLCODE":…} becomes [{"SCHOOLCODE":…}].
                            AMSDATA_Array = new JSONArray("[" + obj + "]");
                        } else if (json instanceof JSONArray) {
                            AMSDATA_Array = jObject.getJSONObject("SCHOOLMASTER").getJSONArray("SCHOOLDATA");
                        }
                        for (int i = 0; i < AMSDATA_Array.length(); i++) {
                            // clear the stored school details before the first insert
                            if (i == 0) {
                                db.open();
                                db.deleteTableData("AMS_SCHOOLDETAILS", null);
                                db.close();
                            }
                            // Recomputed per row, like the other download loops, with millisecond
                            // precision.
                            Calendar c1 = Calendar.getInstance();
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String createTime = sdf2.format(c1.getTime());

                            JSONObject jObject2 = AMSDATA_Array.getJSONObject(i);


                            ContentValues schoolDetails = new ContentValues();
                            // The server's SCHOOLCODE is stored as SCHOOLID, and the keys
                            // AMSTYPE-I, -II and -III map to columns without the hyphen. Grades
                            // goes to Scores, a comma-separated list of question$score pairs that
                            // getTeacherAttendance later splits and rewrites.
                            schoolDetails.put("SCHOOLID", jObject2.optString("SCHOOLCODE"));
                            schoolDetails.put("SCHOOLNAME", jObject2.optString("SCHOOLNAME"));
                            schoolDetails.put("LATITUDE", jObject2.optString("LATITUDE"));
                            schoolDetails.put("LONGITUDE",jObject2.optString("LONGITUDE"));
                            schoolDetails.put("AMSTYPEI", jObject2.optString("AMSTYPE-I"));
                            schoolDetails.put("AMSTYPEII", jObject2.optString("AMSTYPE-II"));
                            schoolDetails.put("AMSTYPEIII",jObject2.optString("AMSTYPE-III"));
                            schoolDetails.put("Scores",jObject2.optString("Grades"));
                            schoolDetails.put("Classes",jObject2.optString("Classes"));
                            schoolDetails.put("Teachers",jObject2.optString("Teachers"));
                            schoolDetails.put("TotalTeacher",jObject2.optString("TotalTeacher"));
                            schoolDetails.put("OnlyDutyCnt",jObject2.optString("OnlyDutyCnt"));
                            schoolDetails.put("TeachersAbsent",jObject2.optString("TeachersAbsent"));
                            schoolDetails.put("Date",jObject2.optString("Date"));
                            schoolDetails.put("LeaveCnt",jObject2.optString("LeaveCnt"));
                            schoolDetails.put("CreatedBy",HomeData.UserID);
                            schoolDetails.put("CreatedDate", createTime);
                            // The district id is stored only when it is present, non-empty and not
                            // the literal text "null"; any of those cases stores "".
                            if(HomeData.districtId!=null&&HomeData.districtId.length()>0&&!HomeData.districtId.equals("null")&&!HomeData.districtId.equals("")){
                                schoolDetails.put("DistrictId",HomeData.districtId);
                            }else
                            {
                                schoolDetails.put("DistrictId","");
                            }


                            // One connection per row; rows already inserted stay if a later row
                            // fails.
                            db.open();
                            db.insertTableDate("AMS_SCHOOLDETAILS", schoolDetails);
                            db.close();
                        }

                        return 100;

                    } catch (JSONException e) {

                        e.printStackTrace();

                        return 100;
                    }

                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }


                } else if (jObject.has("Error")) {

                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;

                }else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }
                else {
                    // An unknown non-empty reply passes the raw reply as Error with 101.
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }

    }

    // Webservice call for teacher attendance of a school
   public int getTeacherAttendance(HashMap<String, String> paramList) {


        try {

            String methodName = "getTeacherAttendance";
            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            Iterator<?> iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                // Each parameter value is logged under its key name.
                Log.e(k, paramList.get(k));
            }

            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);

            if (jObject.length() > 0) {

                // The reply must hold TeacherMaster/List as a single object; getString throws when
                // any of the five counts is missing, and the call returns 102 before any database
                // change.
                if (jObject.has("TeacherMaster")) {
                    JSONObject jsonObject = jObject.getJSONObject("TeacherMaster");
                    JSONObject list = jsonObject.getJSONObject("List");

                    // The counts are published in the static fields before the database work, so
                    // they hold the new values even if the database steps below fail.
                    TotalTeachers = list.getString("TotalTeachers");
                    TeachersPresent = list.getString("TeachersPresent");
                    TeachersLeave = list.getString("Leave");
                    TeachersOD = list.getString("OD");

                    TeachersAbsent =list.getString("TeachersAbsent");

                        // Collects the columns that the update below writes on the current
                        // school's row; Scores is added only when a matching row is found.
                        ContentValues attendenceDetails=new ContentValues();
                        attendenceDetails.put("TotalTeacher",TotalTeachers);
                        attendenceDetails.put("OnlyDutyCnt",TeachersOD);
                        attendenceDetails.put("TeachersAbsent",TeachersAbsent);
                        String DateStr;
                    Date c = Calendar.getInstance().getTime();
                    // Formats today's date as day/month/year, e.g. the first of March 2025 becomes
                    // "01/03/2025"; this differs from the CreatedDate pattern used elsewhere.
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    DateStr = df.format(c);

                        attendenceDetails.put("Date",DateStr);
                        attendenceDetails.put("LeaveCnt", TeachersLeave);

                    Cursor
                            cursor;
                    try {

                        stringBuilder = new StringBuilder();

                        db.open();
                        // Reads the stored row of the current school, HomeData.schoolCode, whose
                        // score string is rewritten below.
                        cursor = db
                                .getTableDataCursor("select *  from AMS_SCHOOLDETAILS where SCHOOLID='"
                                        + HomeData.schoolCode + "'");;

                        schoolNames = new ArrayList<SchoolList>();

                        if(cursor.getCount()>0)
                        {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                scoreList = new ArrayList<Scores>();

                                String Scores1 = cursor.getString(cursor
                                        .getColumnIndex("Scores"));

                                // replace the teacher attendance score with today's present count
                                String[] arrayStr = Scores1.split(",");
                                // Each entry is split on "$"; an entry without one keeps its text
                                // with score "-". Only the "Teacher Attendance" entry takes
                                // today's present count, e.g. "Teacher Attendance$5,Average Grade
                                // across Classes$B" with 12 present becomes "Teacher
                                // Attendance$12,Average Grade across Classes$B,".
                                for (int i = 0; i < arrayStr.length; i++) {
                                    String option = arrayStr[i];

                                    String[] str = option.split("\\$");
                                    String QuestionStr ;
                                    String ScoreStr;
                                    if (str.length == 1) {
                                        QuestionStr = str[0];
                                        ScoreStr = "-";
                                    }
                                    else {
                                        QuestionStr = str[0];
                                        ScoreStr = str[1];
                                    }

                                    if(QuestionStr.equalsIgnoreCase("Teacher Attendance"))
                                    {
                                        ScoreStr = TeachersPresent;
                                    }
                                    // Each pair gets a trailing comma; String.split drops trailing
                                    // empty strings, so the rewritten value still splits into the
                                    // same pairs on the next read.
                                    stringBuilder.append(QuestionStr  + "$"+ ScoreStr+",");
                                    // Overwritten on each pass, so the update ends up with the
                                    // whole joined string built so far.
                                    attendenceDetails.put("Scores", stringBuilder.toString());
                                }
                                cursor.moveToNext();

                            }
                            cursor.close();
                            db.close();
                        }else {
                            cursor.close();
                            db.open();
                            db.deleteTableData("AMS_LOGIN_DETAILS", "");
                            db.close();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Writes the counts, today's date and, when rebuilt, the scores to every row
                    // with this SCHOOLID.
                    db.open();db.updateTableData("AMS_SCHOOLDETAILS",attendenceDetails,"SCHOOLID='"+HomeData.schoolCode+"'");
                    db.close();


                    try {


                        db.open();
                        // The second pass rebuilds the whole list shown to the user from every
                        // school this user downloaded, including the row just updated.
                        cursor = db
                                .getTableDataCursor("select *  from AMS_SCHOOLDETAILS WHERE CreatedBy='"+HomeData.UserID+"'");;

                        String SchoolId, SchoolName, latitude, longitude, AMSTYPEI, AMSTYPEII, AMSTYPEIII, CreatedBy,
                                CreatedDate, IsSync,Scores,Classes,Teachers,TotalTeacher,OnlyDutyCnt,TeachersAbsent,Date,LeaveCnt;
                        schoolNames = new ArrayList<SchoolList>();

                        cursor.getCount();
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            while (!cursor.isAfterLast()) {
                                scoreList = new ArrayList<Scores>();
                                // Reset per school so that a school with no average-grade entry
                                // gets "" rather than the previous school's grade.
                                CGPA = "";
                                SchoolId = cursor.getString(cursor.getColumnIndex("SCHOOLID"));
                                SchoolName = cursor.getString(cursor
                                        .getColumnIndex("SCHOOLNAME"));
                                latitude = cursor.getString(cursor
                                        .getColumnIndex("LATITUDE"));
                                longitude = cursor.getString(cursor
                                        .getColumnIndex("LONGITUDE"));
                                AMSTYPEI = cursor.getString(cursor
                                        .getColumnIndex("AMSTYPEI"));
                                AMSTYPEII = cursor.getString(cursor
                                        .getColumnIndex("AMSTYPEII"));
                                AMSTYPEIII = cursor.getString(cursor
                                        .getColumnIndex("AMSTYPEIII"));

                                CreatedBy = cursor.getString(cursor
                                        .getColumnIndex("CreatedBy"));
                                CreatedDate = cursor.getString(cursor
                                        .getColumnIndex("CreatedDate"));
                                IsSync = cursor.getString(cursor
                                        .getColumnIndex("Is_Sync"));
                                Scores = cursor.getString(cursor
                                        .getColumnIndex("Scores"));
                                Classes= cursor.getString(cursor
                                        .getColumnIndex("Classes"));
                                Teachers= cursor.getString(cursor
                                        .getColumnIndex("Teachers"));
                                TotalTeacher= cursor.getString(cursor
                                        .getColumnIndex("TotalTeacher"));
                                OnlyDutyCnt= cursor.getString(cursor
                                        .getColumnIndex("OnlyDutyCnt"));
                                TeachersAbsent= cursor.getString(cursor
                                        .getColumnIndex("TeachersAbsent"));
                                Date= cursor.getString(cursor
                                        .getColumnIndex("Date"));
                                LeaveCnt= cursor.getString(cursor
                                        .getColumnIndex("LeaveCnt"));

                                // A null Scores column throws NullPointerException here; the inner
                                // catch swallows it, HomeData.schoolNamesData keeps its old list,
                                // and the method still returns 100.
                                String[] arrayStr = Scores.split(",");
                                for (int i = 0; i < arrayStr.length; i++) {
                                    String option = arrayStr[i];

                                    String[] str = option.split("\\$");
                                    String QuestionStr ;
                                    String ScoreStr;
                                    if (str.length == 1) {
                                        QuestionStr = str[0];
                                        ScoreStr = "-";
                                    }
                                    else {
                                        QuestionStr = str[0];
                                        ScoreStr = str[1];
                                    }

                                    // A substring match, so any entry whose name contains this
                                    // phrase sets CGPA, and the last such entry wins.
                                    if(QuestionStr.contains("Average Grade across Classes"))
                                    {
                                        CGPA = ScoreStr;
                                    }

                                    // "Remedial Teaching" is kept out of the score list, matched
                                    // without regard to case; every other entry, including the
                                    // average grade, is listed.
                                    if(!QuestionStr.equalsIgnoreCase("Remedial Teaching")) {
                                        scoreList.add(new Scores(QuestionStr, ScoreStr));
                                    }

                                }

                                // Moving the cursor before the add is harmless because all columns
                                // of this row were already copied into locals.
                                cursor.moveToNext();

                                schoolNames.add(new SchoolList(SchoolId, SchoolName, latitude, longitude,AMSTYPEI,AMSTYPEII,AMSTYPEIII,CreatedBy,CreatedDate,IsSync,scoreList,CGPA,Classes,Teachers,TotalTeacher,OnlyDutyCnt,TeachersAbsent,Date,LeaveCnt));
                            }
                            cursor.close();
                            db.close();


                            // Publishes the rebuilt list only when at least one row was found;
                            // otherwise the previous list stays in HomeData.
                            HomeData.schoolNamesData= schoolNames;

                        } else {
                            cursor.close();
                            db.open();
                            db.deleteTableData("AMS_LOGIN_DETAILS", "");
                            db.close();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Returns 100 whenever TeacherMaster was present, even if either database pass
                    // failed and was swallowed above.
                    return 100;

                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");

                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;

                }
                else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }
                else {
                    Error = result;
                    return 101;
                }

            } else {

                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;
            }
        }
        catch(SocketTimeoutException e)
        {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }

    }

    // Webservice on Media Links

    public int getVideoLinks(HashMap<String, String> paramList) {

        try {
            String methodName = "getVideoLinks";
            // Takes no request parameters and does not log the operation name, unlike the other
            // calls.
            SOAP_ACTION = namespace + methodName;

            request = new SoapObject(namespace, methodName);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {

                if (jObject.has("VIDEODATA")) {

                    // The reply nests the links as VIDEODATA/VIDEOLIST; listOf turns a single
                    // entry into a one-item array.
                    JSONArray AMSDATA_Array = listOf(jObject.getJSONObject("VIDEODATA"), "VIDEOLIST");
                    for (int i = 0; i < AMSDATA_Array.length(); i++) {
                        JSONObject jObject2 = AMSDATA_Array.getJSONObject(i);
                        // LINK is expected as "address,kind". A link without a comma makes
                        // separated[1] throw ArrayIndexOutOfBoundsException, which the general
                        // catch turns into 102.
                        String[] separated = jObject2.getString("LINK").split(",");
                        // The kind is compared without regard to case; the first link tagged
                        // Youtube is kept and the rest are skipped. When none matches, urlName
                        // keeps its earlier value and 100 is still returned.
                        if(separated[1].equalsIgnoreCase("Youtube")) {
                            urlName = separated[0];
                            break;
                        }


                    }
                    return 100;
                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");

                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }
                else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                } else {
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;

            }

        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }


    }

    public int getSubjectDetails() {

        try {
            String methodName = "getSubjectDetails";
            SOAP_ACTION = namespace + methodName;

            request = new SoapObject(namespace, methodName);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();

            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {

                if (jObject.has("SubjectDetails")) {

                    JSONArray AMSDATA_Array = listOf(jObject.getJSONObject("SubjectDetails"), "SubjectList");
                    for (int i = 0; i < AMSDATA_Array.length(); i++) {

                        JSONObject obj = AMSDATA_Array.getJSONObject(i);

                        // Both fields are read with getString, which throws when either is
                        // missing. For the first item this happens before the table is cleared, so
                        // a bad first entry leaves the old subjects in place with 102.
                        String SubjectId = obj.getString("SubjectId");
                        String SubjectName = obj.getString("SubjectName");

                        // Subjects are stored in the TeacherDetails table, cleared once just
                        // before the first subject is written.
                        if (i == 0) {
                            db.open();
                            db.deleteTableData("TeacherDetails", "");
                            db.close();
                        }

                        ContentValues amsmasterDetails = new ContentValues();
                        amsmasterDetails.put("SubjectId", SubjectId);
                        amsmasterDetails.put("SubjectName", SubjectName);

                        db.open();
                        db.insertTableDate("TeacherDetails", amsmasterDetails);
                        db.close();
                    }

                    return 100;
                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }
                else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                } else {
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;

            }

        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }


    }


    public int getDisticts() {

        try {
            // The operation on the server is "getDistrictDetails"; only the Java method carries
            // the shorter name.
            String methodName = "getDistrictDetails";
            SOAP_ACTION = namespace + methodName;

            request = new SoapObject(namespace, methodName);
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();


            result = result.replaceAll("&", "&amp;");

            JSONObject jObject = XML.toJSONObject(result);
            if (jObject.length() > 0) {

                if (jObject.has("DistrictDetails")) {

                    JSONArray AMSDATA_Array = listOf(jObject.getJSONObject("DistrictDetails"), "DistrictList");
                    for (int i = 0; i < AMSDATA_Array.length(); i++) {
                        // Here the table is cleared before the first item's fields are read, so a
                        // district missing DistrictId or DistrictName leaves the table empty or
                        // partly filled and the call returns 102.
                        if (i == 0) {
                            db.open();
                            db.deleteTableData("AMS_District_Details", "");
                            db.close();
                        }
                        JSONObject jsonObject = AMSDATA_Array.getJSONObject(i);
                        String DistrictId = jsonObject.getString("DistrictId");
                        String DistrictName = jsonObject.getString("DistrictName");

                        ContentValues districtDetails = new ContentValues();
                        districtDetails.put("DistrictId", DistrictId);
                        districtDetails.put("DistrictName",DistrictName);

                        db.open();
                        db.insertTableDate("AMS_District_Details", districtDetails);
                        db.close();

                    }
                    return 100;
                } else if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }
                else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                } else {
                    Error = result;
                    return 101;
                }

            } else {
                HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
                return 110;

            }

        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }


    }


    // Webservice call to upload school image details .............
    public int UploadSchoolImage() {

        try
        {
            ArrayList<HashMap<String, String>> SchooldocList = new ArrayList<HashMap<String, String>>();

            // collect the school images that are not yet synced
            db.open();
            // SQL treats NULL != 'Y' as unknown, so rows whose IsSync is NULL are not selected;
            // only rows holding some other value count as unsynced.
            ArrayList<String> schoollist=(ArrayList<String>) db.getSingleColumnData("select distinct SchoolId from SchoolImageData where IsSync!='Y'");
            db.close();
            for (int i = 0; i < schoollist.size(); i++) {

                String SchoolId = schoollist.get(i);

                Cursor cursor;
                db.open();
                // The school id is joined into the SQL text, matching the id values read from the
                // same table just above.
                cursor = db.getTableDataCursor("select * from SchoolImageData where SchoolId='" + SchoolId + "' and  IsSync!='Y' ");
                // Every unsynced image of every school is copied into memory before any network
                // call, so the list stays fixed while rows are deleted during the upload.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {

                        HashMap<String, String> doclist = new HashMap<String, String>();

                        doclist.put("schoolCode", cursor.getString(cursor.getColumnIndex("SchoolId")));
                        doclist.put("latitude", cursor.getString(cursor.getColumnIndex("Latitude")));
                        doclist.put("longitude", cursor.getString(cursor.getColumnIndex("Longitude")));
                        doclist.put("schoolImage", cursor.getString(cursor.getColumnIndex("ImageData")));

                        SchooldocList.add(doclist);
                    } while (cursor.moveToNext());

                }

                // The connection is closed before its cursor, and both are released for every
                // school in the list.
                db.close();
                cursor.close();

            }

            for (int i = 0; i < SchooldocList.size(); i++) {

                // One "updateLatLag" call is made per image row, each sending the school's
                // coordinates with that image's data.
                String methodName = "updateLatLag";
                Log.e("Method Name", methodName);
                SOAP_ACTION = namespace + methodName;
                request = new SoapObject(namespace, methodName);


                request.addProperty("schoolCode", SchooldocList.get(i).get("schoolCode"));
                request.addProperty("latitude", SchooldocList.get(i).get("latitude"));
                request.addProperty("longitude", SchooldocList.get(i).get("longitude"));
                request.addProperty("schoolImage", SchooldocList.get(i).get("schoolImage"));

                envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);
                // The per-image timeout is 70000 ms (70 seconds).
                androidHttpTransport = new HttpTransportSE(url, 70000);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                String result = envelope.getResponse().toString();

                result = result.replaceAll("&", "&amp;");


                JSONObject jObject = XML.toJSONObject(result);
                // Success is detected by the text "SUCCESS" anywhere in the raw reply or in
                // SUCCESSMESSAGE. All of that school's image rows are then deleted, not just this
                // one, but later images of the same school already in the list are still sent,
                // e.g. three images of one school give three calls even though the first success
                // removed all three rows.
                if(result.contains("SUCCESS")||jObject.optString("SUCCESSMESSAGE").contains("SUCCESS")) {


                    db.open();
                    db.deleteTableData("SchoolImageData", "SchoolId='" + SchooldocList.get(i).get("schoolCode") + "'");
                    db.close();

                }
                else if (jObject.length() > 0) {

                    // A SUCCESSMESSAGE without the word SUCCESS returns 100 at once, so the images
                    // left in the list are not sent on this call and stay stored.
                    if (jObject.has("SUCCESSMESSAGE")) {
                        Resultstr = jObject.optString("SUCCESSMESSAGE");
                        return 100;

                    } else if (jObject.has("Result")) {
                        Resultstr = jObject.optString("Result");

                        if (Resultstr
                                .equalsIgnoreCase("No Records Available")) {
                            Error = Resultstr;
                            return 101;
                        }
                        else if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                        {
                            return 500;
                        }
                        else {

                            // Result, ERROR, Error and Fail each end the loop with their status; a
                            // reply with none of these keys falls through, keeps the image row and
                            // moves on to the next image.
                            Error = Resultstr;
                            return 101;
                        }

                    } else if (jObject.has("ERROR")) {
                        HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                        return 110;


                    } else if (jObject.has("Error")) {
                        HomeData.rErrorMsgFromServer = jObject.optString("Error");
                        return 110;


                    } else if (jObject.has("Fail")) {
                        HomeData.rErrorMsgFromServer = jObject.optString("Fail");
                        return 110;


                    }


                }
                else {
                    // An empty reply stops the whole upload with 110; images not yet sent remain
                    // stored for a later call.
                    HomeData.rErrorMsgFromServer = "Upload Failed,Please try again later!";
                    return 110;
                }
            }
            // Also reached when no unsynced image exists, so an empty upload returns 100 without
            // any network call.
            return 100;
        }

        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }
    }


    // ------Webservice call to Login
    // ---------------------------------------------
    public int loginServiceReload(HashMap<String, String> paramList)
    {
        // Calls the same "loginService" operation and stores the reply exactly as loginService
        // does, except that it never reads HomeData.isReviewRefresh and so never clears the
        // district, subject, school or master tables; only the login row is replaced.
        try {
            String methodName = "loginService";

            Log.e("Method Name", methodName);
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            Iterator iterator = paramList.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                request.addProperty(k, paramList.get(k));
                Log.e("Param", k);
            }
            envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(url, 120000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();

            // The reply is JSON text, not XML, so it is parsed directly as in loginService; text
            // that is not JSON gives 102.
            JSONObject jObject = new JSONObject(result);
            if (jObject.length() > 0) {
                if (jObject.has("Result")) {
                    Resultstr = jObject.optString("Result");
                    if(Resultstr.equalsIgnoreCase("Please Update Your Device Version"))
                    {
                        return 500;
                    }else {

                        Error = Resultstr;
                        return 101;
                    }


                } else if (jObject.has("review")) {

                    try {
                        ContentValues loginDetails = new ContentValues();

                        String username = jObject.optString("userName");
                        String SCORES = jObject.optString("score");
                        // The user id is upper-cased before storing, matching what loginService
                        // writes.
                        loginDetails.put("UserID", username.toUpperCase());
                        loginDetails.put("Password", jObject.optString("password"));
                        loginDetails.put("UserType", jObject.optString("userType"));
                        loginDetails.put("DistrictName", jObject.optString("districtName"));
                        loginDetails.put("MandalName", jObject.optString("mandalName"));
                        loginDetails.put("ReviewMeeting", SCORES);
                        loginDetails.put("Name", jObject.optString("Name"));
                        loginDetails.put("Designation", jObject.optString("Designation"));
                        loginDetails.put("Email", jObject.optString("Email"));
                        loginDetails.put("Mobile", jObject.optString("Mobile"));
                        loginDetails.put("month",jObject.optString("month"));
                        loginDetails.put("year",jObject.optString("year"));
                        loginDetails.put("AcademicsInSchool",jObject.optString("AcademicsInSchool"));
                        loginDetails.put("ClassRoomDetails",jObject.optString("ClassRoomDetails"));
                        loginDetails.put("review",jObject.optString("review"));
                        Log.d("dsds", "loginService: "+jObject.optString("Visits"));
                        loginDetails.put("Visits",jObject.optString("Visits"));
                        loginDetails.put("WelcomeMsg",jObject.optString("WelcomeMsg"));

                        HomeData.UserType = jObject.optString("userType");

                        db.open();
                        // The login-table removal and insert share one open connection; a failure
                        // in either returns 102 through the inner catch.
                        db.deleteTableData("AMS_LOGIN_DETAILS", "");


                        db.insertTableDate("AMS_LOGIN_DETAILS", loginDetails);
                        db.close();
                        return 100;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return 102;
                    }

                } else if (jObject.has("Error")) {
                    HomeData.rErrorMsgFromServer = jObject.optString("Error");
                    return 110;
                }else if(jObject.has("ERROR")){
                    HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
                    return 110;
                }else if(jObject.has("Invalid User Name / Password")){
                    HomeData.rErrorMsgFromServer = "Invalid User Name / Password";
                    return 110;
                } else {
                    Error = result;
                    return 101;
                }

            } else {
                // An empty object passes the raw reply text on as the server message with 110.
                HomeData.rErrorMsgFromServer = result;
                return 110;

            }
        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 104;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 105;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 102;
        }
    }




}
