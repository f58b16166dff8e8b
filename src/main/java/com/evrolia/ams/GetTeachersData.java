/*
 * Declares a single callback, clickRefresh, that an implementer runs when a refresh is requested.
 */
package com.evrolia.ams;

public interface GetTeachersData {

    void clickRefresh();
}
