package com.meldelin.bible.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.meldelin.bible.R;

/**
 * Binds the views and tab click listeners declared on MainActivity; field names in the strings are
 * used in the error raised when a required view is missing.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  private View tabMainLayout;
  private View tabSquareLayout;
  private View tabMyLayout;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    target.mBottomLayout = b_2.a(source, R.id.bottom_bar_layout, "field 'mBottomLayout'");
    target.mPlayerStartBtn = b_2.b(source, R.id.player_play_btn, "field 'mPlayerStartBtn'", ImageView.class);

    // All three tab layouts are required; a layout without one of these ids fails binding.
    tabMainLayout = b_2.a(source, R.id.tab_main_layout, "method 'onMainTabClick'");
    tabMainLayout.setOnClickListener(new a_2() {
      @Override public void a(View p0) {
        target.onMainTabClick();
      }
    });

    tabSquareLayout = b_2.a(source, R.id.tab_square_layout, "method 'onSquareTabClick'");
    tabSquareLayout.setOnClickListener(new a_2() {
      @Override public void a(View p0) {
        target.onSquareTabClick();
      }
    });

    tabMyLayout = b_2.a(source, R.id.tab_my_layout, "method 'onMyTabClick'");
    tabMyLayout.setOnClickListener(new a_2() {
      @Override public void a(View p0) {
        target.onMyTabClick();
      }
    });

  }
}
