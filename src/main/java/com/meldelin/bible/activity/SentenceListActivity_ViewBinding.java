/*
 * Connects the reader's views to SentenceListActivity with Butter Knife, forwards page changes and
 * the two header button clicks to the activity, and undoes this once in unbind. The page listener
 * passes on only onPageSelected. ViewPager calls it when the current page changes, so the first
 * page shown after setAdapter is not reported here, and the activity calls its own handler for it.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the reader's title, pager, background and play icon, the page listener and the two
 * header buttons.
 */
public class SentenceListActivity_ViewBinding implements Unbinder {
  private SentenceListActivity target;

  private View viewPagerView;
  /**
   * Kept so unbind can remove this exact listener, since ViewPager holds a list of listeners and
   * removal goes by instance.
   */
  private ViewPager.OnPageChangeListener pageListener;
  private View backBtnView;
  private View actionMenuBtnView;

  public SentenceListActivity_ViewBinding(final SentenceListActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // The pager is looked up once and serves both the field and the page listener.
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    pageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      // Scroll progress and drag state are not used.
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageListener);
    // These two views get fields only, no listeners.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.reading_background_image, "field 'backgroundImage'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.sentence_play_btn, "field 'playBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // Debounced, so a second click that comes while the previous one's re-enable is still pending
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_menu_btn, "method 'onActionMenuClick'");
    actionMenuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The pressed button is passed on as the menu's anchor.
        target.onActionMenuClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SentenceListActivity target = this.target;
    // A second unbind fails here instead of reaching released views.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.titleText = null;
    target.viewPager = null;
    target.backgroundImage = null;
    target.playBtn = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageListener);
    // The listener is removed first, so page changes no longer reach an activity that has been
    // unbound.
    pageListener = null;
    viewPagerView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    actionMenuBtnView.setOnClickListener(null);
    actionMenuBtnView = null;
  }
}
