/*
 * Shows the first sentence from the query service in Chinese and English as a font preview. A seek
 * bar position maps to a font scale kept in preferences. Dragging the bar saves the new scale, and
 * both preview texts update at once.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.widget.FontScaleUtil;
import com.meldelin.bible.widget.FontTextView;

public class FontSettingsActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

  @BindView(R.id.sentence) FontTextView sentenceText;
  @BindView(R.id.sentence_e) FontTextView sentenceEText;
  @BindView(R.id.seekbar) SeekBar seekBar;
  @BindView(R.id.sentence_num) TextView numText;
  /**
   * Obtained in initSettings; onProgressChanged writes the chosen scale through it.
   */
  AppPreferences fontPrefs;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_font_settings);
    ButterKnife.bind(this);
    initSettings();
  }

  @OnClick void onBackBtnClick() { onBackPressed(); }

  private void initSettings() {
    fontPrefs = AppPreferences.getInstance(this);

    Sentence sentence = BibleQueryService.getFirstSentence(this);
    showSentence(sentence);
    // The saved position is restored before the listener is attached, so restoring it never writes
    // a scale back.
    seekBar.setProgress(FontScaleUtil.getSavedProgress(this));
    seekBar.setOnSeekBarChangeListener(this);
  }

  private void showSentence(Sentence sentence) {
    // With no sentence, the three preview views keep what the layout gives them.
    if (sentence == null) { return; }
    // The verse number gets a trailing period: number 3 shows as "3.".
    numText.setText(sentence.getNumber() +".");
    sentenceText.setText(sentence.getChineseSource());
    sentenceEText.setText(sentence.getEnglishStandard());
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags save a scale; programmatic setProgress calls report fromUser as false and
    // are ignored.
    if (fromUser){
      int fontScale = FontScaleUtil.progressToScale(progress);
      // The scale is saved before the texts refresh, since updateFontSize reads it back from
      // preferences.
      fontPrefs.setFontScale(fontScale);
      sentenceText.updateFontSize();
      sentenceEText.updateFontSize();
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) { }

  @Override public void onStopTrackingTouch(SeekBar seekBar) { }

  public static void launch(Context context) {
    Intent intent = new Intent(context, FontSettingsActivity.class);

    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
