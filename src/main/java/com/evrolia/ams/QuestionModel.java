/*
 * Holds the state of one question as a plain mutable bean: a constructor taking all twenty-eight
 * values, a getter and setter for each field, and a toString that prints every field. Nothing here
 * validates, parses or derives anything, so each value is stored and returned exactly as given.
 * Any meaning of the strings, counts, times and positions lives in the code that fills and reads
 * the object. The two lists are shared by reference with whoever passes them in or reads them out,
 * so a change on either side shows up on the other.
 */
package com.evrolia.ams;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private, so classes in the same package can read and write them directly
 * without the setters; both paths touch the same state.
 */
public class QuestionModel {
    String questionName;
    /**
     * The ArrayList initialisers here and on the next field never survive construction, because
     * the only constructor overwrites both fields with its arguments; passing null leaves the
     * field null, and getList then returns null.
     */
    List<String> list = new ArrayList<>();
    List<String> status_edit = new ArrayList<>();
    String selectedOption;
    boolean isSelected;
    String editTextData;
    String ediRemarksdata;
    String QUESTIONPAPERID;
    boolean isAnswerQuestion;
    boolean isReasonFlar;
    String vieweditValue;
    String selectedAnswer;
    String questionRemarks;
    String questionType;
    String OPTIONS;
    String AMSSUBTYPEID;
    String AMSSUBTYPENAME;
    String QuestionsInTelugu;
    String totalCountForTeachers;
    String TotalCount;
    String PresentCount;
    String QinTime;
    String QoutTime;
    /**
     * The one int field, stored as given by the constructor or setter with no check against the
     * size of list, so a value such as -1 or 5 for a two-item list is kept as is.
     */
    int selectedPos;
    String GUIDELINESENGLISH;
    String GUIDELINESTELUGU;
    String QuestionNumbers;
    String ReviewBarOptions;

    /**
     * Parameters do not follow field order (the paper id comes second, before list) and most are
     * Strings, so swapping two arguments still compiles and silently stores values in the wrong
     * fields; check callers against this signature when adding or moving a parameter.
     */
    public QuestionModel(String questionName, String qUESTIONPAPERID, List<String> list, List<String> status_edit,
                         String ediRemarksdata, String selectedOption, String editTextData, boolean isSelected,
                         boolean isAnswerQuestion, boolean isReasonFlar, String vieweditValue, String selectedAnswer,
                         String questionRemarks, String questionType, String OPTIONS, String AMSSUBTYPEID, String AMSSUBTYPENAME, String QuestionsInTelugu, String totalCountForTeachers, String TotalCount, String PresentCount, String QinTime, String QoutTime, int selectedPos, String GUIDELINESENGLISH,String GUIDELINESTELUGU,
                         String QuestionNumbers,String ReviewBarOptions) {
        this.questionName = questionName;
        // Stores the caller's list itself, not a copy: if the caller later adds an item to it,
        // getList sees that item too.
        this.list = list;
        this.status_edit = status_edit;
        this.selectedOption = selectedOption;
        this.isSelected = isSelected;
        this.editTextData = editTextData;
        this.isAnswerQuestion = isAnswerQuestion;
        this.QUESTIONPAPERID = qUESTIONPAPERID;
        this.isReasonFlar = isReasonFlar;
        this.ediRemarksdata = ediRemarksdata;
        this.vieweditValue = vieweditValue;
        this.selectedAnswer = selectedAnswer;
        this.questionRemarks = questionRemarks;
        this.questionType = questionType;
        this.OPTIONS = OPTIONS;
        this.AMSSUBTYPEID = AMSSUBTYPEID;
        this.AMSSUBTYPENAME = AMSSUBTYPENAME;
        this.QuestionsInTelugu = QuestionsInTelugu;
        this.totalCountForTeachers = totalCountForTeachers;
        this.GUIDELINESENGLISH = GUIDELINESENGLISH;
        this.GUIDELINESTELUGU = GUIDELINESTELUGU;
        this.TotalCount = TotalCount;
        this.PresentCount = PresentCount;
        this.QinTime = QinTime;
        this.QoutTime = QoutTime;
        // Each of the twenty-eight parameters is assigned exactly once; a new field needs a
        // parameter, an assignment here, a getter and setter pair, and an entry in toString to
        // stay consistent.
        this.selectedPos = selectedPos;
        this.QuestionNumbers = QuestionNumbers;
        this.ReviewBarOptions = ReviewBarOptions;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    /**
     * Returns the live list, so a caller that clears or adds to the result changes this model's
     * list directly.
     */
    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the reference only; the earlier list object is left untouched and still held by
     * anyone who fetched it before.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> getStatus_edit() {
        return status_edit;
    }

    public void setStatus_edit(List<String> status_edit) {
        this.status_edit = status_edit;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter name differs from the field, so the bare assignment reaches the field without
     * this; the same pattern appears in the other setters whose parameter starts in lower case.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEditTextData() {
        return editTextData;
    }

    public void setEditTextData(String editTextData) {
        this.editTextData = editTextData;
    }

    public String getEdiRemarksdata() {
        return ediRemarksdata;
    }

    public void setEdiRemarksdata(String ediRemarksdata) {
        this.ediRemarksdata = ediRemarksdata;
    }

    public String getQUESTIONPAPERID() {
        return QUESTIONPAPERID;
    }

    public void setQUESTIONPAPERID(String QUESTIONPAPERID) {
        this.QUESTIONPAPERID = QUESTIONPAPERID;
    }

    public boolean isAnswerQuestion() {
        return isAnswerQuestion;
    }

    public void setAnswerQuestion(boolean answerQuestion) {
        isAnswerQuestion = answerQuestion;
    }

    public boolean isReasonFlar() {
        return isReasonFlar;
    }

    public void setReasonFlar(boolean reasonFlar) {
        isReasonFlar = reasonFlar;
    }

    public String getVieweditValue() {
        return vieweditValue;
    }

    public void setVieweditValue(String vieweditValue) {
        this.vieweditValue = vieweditValue;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getQuestionRemarks() {
        return questionRemarks;
    }

    public void setQuestionRemarks(String questionRemarks) {
        this.questionRemarks = questionRemarks;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getOPTIONS() {
        return OPTIONS;
    }

    public void setOPTIONS(String OPTIONS) {
        this.OPTIONS = OPTIONS;
    }

    public String getAMSSUBTYPEID() {
        return AMSSUBTYPEID;
    }

    public void setAMSSUBTYPEID(String AMSSUBTYPEID) {
        this.AMSSUBTYPEID = AMSSUBTYPEID;
    }

    public String getAMSSUBTYPENAME() {
        return AMSSUBTYPENAME;
    }

    public void setAMSSUBTYPENAME(String AMSSUBTYPENAME) {
        this.AMSSUBTYPENAME = AMSSUBTYPENAME;
    }

    public String getQuestionsInTelugu() {
        return QuestionsInTelugu;
    }

    public void setQuestionsInTelugu(String questionsInTelugu) {
        QuestionsInTelugu = questionsInTelugu;
    }

    public String getTotalCountForTeachers() {
        return totalCountForTeachers;
    }

    public void setTotalCountForTeachers(String totalCountForTeachers) {
        this.totalCountForTeachers = totalCountForTeachers;
    }

    /**
     * Counts are kept as text, so a consumer needing arithmetic must parse them; nothing here
     * ensures digits, and an empty or null value reaches that parsing unchanged.
     */
    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getPresentCount() {
        return PresentCount;
    }

    public void setPresentCount(String presentCount) {
        PresentCount = presentCount;
    }

    /**
     * Times are likewise kept as plain strings, with no format enforced or checked.
     */
    public String getQinTime() {
        return QinTime;
    }

    public void setQinTime(String qinTime) {
        QinTime = qinTime;
    }

    public String getQoutTime() {
        return QoutTime;
    }

    public void setQoutTime(String qoutTime) {
        QoutTime = qoutTime;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public String getGUIDELINESENGLISH() {
        return GUIDELINESENGLISH;
    }

    public void setGUIDELINESENGLISH(String GUIDELINESENGLISH) {
        this.GUIDELINESENGLISH = GUIDELINESENGLISH;
    }

    public String getGUIDELINESTELUGU() {
        return GUIDELINESTELUGU;
    }

    public void setGUIDELINESTELUGU(String GUIDELINESTELUGU) {
        this.GUIDELINESTELUGU = GUIDELINESTELUGU;
    }

    public String getQuestionNumbers() {
        return QuestionNumbers;
    }

    public void setQuestionNumbers(String questionNumbers) {
        QuestionNumbers = questionNumbers;
    }

    public String getReviewBarOptions() {
        return ReviewBarOptions;
    }

    public void setReviewBarOptions(String reviewBarOptions) {
        ReviewBarOptions = reviewBarOptions;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while the booleans, the int and the lists are not,
        // and a null string prints as 'null', the same as the literal text null. For example,
        // questionName "Q1" with list ["Yes","No"] starts the output as
        // QuestionModel{questionName='Q1', list=[Yes, No], and so on.
        return "QuestionModel{" +
                "questionName='" + questionName + '\'' +
                ", list=" + list +
                ", status_edit=" + status_edit +
                ", selectedOption='" + selectedOption + '\'' +
                ", isSelected=" + isSelected +
                ", editTextData='" + editTextData + '\'' +
                ", ediRemarksdata='" + ediRemarksdata + '\'' +
                ", QUESTIONPAPERID='" + QUESTIONPAPERID + '\'' +
                ", isAnswerQuestion=" + isAnswerQuestion +
                ", isReasonFlar=" + isReasonFlar +
                ", vieweditValue='" + vieweditValue + '\'' +
                ", selectedAnswer='" + selectedAnswer + '\'' +
                ", questionRemarks='" + questionRemarks + '\'' +
                ", questionType='" + questionType + '\'' +
                ", OPTIONS='" + OPTIONS + '\'' +
                ", AMSSUBTYPEID='" + AMSSUBTYPEID + '\'' +
                ", AMSSUBTYPENAME='" + AMSSUBTYPENAME + '\'' +
                ", QuestionsInTelugu='" + QuestionsInTelugu + '\'' +
                ", totalCountForTeachers='" + totalCountForTeachers + '\'' +
                ", TotalCount='" + TotalCount + '\'' +
                ", PresentCount='" + PresentCount + '\'' +
                ", QinTime='" + QinTime + '\'' +
                ", QoutTime='" + QoutTime + '\'' +
                ", selectedPos=" + selectedPos +
                ", GUIDELINESENGLISH='" + GUIDELINESENGLISH + '\'' +
                ", GUIDELINESTELUGU='" + GUIDELINESTELUGU + '\'' +
                ", QuestionNumbers='" + QuestionNumbers + '\'' +
                ", ReviewBarOptions='" + ReviewBarOptions + '\'' +
                '}';
    }
}
