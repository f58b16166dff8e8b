/*
 * Holds one record of seven String fields. The constructor sets all of them together, and getters
 * and setters read or replace them one at a time. AmsAdapter reads amsname as the label for each
 * dynamic button, and toString prints every field with its name.
 */
package com.evrolia.ams.amsMaster;

public class AmsMasterModel {

    String amsTypeId;
    String amsname;
    String amsStatus;
    String createdBy;
    String CreatedDate;
    String AMSSUBTYPES;
    String Is_Sync;

    /**
     * Arguments are assigned in order, and createdDate and is_Sync go into the capitalised fields
     * CreatedDate and Is_Sync. Because every parameter is a String, the compiler cannot catch two
     * arguments passed in swapped positions.
     */
    public AmsMasterModel(String amsTypeId, String amsname, String amsStatus, String createdBy, String createdDate, String AMSSUBTYPES, String is_Sync) {
        this.amsTypeId = amsTypeId;
        this.amsname = amsname;
        this.amsStatus = amsStatus;
        this.createdBy = createdBy;
        CreatedDate = createdDate;
        this.AMSSUBTYPES = AMSSUBTYPES;
        Is_Sync = is_Sync;
    }

    public String getAmsTypeId() {
        return amsTypeId;
    }

    public void setAmsTypeId(String amsTypeId) {
        this.amsTypeId = amsTypeId;
    }

    /**
     * AmsAdapter.getView sets this value as the text of each row's dynamicBtn.
     */
    public String getAmsname() {
        return amsname;
    }

    public void setAmsname(String amsname) {
        this.amsname = amsname;
    }

    public String getAmsStatus() {
        return amsStatus;

    }

    public void setAmsStatus(String amsStatus) {
        this.amsStatus = amsStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getAMSSUBTYPES() {
        return AMSSUBTYPES;
    }

    public void setAMSSUBTYPES(String AMSSUBTYPES) {
        this.AMSSUBTYPES = AMSSUBTYPES;
    }

    /**
     * The sync flag is stored as text, so callers compare strings rather than booleans.
     */
    public String getIs_Sync() {
        return Is_Sync;
    }

    public void setIs_Sync(String is_Sync) {
        Is_Sync = is_Sync;
    }

    /**
     * Each value is wrapped in single quotes, and string concatenation turns a null field into the
     * text 'null' instead of throwing.
     */
    @Override
    public String toString() {
        return "AmsMasterModel{" +
                "amsTypeId='" + amsTypeId + '\'' +
                ", amsname='" + amsname + '\'' +
                ", amsStatus='" + amsStatus + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", AMSSUBTYPES='" + AMSSUBTYPES + '\'' +
                ", Is_Sync='" + Is_Sync + '\'' +
                '}';
    }
}
