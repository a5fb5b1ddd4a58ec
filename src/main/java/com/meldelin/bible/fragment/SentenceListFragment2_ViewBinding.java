/*
 * Looks up the web view and the menu layout in the inflated layout and writes them into
 * SentenceListFragment2, with no listeners. unbind clears both fields and throws if called a
 * second time.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class SentenceListFragment2_ViewBinding implements Unbinder {
  private SentenceListFragment2 target;

  public SentenceListFragment2_ViewBinding(SentenceListFragment2 target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The menu layout is stored as a plain View, so no type cast is needed.
    target.menuLayout = Utils.findRequiredView(source, R.id.sentence_menu_layout, "field 'menuLayout'");
  }

  @Override
  public void unbind() {
    SentenceListFragment2 target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.webView = null;
    target.menuLayout = null;
  }
}
