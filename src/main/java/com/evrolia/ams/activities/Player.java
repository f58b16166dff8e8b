/*
 * Hosts a JavaScript-enabled WebView that loads the address held in WebserviceCall.urlName and
 * lets embedded video go full screen. MyWebChromeClient swaps the activity's content view for a
 * black container holding the page's custom view, then swaps it back on hide. The mCustom* fields
 * carry that state between the two callbacks. Back presses leave full screen first, and the
 * WebView's history is saved and restored with the instance state.
 */
package com.evrolia.ams.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrolia.ams.R;
import com.evrolia.ams.server.WebserviceCall;

public class Player extends AppCompatActivity {

    private WebView myWebView;

    /**
     * Root layout, looked up only when full screen starts so it can be reattached on hide.
     */
    private RelativeLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private MyWebChromeClient mWebChromeClient = null;
    /**
     * Non-null exactly while a full-screen view is showing; onBackPressed and both chrome
     * callbacks branch on it.
     */
    private View mCustomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        myWebView = (WebView) findViewById(R.id.webView);

        mWebChromeClient = new MyWebChromeClient();
        myWebView.setWebChromeClient(mWebChromeClient);
        // Keep link navigation inside this WebView
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        myWebView.getSettings().setJavaScriptEnabled(true);

        myWebView.loadUrl(WebserviceCall.urlName);
    }

    @Override
    public void onBackPressed() {
        // Leave full-screen video first, then web history, then the activity
        if (mCustomView != null) {
            mWebChromeClient.onHideCustomView();
        }else if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the back/forward history so a recreated activity can return to the same page
        // through restoreState.
        myWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        myWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super; the WebView is not rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Shared params that make both the black container and the custom view fill their parent.
         */
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The root is hidden and kept in mContentView because setContentView below detaches
            // it, and onHideCustomView must put it back.
            mContentView = (RelativeLayout) findViewById(R.id.activity_main);
            mContentView.setVisibility(View.GONE);

            mCustomViewContainer = new FrameLayout(Player.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            // Kept so onHideCustomView can tell the WebView that the custom view was dismissed.
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            setContentView(mCustomViewContainer);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            } else {
                // Hide the custom view.
                mCustomView.setVisibility(View.GONE);

                // Remove the custom view from its container.
                mCustomViewContainer.removeView(mCustomView);
                // Cleared here so later back presses fall through to history navigation and a
                // repeated hide returns at the guard.
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                // Tells the WebView the custom view is gone.
                mCustomViewCallback.onCustomViewHidden();
                // Show the content view.
                mContentView.setVisibility(View.VISIBLE);
                // Reattaches the saved root so the original page layout returns.
                setContentView(mContentView);
            }
        }
    }



}
