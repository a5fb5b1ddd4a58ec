/*
 * Controls a card that shows the latest history record while the show-history-in-home preference
 * is on. refresh compares that preference with reminderEnabled, the value saved by the last
 * updateReminderState call, and clears the in-memory dismissal when the preference went from off
 * to on, so updateReminderState has to run between refreshes for that reset to happen. Tapping the
 * card opens the history list, and the close button hides it until such a reset.
 */
package com.meldelin.bible.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.lib.util.Analytics;

@Keep
public class HistoryReminderView {

  private Context context;

  @BindView(R.id.history_shown_layout)
  View historyShownLayout;

  @BindView(R.id.history_shown_subtitle_text)
  TextView historyText;

  private AppPreferences historyPrefs;

  private boolean dismissed;
  private boolean reminderEnabled;

  public HistoryReminderView(View v) {
    this.context = v.getContext();
    ButterKnife.bind(this, v);

    historyPrefs = AppPreferences.getInstance(context);
  }

  public void refresh() {
    boolean enabled = historyPrefs.isShowHistoryInHome();

    // No reminder
    if (!enabled) {
      historyShownLayout.setVisibility(View.GONE);
      return;
    }

    // Reminder enabled, from disabled to enabled, reset the dismiss state to show it
    if (enabled && !reminderEnabled) {
      // Example: the last updateReminderState saw the preference off and it is now on, so a card
      // closed earlier shows again.
      dismissed = false;
    }

    // Reminder enabled, but dismissed by the user
    if (dismissed) {
      return;
    }

    boolean hasData = false;
    SearchRecord rec = HistoryHelper.getLatestHistory(context);
    if (rec != null) {
      Chapter chapter = HistoryHelper.getChapterOfHistory(context, rec);
      if (chapter != null) {
        // Reads as title, chapter, verse and keyword, e.g. "Genesis 1:3 light"; a record whose
        // chapter lookup fails leaves hasData false and hides the card.
        historyText.setText(chapter.getBook().getLocalizedTitle() + " " + chapter.getChapterNumber() + ":" + rec.getVerseNo() + " " + rec.getKeyword());
        hasData = true;
      }
    }

    // Show history card if available
    historyShownLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
  }

  public void updateReminderState() {
    // Remember whether the reminder is enabled
    reminderEnabled = historyPrefs.isShowHistoryInHome();
  }

  @OnClick
  void onCloseBtnClick() {
    // Mark the dimiss state
    dismissed = true;
    historyShownLayout.setVisibility(View.GONE);

    Analytics.onEvent(context, "home_close_history");
  }

  @OnClick
  void onLayoutClick() {
    // Go to history page
    SearchRecord rec = HistoryHelper.getLatestHistory(context);
    SentenceListActivity.launch(context, rec);

    Analytics.onEvent(context, "home_into_history");
  }
}
