/*
 * Lists saved search records and reloads them from HistoryHelper on every resume. It shows a toast
 * whenever the reloaded list is empty. Tapping a record opens its sentence list. The clear button
 * asks for confirmation, wipes the history and reloads. The adapter is created and attached on the
 * first reload and reused after that.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.HistoryListAdapter;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.lib.util.Analytics;

import java.util.List;

/**
 * 查询历史记录列表
 */
public class HistoryActivity extends BaseActivity {

  /**
   * Shows the reading history, refreshed on every resume so new records appear.
   */
  @BindView(R.id.list) ListView listView;

  /**
   * Set by the first refreshList, so it stays null until the first resume.
   */
  private HistoryListAdapter historyAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);
    ButterKnife.bind(this);
  }

  @Override protected void onResume() {
    super.onResume();
    refreshList();
  }

  @OnClick void onBackBtnClick() {
    onBackPressed();
  }

  @OnClick void onClearBtnClick() {
    // If the history is empty or not loaded yet there is nothing to clear, so no dialog opens and
    // no event is logged.
    if (historyAdapter == null || historyAdapter.getCount() <= 0) {
      return;
    }
    showClearConfirm();
    // The event is logged when the dialog opens, whether or not the user then confirms.
    Analytics.onEvent(this, "history_action_menu_clear");
  }

  @OnItemClick void onItemClick(int position) {
    Holder holder = historyAdapter.getEntry(position);
    // Only entries of type 0 hold a SearchRecord and open its chapter; other entries ignore taps.
    if (holder.type == 0){
      // Safe to cast only because of the type check above.
      SearchRecord record = (SearchRecord) holder.value;
      SentenceListActivity.launch(this, record);
    }
  }

  /**
   * Adapter creation and attachment happen only once, while the record data is fetched again on
   * every call.
   */
  private void refreshList() {
    if (historyAdapter == null) {
      historyAdapter = new HistoryListAdapter(this);
    }
    if (listView.getAdapter() == null) {
      listView.setAdapter(historyAdapter);
    }
    List<SearchRecord> history = HistoryHelper.getHistory(this);
    // Sort type 0 groups the records under date headers.
    historyAdapter.setHistory(history, 0);
    historyAdapter.notifyDataSetChanged();
    // This also runs right after a clear, when the toast reports the now empty list.
    if (historyAdapter.getCount() <= 0){
      showEmptyHint();
    }
  }

  private void showEmptyHint() {
    Toast.makeText(this, R.string.history_list_empty, Toast.LENGTH_SHORT).show();
  }

  private void showClearConfirm() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Cancel has a null listener and only closes the dialog; only confirm clears.
    builder.setTitle(R.string.reminder)
        .setMessage(R.string.history_clear_all_reminder)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The history is cleared before refreshList, so the reload reads the emptied history.
            HistoryHelper.clearHistory(HistoryActivity.this);
            dialog.dismiss();
            refreshList();
          }
        });
    builder.show();
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, HistoryActivity.class);

    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
