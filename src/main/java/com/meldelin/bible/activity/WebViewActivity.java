/*
 * Shows a page in an embedded WebView, with the title and address taken from the two extras that
 * start() puts into the intent. onCreate binds the views, enables JavaScript and loads the URL.
 * The on-screen back button and the system back both step back through the page history and close
 * the screen only when no history is left.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;

/**
 * Shows a web page (an announcement's link) under its title; links open inside the page.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // A missing extra yields null, which TextView shows as an empty title.
        titleText.setText(getIntent().getStringExtra("extra_title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client the system browser would take over every link.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * From an activity the screen slides in from the right. Any other context, such as the
     * application, needs FLAG_ACTIVITY_NEW_TASK, because an activity started outside an activity
     * task requires a new task.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
