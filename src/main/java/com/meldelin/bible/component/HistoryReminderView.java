package com.meldelin.bible.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.config.AppSettings;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.model.HistoryRecord;
import com.meldelin.lib.util.StatsUtil;

/**
 * Home-screen card showing the last reading record, hidden when the setting is off, no record
 * exists or the user dismissed it.
 */
@Keep
public class HistoryReminderView {

  private Context context;

  @BindView
  View historyShownLayout;

  @BindView
  TextView historyText;

  private AppSettings historyPrefs;

  /**
   * Dismissal lives only in memory, so a new instance shows the card again.
   */
  private boolean dismissed;
  private boolean reminderEnabled;

  public HistoryReminderView(View v) {
    this.context = v.getContext();
    ButterKnife.bind(this, v);

    historyPrefs = AppSettings.get(context);
  }

  public void refresh() {
    boolean enabled = historyPrefs.isHistoryReminderEnabled();

    // No reminder
    if (!enabled) {
      historyShownLayout.setVisibility(View.GONE);
      return;
    }

    // Reminder enabled, from disabled to enabled, reset the dismiss state to show it
    if (enabled && !reminderEnabled) {
      dismissed = false;
    }

    // Reminder enabled, but dismissed by the user
    if (dismissed) {
      return;
    }

    boolean hasData = false;
    HistoryRecord rec = HistoryHelper.getLastRecord(context);
    if (rec != null) {
      // A record whose chapter cannot be resolved is treated as no data and hides the card.
      Chapter chapter = HistoryHelper.getChapter(context, rec);
      if (chapter != null) {
        historyText.setText(chapter.getBook().getName() + " " + chapter.getNumber() + ":" + rec.getVerseNumber() + " " + rec.getText());
        hasData = true;
      }
    }

    // Show history card if available
    historyShownLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
  }

  /**
   * Call after refresh so the next refresh can detect a disabled-to-enabled change.
   */
  public void updateReminderState() {
    // Remember whether the reminder is enabled
    reminderEnabled = historyPrefs.isHistoryReminderEnabled();
  }

  @OnClick
  void onCloseBtnClick() {
    // Mark the dimiss state
    dismissed = true;
    historyShownLayout.setVisibility(View.GONE);

    StatsUtil.onEvent(context, "home_close_history");
  }

  @OnClick
  void onLayoutClick() {
    // Go to history page
    HistoryRecord rec = HistoryHelper.getLastRecord(context);
    SentenceListActivity.start(context, rec);

    StatsUtil.onEvent(context, "home_into_history");
  }
}
