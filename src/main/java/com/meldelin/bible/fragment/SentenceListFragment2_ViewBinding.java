package com.meldelin.bible.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.meldelin.bible.R;

/**
 * Binds the WebView and the menu layout, which SentenceListFragment2 hides during setup.
 */
public class SentenceListFragment2_ViewBinding implements Unbinder {
  private SentenceListFragment2 target;

  public SentenceListFragment2_ViewBinding(SentenceListFragment2 target, View source) {
    this.target = target;

    target.webView = b_2.b(source, R.id.web_view, "field 'webView'", WebView.class);
    target.menuLayout = b_2.a(source, R.id.sentence_menu_layout, "field 'menuLayout'");
  }
}
