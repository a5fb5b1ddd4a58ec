/*
 * Connects MainActivity's two view fields and three tab click methods to views in the inflated
 * layout, and undoes the connection in unbind. The constructor looks up each view by id and writes
 * directly into the activity's package-private fields. It then attaches listeners to the three tab
 * layouts that call onMainTabClick, onSquareTabClick and onMyTabClick. unbind clears the fields
 * and listeners; a second call throws because target is already null.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  private View tabMainLayout;
  private View tabSquareLayout;
  private View tabMyLayout;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_bar_layout, "field 'mBottomLayout'");
    // The description string names the binding in the exception thrown when the id is missing from
    // the layout.
    target.mPlayerStartBtn = Utils.findRequiredViewAsType(source, R.id.player_play_btn, "field 'mPlayerStartBtn'", ImageView.class);

    tabMainLayout = Utils.findRequiredView(source, R.id.tab_main_layout, "method 'onMainTabClick'");
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap switches the tab only
    // once.
    tabMainLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainTabClick();
      }
    });

    tabSquareLayout = Utils.findRequiredView(source, R.id.tab_square_layout, "method 'onSquareTabClick'");
    tabSquareLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSquareTabClick();
      }
    });

    tabMyLayout = Utils.findRequiredView(source, R.id.tab_my_layout, "method 'onMyTabClick'");
    tabMyLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMyTabClick();
      }
    });

  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mBottomLayout = null;
    target.mPlayerStartBtn = null;

    tabMainLayout.setOnClickListener(null);
    tabMainLayout = null;
    tabSquareLayout.setOnClickListener(null);
    tabSquareLayout = null;
    tabMyLayout.setOnClickListener(null);
    tabMyLayout = null;
  }
}
