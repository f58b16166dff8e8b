/*
 * Holds one school's data as loaded elsewhere: identity, stored coordinates, visit types, CGPA,
 * ratings, and teacher and class data, with a getter and setter for each field. RecyclerAdapter
 * reads it to draw rows, check distance and fill the extras for ScoreActivity.
 */
package com.evrolia.ams.SchoolModel;

import com.evrolia.ams.Scores;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so instances can travel in intents or bundles; serializing requires the ratings
 * list and its Scores to be serializable too.
 */
public class SchoolList implements Serializable{




    String schoolId;
    String schoolName;
    /**
     * Latitude and langitude are kept as text and parsed by the adapter; null, non-numeric text or
     * 0 sends the school to image capture instead of the distance check.
     */
    String latitude;
    String langitude;
    String amsType1;
    String amsType2;
    String amsType3;
    String createdBy;
    String crearteddate;
    String isSynk;
    /**
     * The adapter shows "-" as a placeholder and "0" as dashes, and sorts numeric values by value.
     */
    String CGPA;
    List<Scores> ratings;
    /**
     * Classes is comma-separated and Teachers is "$"-separated; the adapter splits them into
     * selection lists.
     */
    String Classes;
    String Teachers;
    String TotalTeacher;
    String OnlyDutyCnt;
    String TeachersAbsent;
    String DateStr;
    String LeaveCnt;

    /**
     * The parameter order differs from the field order: ratings comes before CGPA, so callers must
     * pass arguments in this constructor's order.
     */
    public SchoolList(String schoolId, String schoolName, String latitude, String langitude, String amsType1, String amsType2, String amsType3, String createdBy, String crearteddate, String isSynk, List<Scores> ratings, String CGPA, String classes, String teachers, String totalTeacher, String onlyDutyCnt, String teachersAbsent, String dateStr, String leaveCnt) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.latitude = latitude;
        this.langitude = langitude;
        this.amsType1 = amsType1;
        this.amsType2 = amsType2;
        this.amsType3 = amsType3;
        this.createdBy = createdBy;
        this.crearteddate = crearteddate;
        this.isSynk = isSynk;
        this.ratings = ratings;
        this.CGPA = CGPA;
        Classes = classes;
        Teachers = teachers;
        TotalTeacher = totalTeacher;
        OnlyDutyCnt = onlyDutyCnt;
        TeachersAbsent = teachersAbsent;
        DateStr = dateStr;
        LeaveCnt = leaveCnt;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLangitude() {
        return langitude;
    }

    public void setLangitude(String langitude) {
        this.langitude = langitude;
    }

    public String getAmsType1() {
        return amsType1;
    }

    public void setAmsType1(String amsType1) {
        this.amsType1 = amsType1;
    }

    public String getAmsType2() {
        return amsType2;
    }

    public void setAmsType2(String amsType2) {
        this.amsType2 = amsType2;
    }

    public String getAmsType3() {
        return amsType3;
    }

    public void setAmsType3(String amsType3) {
        this.amsType3 = amsType3;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCrearteddate() {
        return crearteddate;
    }

    public void setCrearteddate(String crearteddate) {
        this.crearteddate = crearteddate;
    }

    public String getIsSynk() {
        return isSynk;
    }

    public void setIsSynk(String isSynk) {
        this.isSynk = isSynk;
    }

    /**
     * The adapter hands this list to HomeData.ratingList as is, without copying it.
     */
    public List<Scores> getRatings() {
        return ratings;
    }

    public void setRatings(List<Scores> ratings) {
        this.ratings = ratings;
    }

    public String getCGPA() {
        return CGPA;
    }

    public void setCGPA(String CGPA) {
        this.CGPA = CGPA;
    }

    public String getClasses() {
        return Classes;
    }

    public void setClasses(String classes) {
        Classes = classes;
    }

    public String getTeachers() {
        return Teachers;
    }

    public void setTeachers(String teachers) {
        Teachers = teachers;
    }

    public String getTotalTeacher() {
        return TotalTeacher;
    }

    public void setTotalTeacher(String totalTeacher) {
        TotalTeacher = totalTeacher;
    }

    public String getOnlyDutyCnt() {
        return OnlyDutyCnt;
    }

    public void setOnlyDutyCnt(String onlyDutyCnt) {
        OnlyDutyCnt = onlyDutyCnt;
    }

    public String getTeachersAbsent() {
        return TeachersAbsent;
    }

    public void setTeachersAbsent(String teachersAbsent) {
        TeachersAbsent = teachersAbsent;
    }

    public String getDateStr() {
        return DateStr;
    }

    public void setDateStr(String dateStr) {
        DateStr = dateStr;
    }

    public String getLeaveCnt() {
        return LeaveCnt;
    }

    public void setLeaveCnt(String leaveCnt) {
        LeaveCnt = leaveCnt;
    }

    @Override
    public String toString() {
        // Lists every field; ratings is printed through the list's own toString.
        return "SchoolList{" +
                "schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", latitude='" + latitude + '\'' +
                ", langitude='" + langitude + '\'' +
                ", amsType1='" + amsType1 + '\'' +
                ", amsType2='" + amsType2 + '\'' +
                ", amsType3='" + amsType3 + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", crearteddate='" + crearteddate + '\'' +
                ", isSynk='" + isSynk + '\'' +
                ", ratings=" + ratings +
                ", CGPA='" + CGPA + '\'' +
                ", Classes='" + Classes + '\'' +
                ", Teachers='" + Teachers + '\'' +
                ", TotalTeacher='" + TotalTeacher + '\'' +
                ", OnlyDutyCnt='" + OnlyDutyCnt + '\'' +
                ", TeachersAbsent='" + TeachersAbsent + '\'' +
                ", DateStr='" + DateStr + '\'' +
                ", LeaveCnt='" + LeaveCnt + '\'' +
                '}';
    }
}
