/*
 * Runs one named server request on a background thread and reports its outcome to a listener. The
 * caller adds parameters, then calls ProccessRequest. That call checks connectivity and either
 * reports no network or shows an optional progress dialog and starts the worker thread. The worker
 * picks a WebserviceCall method by the method name and posts the returned code as a Message. The
 * handler built in Loaddata turns that code into a listener callback, reading result and error
 * text from static fields of WebserviceCall and HomeData.
 */
package com.evrolia.ams.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrolia.ams.HomeData;

import java.util.HashMap;

public class RequestServer extends Thread implements ErrorCodes {
	Context mContext;
	ServerResponseListener listener;
	/**
	 * Each request keeps its own method name and dialog text.
	 */
	public String methodName;
	public String progressDiaText;

	Handler mUIHandler;

	ProgressDialog progressDialog;

	/**
	 * Collected by addParam and passed to whichever WebserviceCall method the worker picks; adding
	 * the same key again replaces the earlier value.
	 */
	HashMap<String, String> paramList;

	public RequestServer(Context con) {

		mContext = con;
		paramList = new HashMap<String, String>();
	}

	public void addParam(String key, String val) {

		paramList.put(key, val);
	}

	public static boolean isNetworkAvailable(Context context) {
		Log.d("network", "checking if network available");
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both branches break, so the body runs exactly once: no active network gives false,
		// otherwise the result is whether that network reports itself connected.
		do {
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			Log.d("network", "net object is............." + netInfo);
			if (netInfo == null) {
				connected = false;
				break;
			} else if (netInfo != null) {
				connected = netInfo.isConnected();
				break;
			}
		} while (true);
		return connected;
	}

	/**
	 * Listener, method name and dialog text are stored in fields first because the handler and the
	 * worker thread read them later; parameters must already have been added.
	 */
	public void ProccessRequest(ServerResponseListener listener,
			String methodName, String progressDiaText) {

		this.listener = listener;
		this.methodName = methodName;
		this.progressDiaText = progressDiaText;
		if (RequestServer.isNetworkAvailable(mContext)) {

			Loaddata();
		} else {
			this.listener.NetworkNotAvail();
		}

	}

	private void Loaddata() {
		progressDialog = new ProgressDialog(mContext);
		try {
			// Created on the calling thread, so dispatchMessage runs there. It dismisses the
			// dialog first, then maps the code: 100 gives Success with WebserviceCall.Resultstr,
			// 104, 107 or 5 a timeout message, and 500 AppUpdate. Any code not listed, such as 0,
			// triggers no callback.
			mUIHandler = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (msg.what == 100) {
						listener.Success(WebserviceCall.Resultstr, methodName);
					} else if (msg.what == 110) {

						listener.Fail(HomeData.rErrorMsgFromServer, methodName);
					} else if (msg.what == 101) {
						listener.Fail(WebserviceCall.Error, methodName);
					} else if (msg.what == 105) {
						listener.Fail(
								"Data parsing error, Please try again!!",
								methodName);

					} else if (msg.what == 102 || msg.what == 103) {
						listener.Fail("Failed to connect to the server",
								methodName);
					} else if (msg.what == 107 || msg.what == 104) {
						listener.Fail(
								"Connection Time out, Please try again!!",
								methodName);

					} else if (msg.what == 500) {
						listener.AppUpdate();
					} else if (msg.what == 5) {
						listener.Fail(
								"Connection Time out, Please try again!!",
								methodName);
					}
				}

			};

			progressDialog.setCancelable(false);

			progressDialog.setMessage(progressDiaText);
			// The dialog appears only while HomeData.isReviewRefresh is set; otherwise the request
			// runs with no visible progress.
			if (!progressDialog.isShowing() && HomeData.isReviewRefresh) {
				progressDialog.show();

			}

			new ParseThread().start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ParseThread extends Thread {
		public void run() {

			Message msg = new Message();
			try {

				WebserviceCall webCall = new WebserviceCall(mContext);
				// Stays 0 for checkUserAuthentication or any name matching no branch, and the
				// handler ignores 0.
				int resultFlag = 0;
				if (methodName
						.equalsIgnoreCase("checkUserAuthentication")) {
					// no service call for this method; result stays 0
				} else if (methodName
						.equalsIgnoreCase("loginService")) {

					resultFlag = webCall.loginService(paramList);
				}
				else if (methodName
						.equalsIgnoreCase("getTeacherAttendance")) {

					resultFlag = webCall.getTeacherAttendance(paramList);
				}
				else if (methodName
						.equalsIgnoreCase("getVideoLinks")) {

					resultFlag = webCall.getVideoLinks(paramList);
				}
				else if (methodName
						.equalsIgnoreCase("getDistrictDetails")) {

					resultFlag = webCall.getDisticts();
				}
				else if (methodName
						.equalsIgnoreCase("SchoolDetails")) {

					// Each step runs only if the previous one returned 100, so the first failing
					// code is the one reported; e.g. SchoolDetails 100 then amsMaster 102 stops
					// there and reports a connect failure.
					resultFlag = webCall.SchoolDetails(paramList);
					if (resultFlag == 100) {
						resultFlag=webCall.amsMaster();
					}
					if (resultFlag == 100) {
						resultFlag=webCall.academicQuestionDetails(paramList);
					}
					if (resultFlag == 100) {
						resultFlag=webCall.getSubjectDetails();
					}
				}
				else if (methodName
						.equalsIgnoreCase("insertAcademicData")) {

					resultFlag = webCall.insertAcademicData(paramList);
					if (resultFlag == 100) {
						resultFlag=webCall.UploadSchoolImage();
					}
					// Personal details are uploaded only in this mode and only after both earlier
					// steps returned 100.
					if(HomeData.isAmsTypeISFour){
					if (resultFlag == 100) {
						resultFlag=webCall.uploadPersonalDetails(paramList);
					}
					}
				}
				else if (methodName
						.equalsIgnoreCase("UploadSchoolImage")) {

					resultFlag = webCall.UploadSchoolImage();
				}
				else if (methodName
						.equalsIgnoreCase("uploadPersonalDetails")) {

					resultFlag = webCall.uploadPersonalDetails(paramList);
				}
				else if (methodName
						.equalsIgnoreCase("loginServiceSpeciaUser")) {

					resultFlag = webCall.loginServiceSpeciaUser(paramList);
				}
				else if (methodName
						.equalsIgnoreCase("loginServiceReload")) {

					resultFlag = webCall.loginServiceReload(paramList);
				}

				msg.what = resultFlag;
				System.out.println(resultFlag);

				if (mUIHandler != null)
					mUIHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any exception in the request thread is reported as a failure to connect (102).
				e.printStackTrace();
				// Any exception thrown by the calls above is reported as 102, which the handler
				// shows as a failure to connect.
				msg.what = 102;
				mUIHandler.sendMessage(msg);
			}
		}

	}
}
