/*
 * Hosts three tab pages (main, square and my) in one container and shows one at a time, hiding the
 * previous page and adding or showing the next. The intent's "tab" extra picks the page on
 * creation and on each new intent. Tab clicks, back presses and intent handling all go through
 * switchFragment, which records currentFragment; back handling and result forwarding then use that
 * field. A floating play button fades in after creation, is refreshed on each resume and is
 * unbound on pause.
 */
package com.meldelin.bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.meldelin.bible.R;
import com.meldelin.bible.ad.ExitAdHelper;
import com.meldelin.bible.fragment.MainFragment;
import com.meldelin.bible.fragment.MyFragment;
import com.meldelin.bible.fragment.SquareFragment;
import com.meldelin.bible.helper.NoteSync;
import com.meldelin.bible.helper.PiracyChecker;
import com.meldelin.bible.media.core.AudioHostsLoader;
import com.meldelin.bible.media.widget.PlayIconButton;
import com.meldelin.lib.base.LibBaseActivity;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.Logger;

public class MainActivity extends LibBaseActivity {

  /**
   * Set in initViews, so initViews must run before restoreFragments and any tab switch.
   */
  private FragmentManager fragmentManager;
  private PageFragment mainFragment;
  private PageFragment squareFragment;
  private PageFragment myFragment;
  /**
   * Page last passed to switchFragment. It stays null until the first switch, and every null check
   * on it guards that window.
   */
  private PageFragment currentFragment;
  /**
   * Time of the last back press that showed the exit toast. A second press within 2500 ms of it
   * closes the activity.
   */
  private long lastBackPressTime;
  private PlayIconButton playerController;
  private ExitAdHelper backPressHandler;

  @BindView(R.id.player_play_btn)
  ImageView mPlayerStartBtn;
  @BindView(R.id.bottom_bar_layout)
  View mBottomLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binding must come before initViews, which reads mPlayerStartBtn and mBottomLayout.
    ButterKnife.bind(this);
    initViews();
    // After recreation this reattaches the pages the fragment manager restored before handleIntent
    // switches tabs. Without it, each show*Tab call would create and add a second page under the
    // same tag.
    restoreFragments(savedInstanceState);
    handleIntent(getIntent());
    PiracyChecker.checkPirated(this);
    Analytics.init(this);
    AudioHostsLoader.refreshAudioHosts(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // The button wrapper is created once, refreshed on every resume and unbound in onPause.
    if (playerController == null) {
      playerController = new PlayIconButton(mPlayerStartBtn);
    }
    playerController.refresh();
    if (backPressHandler == null) {
      backPressHandler = new ExitAdHelper(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.playerController != null) {
      this.playerController.unbind();
    }
  }

  @Override
  public void onBackPressed() {
    // The shown page gets the first chance to consume the press.
    if (currentFragment != null && currentFragment.onBackPressed()) {
      return;
    }
    // From any tab other than the main one, back returns to the main tab instead of exiting.
    if (currentFragment != null && currentFragment != mainFragment) {
      this.showMainTab();
    } else {
      // The exit ad is tried first. Otherwise two presses are needed: a press at t=0 shows the
      // toast, and a press at t=2000 gives 2000 ≤ 2500, so the app exits. A press at t=3000 would
      // show the toast again and restart the window.
      if (backPressHandler == null || !backPressHandler.tryShowExitAd(this)) {
        int intervalTime = 2500;
        if (System.currentTimeMillis() - lastBackPressTime > intervalTime) {
          lastBackPressTime = System.currentTimeMillis();
          Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        } else {
          exitApp();
        }
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  private void initViews() {
    fragmentManager = this.getSupportFragmentManager();

    // Alpha starts at 0 and animates to 1 after a 1000 ms delay over 500 ms, so the button is
    // fully shown 1.5 s after creation.
    ViewHelper.setAlpha(mPlayerStartBtn, 0f);
    ObjectAnimator animator = ObjectAnimator.ofFloat(mPlayerStartBtn, "alpha", 0, 1f);
    animator.setStartDelay(1000);
    animator.setDuration(500);
    animator.start();

    NoteSync noteSync = new NoteSync(this);
    noteSync.sync();

    // The bottom bar is hidden, but its tab click handlers stay bound.
    mBottomLayout.setVisibility(View.GONE);
  }

  private void restoreFragments(Bundle savedInstanceState) {
    // On a fresh start nothing is restored, and the show*Tab methods create pages lazily.
    if (savedInstanceState == null) return;
    // These tags are the class names that switchFragment uses when it adds each page.
    mainFragment = (PageFragment) fragmentManager.findFragmentByTag(MainFragment.class.getName());
    myFragment = (PageFragment) fragmentManager.findFragmentByTag(MyFragment.class.getName());
    squareFragment = (PageFragment) fragmentManager.findFragmentByTag(SquareFragment.class.getName());
  }

  private void handleIntent(Intent intent) {
    // The value 2 selects the my tab and 1 the square tab. Any other value, including a missing
    // extra (default 0), selects the main tab.
    int tab = intent.getIntExtra("tab", 0);
    if (tab == 2) {
      showMyTab();
    } else if (tab == 1) {
      showSquareTab();
    } else {
      showMainTab();
    }
  }

  @OnClick void onMainTabClick() {
    showMainTab();
  }

  @OnClick void onSquareTabClick() {
    showSquareTab();
  }

  @OnClick void onMyTabClick() {
    showMyTab();
  }

  private void showMainTab() {
    if (mainFragment == null) {
      mainFragment = MainFragment.newInstance();
    }
    switchFragment(mainFragment);
  }

  private void showSquareTab() {
    if (squareFragment == null) {
      squareFragment = SquareFragment.newInstance();
    }
    switchFragment(squareFragment);
  }

  private void showMyTab() {
    if (myFragment == null) {
      myFragment = MyFragment.newInstance();
    }
    switchFragment(myFragment);
  }

  private void switchFragment(PageFragment newFragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The previous page is hidden only when it differs, so selecting the current tab again just
    // re-shows it.
    if (currentFragment != null && currentFragment != newFragment) {
      transaction.hide(currentFragment);
      currentFragment.setUserVisibleHint(false);
    }
    if (!newFragment.isAdded()) {
      // The page is added only once, tagged with its class name so restoreFragments can find it
      // after recreation.
      transaction.add(R.id.container, newFragment, newFragment.getClass().getName());
    }
    if (!newFragment.isVisible()) {
      transaction.show(newFragment);
    }
    // The visible hint is set on every switch, paired with clearing it on the page being hidden.
    newFragment.setUserVisibleHint(true);
    transaction.commit();
    // currentFragment is updated only after the transaction is committed.
    currentFragment = newFragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded only to the page currently shown.
    if (currentFragment != null) {
      Logger.log("Fragment:" + currentFragment.getClass().getSimpleName());
      currentFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void exitApp() {
    finish();
  }
}
