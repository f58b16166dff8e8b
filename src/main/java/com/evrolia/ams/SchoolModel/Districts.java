package com.evrolia.ams.SchoolModel;

/**
 * One district of the special user's district list.
 */
public class Districts {
    private String districtId;
    private String districtName;

    public Districts(String districtId, String districtName) {
        this.districtId = districtId;
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }
}
