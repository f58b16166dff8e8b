/*
 * Builds SQL text over STUDENT_MASTER_DETAILS, TEACHER_MASTER_DETAILS and AADHAAR_REQUEST_DETAILS
 * for member lists, daily attendance and daily success and failure counts; nothing is executed
 * here. Each method that takes an argument passes it through escapeLiteral before placing it
 * between single quotes. Each date filter compares the first ten characters of SRT with srt, so
 * srt must match that prefix exactly.
 */
package com.evrolia.ams.database;

public class SP {
    /**
     * String.valueOf turns null into the text null, and doubling each single quote keeps the value
     * inside one SQL literal, so 5'A becomes 5''A.
     */
    private static String escapeLiteral(String value){
        return String.valueOf(value).replace("'", "''");
    }

    public static String All_Student_Details_SP(){
        String sp = "";
        // replace swaps every occurrence of the first eight characters of AADHARNO for eight
        // asterisks, so a value such as 123456789012 comes back as ********9012.
        sp = "Select distinct StudentID,STUDENTNAME,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,ClassId,Section,Roll_ID,IsAadhar_Accepted " +
                "From STUDENT_MASTER_DETAILS order by ClassId,Section,Roll_ID";
        return sp;
    }

    public static String ClassID_Student_Details_SP(String stdClass){
        String sp = "";
        stdClass = escapeLiteral(stdClass);
        sp = "Select distinct StudentID,STUDENTNAME,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,ClassId,Section,Roll_ID,IsAadhar_Accepted " +
                "From STUDENT_MASTER_DETAILS WHERE ClassId ='"+ stdClass +"' order by ClassId,Section,Roll_ID";
        return sp;
    }

    public static String ALL_Student_Attendance_SP(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // Left-joins every student to the number of that day's requests with RESULT 'Attendance
        // Already Captured' or 'Success'. A student with no such request gets a null count, which
        // coalesce turns into 0 and so 'Absent'; any count of 1 or more gives 'Present'.
        sp = "select StudentID,STUDENTNAME,ClassId,CASE coalesce(Attendace,0) WHEN 0 THEN 'Absent'  ELSE 'Present' END ATTENDENCESTATUS from (" +
                "select StudentID,STUDENTNAME,ClassId from STUDENT_MASTER_DETAILS)a left join (" +
                "select distinct USERID,Count(*) Attendace from AADHAAR_REQUEST_DETAILS where RESULT in('Attendance Already Captured'," +
                "'Success') and substr(SRT,1,10)='"+ srt +"' group by USERID)b on a.StudentID=b.USERID";
        return sp;
    }

    public static String ClassID_Student_Attendance_SP(String srt, String stdClass){
        String sp = "";
        srt = escapeLiteral(srt);
        stdClass = escapeLiteral(stdClass);
        // Same logic as ALL_Student_Attendance_SP, except the student side is cut down to one
        // ClassId before the join.
        sp = "select StudentID,STUDENTNAME,ClassId,CASE coalesce(Attendace,0) WHEN 0 THEN 'Absent'  ELSE 'Present' END ATTENDENCESTATUS from (" +
                "select StudentID,STUDENTNAME,ClassId from STUDENT_MASTER_DETAILS where ClassId='"+ stdClass +"')a left join (" +
                "select distinct USERID,Count(*) Attendace from AADHAAR_REQUEST_DETAILS where RESULT in('Attendance Already Captured'," +
                "'Success') and substr(SRT,1,10)='"+ srt +"' group by USERID)b on a.StudentID=b.USERID";
        return sp;
    }

    public static String Teacher_Details_SP(){
        String sp = "";
        sp = "Select distinct TeacherID,TeacherName,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,IsAadhar_Accepted From TEACHER_MASTER_DETAILS ORDER BY TeacherID";
        return sp;
    }

    public static String Teacher_Attendance_SP(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // Joins each teacher to an in-time row and an out-time row for the day, taking the time as
        // SRT from its twelfth character on; missing times come back as empty strings. A non-zero
        // in-time count gives 'Present'. With no in-time, the teacher is 'Present' only if an
        // out-time exists, otherwise 'Absent'.
        sp = "select TeacherID TEACHERID,TeacherName TEACHERNAME,coalesce(Intime,'') LOGINTIME,coalesce(OutTime,'') LOGOUTTIME,CASE coalesce(InTimeAttendace,0) WHEN 0 THEN CASE coalesce(OutTime,0) WHEN 0 THEN  'Absent'  ELSE 'Present' END  " +
                "ELSE 'Present' END ATTENDENCESTATUS from  (" +
                "select TeacherID,TeacherName from TEACHER_MASTER_DETAILS)a " +
                "left join (select USERID,substr(SRT,12) InTime,count(*) InTimeAttendace from AADHAAR_REQUEST_DETAILS " +
                "where substr(SRT,1,10)='"+ srt +"' and RESULT in('In Time of Teacher is Captured','Success') group by USERID)b on a.TeacherID=b.USERID " +
                "left join (select USERID,substr(SRT,12) OutTime from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+ srt +"' and RESULT in('Out Time of Teacher is Captured','Success') group by USERID)c on a.TeacherID=c.USERID";
        return sp;
    }

    public static String Failure_Analysis_SP(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // Groups the day's requests by RESULT, leaving out the listed success-type results, and
        // counts distinct users and total attempts for each remaining RESULT. For example, two
        // users failing three times in all under one RESULT give UniqueUID 2 and Attempts 3.
        sp = "select RESULT,count(distinct USERID) UniqueUID,count(*) Attempts from AADHAAR_REQUEST_DETAILS where " +
                "substr(SRT,1,10)='"+ srt +"' and RESULT not in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured','Seeding Successfully Verified') group by RESULT";
        return sp;
    }

    public static String Student_Success_Analysis_SP(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // For each ClassId, TOTALSTUDENTS comes from the master table, UNIQUEIDS and TOTALATTEMPTS
        // cover all of the day's requests by that class, and SUCCESS counts distinct students with
        // a success-type RESULT. FAILURE is UNIQUEIDS minus SUCCESS. SuccessPercentage is
        // SUCCESS*100.0/UNIQUEIDS, where 100.0 forces real division and nullif plus coalesce turn
        // a zero divisor into 0; for example, 3 unique students with 2 successes give FAILURE 1
        // and about 66.67.
        sp = "select a.ClassId,coalesce(TOTALSTUDENTS,0) TOTALSTUDENTS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS,coalesce(SUCCESSATTEMPTS,0) SUCCESS," +
                "(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage from " +
                "(select ClassId,Count(*) TOTALSTUDENTS from STUDENT_MASTER_DETAILS group by ClassId)a " +
                "left join (select ST.ClassId ClassID,count(*) TOATALATTEMPTS,count(distinct AR.USERID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS AR,STUDENT_MASTER_DETAILS ST where AR.USERID=ST.StudentID and substr(AR.SRT,1,10)='"+ srt +"' group by ST.ClassID)b " +
                "on a.ClassId=b.ClassID left join (select ST.ClassId ClassID,count(distinct AR.USERID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS AR,STUDENT_MASTER_DETAILS ST where AR.RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') and AR.USERID=ST.StudentID and substr(AR.SRT,1,10)='"+ srt +"' group by ST.ClassID)c on a.ClassId=c.ClassID ORDER BY a.ClassId";
        return sp;
    }

    public static String Teacher_Success_Analysis_SP(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // Same figures as Student_Success_Analysis_SP, but as one row labelled 'TEACHERS' using
        // TEACHER_MASTER_DETAILS. The subqueries have no GROUP BY, so each returns exactly one row
        // carrying the same label, and the left joins always match.
        sp = "select class,coalesce(TOTALMEMBERS,0) TOTALMEMBERS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS,coalesce(SUCCESSATTEMPTS,0) SUCCESS," +
                "(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage from " +
                "(select 'TEACHERS' class,count(*) TOTALMEMBERS from TEACHER_MASTER_DETAILS)a " +
                "left join (select 'TEACHERS' classId,count(*) TOATALATTEMPTS,count(distinct AR.USERID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS AR,TEACHER_MASTER_DETAILS ST where AR.USERID=ST.TeacherID and substr(AR.SRT,1,10)='"+ srt +"')b " +
                "on a.class=b.classId left join (select 'TEACHERS' classId,count(distinct AR.USERID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS AR,TEACHER_MASTER_DETAILS ST where AR.RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') and AR.USERID=ST.TeacherID and substr(AR.SRT,1,10)='"+ srt +"')c on a.class=c.ClassId";
        return sp;
    }

    public static String Total_Success_Analysis_SP3(String srt){
        String sp = "";
        srt = escapeLiteral(srt);
        // Gives one row for the day: TOTALMEMBERS adds the student and teacher master counts, and
        // the other columns count every request that day whoever made it. Subquery a is grouped by
        // the date prefix, so on a day with no requests it has no row and the whole query returns
        // nothing.
        sp = "select (select coalesce(coalesce(Count(*),0)+(select coalesce(count(*),0) from TEACHER_MASTER_DETAILS),0)  from STUDENT_MASTER_DETAILS) TOTALMEMBERS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS," +
                "coalesce(SUCCESSATTEMPTS,0) SUCCESS,(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage " +
                "from (select substr(SRT,1,10) DATE,count(*) TOATALATTEMPTS,count(distinct UserID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+ srt +"' group by substr(SRT,1,10))a " +
                "left join (select substr(SRT,1,10) DATE,count(distinct UserID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS where RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') " +
                "and substr(SRT,1,10)='"+ srt +"' group by substr(SRT,1,10))b on a.DATE=b.DATE";
        return sp;
    }
}
