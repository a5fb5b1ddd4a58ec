/*
 * Connects a SettingsActivity to its inflated layout. The constructor looks up each settings view
 * in the given root and stores the text and check-box views into the activity's fields. It
 * attaches listeners that forward clicks and checked changes to the activity's handler methods,
 * and keeps each view that got a listener in a private field of its own. unbind then clears the
 * activity's fields, removes every one of those listeners and may run only once, since a second
 * call throws. The activity must not touch the bound fields after unbind.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the settings rows: the choice rows (field and click), the switches (field and checked
 * change) and the rows that open other screens.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SettingsActivity target;

  /**
   * One field per view that received a listener, including rows the activity keeps no field for,
   * so unbind can still reach them after the activity's own fields are cleared.
   */
  private View showModeView;
  private View englishVersionView;
  private View zhVersionView;
  private View playerVersionView;
  private View themeView;
  private View showHistoryView;
  private View screenOnView;
  private View playerOnView;
  private View wordMeanView;
  private View backBtnView;
  private View fontView;
  private View downloadAudioView;
  private View feedbackView;
  private View updateView;
  private View aboutView;
  private View debugView;

  /**
   * Every lookup is required: Utils.findRequiredView throws when an id is absent from source, and
   * castView throws when the view is not of the expected class. The layout must therefore contain
   * every id listed here, and the description string only feeds that error message.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_show_mode_text, "field 'showModeText' and method 'onShowModeClick'");
    target.showModeText = Utils.castView(view, R.id.settings_show_mode_text, "field 'showModeText'", TextView.class);
    showModeView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_english_version_text, "field 'englishVersionText' and method 'onEnglishVersionClick'");
    target.englishVersionText = Utils.castView(view, R.id.settings_english_version_text, "field 'englishVersionText'", TextView.class);
    englishVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnglishVersionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_zh_version_text, "field 'zhVersionText' and method 'onZhVersionClick'");
    target.zhVersionText = Utils.castView(view, R.id.settings_zh_version_text, "field 'zhVersionText'", TextView.class);
    zhVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZhVersionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_player_version_text, "field 'playerVersionText' and method 'onPlayerVersionClick'");
    target.playerVersionText = Utils.castView(view, R.id.settings_player_version_text, "field 'playerVersionText'", TextView.class);
    playerVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerVersionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_theme_text, "field 'themeText' and method 'onThemeClick'");
    target.themeText = Utils.castView(view, R.id.settings_theme_text, "field 'themeText'", TextView.class);
    themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeClick();
      }
    });
    // Check boxes get a checked-change listener instead of a click listener, so the handler
    // receives the new state. A setChecked call from code that changes the value after binding
    // also reaches onShowHistoryChanged.
    view = Utils.findRequiredView(source, R.id.settings_show_history_checkbox, "field 'showHistoryCheckBox' and method 'onShowHistoryChanged'");
    target.showHistoryCheckBox = Utils.castView(view, R.id.settings_show_history_checkbox, "field 'showHistoryCheckBox'", CheckBox.class);
    showHistoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onShowHistoryChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_screen_on_checkbox, "field 'screenOnCheckBox' and method 'onScreenOnChanged'");
    target.screenOnCheckBox = Utils.castView(view, R.id.settings_screen_on_checkbox, "field 'screenOnCheckBox'", CheckBox.class);
    screenOnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onScreenOnChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_player_on_checkbox, "field 'playerOnCheckBox' and method 'onPlayerOnChanged'");
    target.playerOnCheckBox = Utils.castView(view, R.id.settings_player_on_checkbox, "field 'playerOnCheckBox'", CheckBox.class);
    playerOnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onPlayerOnChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_word_mean_checkbox, "field 'wordMeanCheckBox' and method 'onWordMeanChanged'");
    target.wordMeanCheckBox = Utils.castView(view, R.id.settings_word_mean_checkbox, "field 'wordMeanCheckBox'", CheckBox.class);
    wordMeanView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onWordMeanChanged(checked);
      }
    });
    // From here on each view is bound only for its click handler, and the activity keeps no field
    // for it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_font_layout, "method 'onFontClick'");
    fontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFontClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_download_audio_layout, "method 'onDownloadAudioClick'");
    downloadAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_feedback_layout, "method 'onFeedbackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_update_layout, "method 'onUpdateClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_layout, "method 'onAboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClick();
      }
    });
    // settings_debug_layout is required like every other id, so binding fails if the layout lacks
    // it.
    view = Utils.findRequiredView(source, R.id.settings_debug_layout, "method 'onDebugClick'");
    debugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDebugClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before anything is cleared, so a second
    // unbind stops at the IllegalStateException instead of calling methods on views already set to
    // null.
    SettingsActivity target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    // After these assignments the activity holds no references to the layout's views.
    target.showModeText = null;
    target.englishVersionText = null;
    target.zhVersionText = null;
    target.playerVersionText = null;
    target.themeText = null;
    target.showHistoryCheckBox = null;
    target.screenOnCheckBox = null;
    target.playerOnCheckBox = null;
    target.wordMeanCheckBox = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners capture target and would otherwise keep the activity reachable from the views.
    // Check-box rows need the CompoundButton cast to clear their checked-change listener;
    // setOnClickListener(null) would leave that listener in place.
    showModeView.setOnClickListener(null);
    showModeView = null;
    englishVersionView.setOnClickListener(null);
    englishVersionView = null;
    zhVersionView.setOnClickListener(null);
    zhVersionView = null;
    playerVersionView.setOnClickListener(null);
    playerVersionView = null;
    themeView.setOnClickListener(null);
    themeView = null;
    ((CompoundButton) showHistoryView).setOnCheckedChangeListener(null);
    showHistoryView = null;
    ((CompoundButton) screenOnView).setOnCheckedChangeListener(null);
    screenOnView = null;
    ((CompoundButton) playerOnView).setOnCheckedChangeListener(null);
    playerOnView = null;
    ((CompoundButton) wordMeanView).setOnCheckedChangeListener(null);
    wordMeanView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    fontView.setOnClickListener(null);
    fontView = null;
    downloadAudioView.setOnClickListener(null);
    downloadAudioView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    debugView.setOnClickListener(null);
    debugView = null;
  }
}
