/*
 * Connects a WebViewActivity to its layout: the constructor fills titleText and webView from
 * required ids and routes debounced back-button clicks to onBackBtnClick. unbind, which is allowed
 * once, clears those fields and removes the listener.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the web screen's title, web view and back button.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backBtnView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The back button has no activity field; it is kept in backBtnView only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    // Nulling target before clearing makes any later unbind fail at the check above.
    this.target = null;

    target.titleText = null;
    target.webView = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
