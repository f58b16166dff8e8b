/*
 * Drives LoginActivity through three failing logins and checks the dialog text each one shows: a
 * closed port, a server that answers with HTML, and a network lost while the request is pending.
 * It then checks that two RequestServer calls started together each report back under their own
 * method name. Every login reads the "service_url" preference, which useUrl rewrites between
 * steps.
 */
package com.evrolia.ams;

import android.preference.PreferenceManager;

import com.evrolia.ams.server.RequestServer;
import com.evrolia.ams.server.ServerResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** RequestServer's result codes as LoginActivity shows them (a refused login and AppUpdate: see LoginTest). */
public class RequestServerTest extends LoginSteps {

    private void useUrl(String url) {
        // commit() writes the preference synchronously, so the URL is stored before the next login
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("service_url", url).commit();
    }

    @Test
    public void failedRequestsShowTheirMessage() throws Exception {
        // Binding port 0 and closing the socket at once leaves a loopback port that most likely
        // nothing listens on, so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        useUrl("http://127.0.0.1:" + closed.getLocalPort() + "/ACMS/AcademicMonitoringSystem?wsdl");
        LoginActivity a = start();
        login(a, "MEO101", "Meo@123");
        assertEquals("Failed to connect to the server", dialogText());

        // A real HTTP server answers 200 with an HTML body instead of a service reply, which makes
        // the app fail while parsing rather than while connecting.
        HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        html.createContext("/", ex -> {
            byte[] b = "<html>Service Unavailable".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        html.start();
        useUrl("http://127.0.0.1:" + html.getAddress().getPort() + "/");
        login(a, "MEO101", "Meo@123");
        html.stop(0);
        assertEquals("Data parsing error, Please try again!!", dialogText());

        // The click and offline() both happen before settle(), so the network is gone while the
        // request is pending; the asserts then require the network message, a recorded
        // loginService call and no next screen.
        useUrl(service.url());
        a.findViewById(R.id.login_btn).performClick();
        offline();
        settle();
        assertEquals("Network not Available, Please check and try again!!", dialogText());
        assertEquals("loginService", service.calls().get(0));
        assertNull(nextStarted(a));
    }

    @Test
    public void requestsStartedTogetherAnswerUnderTheirOwnNames() throws Exception {
        List<String> answered = new ArrayList<>();
        // Success and Fail both record the method name, so each request counts once whichever way
        // it ends.
        ServerResponseListener listener = new ServerResponseListener() {
            public void NetworkNotAvail() { answered.add("none"); }
            public void Success(String result, String method) { answered.add(method); }
            public void Fail(String result, String method) { answered.add(method); }
            public void AppUpdate() { answered.add("update"); }
        };
        // Two separate RequestServer instances are both started before settle(), so their requests
        // are in flight together.
        new RequestServer(app).ProccessRequest(listener, "getDistrictDetails", "");
        new RequestServer(app).ProccessRequest(listener, "getVideoLinks", "");
        settle();
        // Completion order is not fixed, so the names are sorted before comparing.
        answered.sort(null);
        assertEquals(asList("getDistrictDetails", "getVideoLinks"), answered);
    }
}
