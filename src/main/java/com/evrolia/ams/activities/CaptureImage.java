/*
 * Callback receiving a captured image string, a school list and an index.
 */
package com.evrolia.ams.activities;

import com.evrolia.ams.SchoolModel.SchoolList;

import java.util.List;

public interface CaptureImage
{
    public void capture(String image, List<SchoolList> schools, int pos);
}
