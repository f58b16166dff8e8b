/*
 * Callbacks through which a request reports no network, success, failure or a required app update.
 */
package com.evrolia.ams.server;

public interface ServerResponseListener {

	public void NetworkNotAvail();

	public void Success(String result, String requestMethod);

	public void Fail(String Resultstr, String requestMethod);

	public void AppUpdate();

}
