/*
 * Lists the user's active notes, either all of them or only those of one chapter. It offers
 * pull-to-refresh or button-driven cloud sync, a clear-all action with confirmation, and a
 * long-press menu on each note. refreshList reloads from NoteService on every resume and whenever
 * an EventBus Keyword with text "reload" arrives, so changes made elsewhere appear on return.
 * Activity results are passed to the sync helper and the item menu once each exists.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Optional;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.NotesListAdapter;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.entity.Keyword;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.helper.NotesCloudSync;
import com.meldelin.bible.menu.NotesItemMenu;
import com.meldelin.lib.util.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Zero means all notes. It stays 0 when no extras arrive, and start(Context) passes 0
   * explicitly.
   */
  private long chapterId;
  private NotesListAdapter adapter;
  private NotesCloudSync syncTask;
  private NotesItemMenu itemMenu;

  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.list)
  ListView listView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notes);
    ButterKnife.bind(this);
    initRefresh();
    readExtras(getIntent().getExtras());
    // The activity is registered until onDestroy, so reload events also arrive while it is paused
    // or stopped.
    EventBus.getDefault().register(this);
  }

  @Override protected void onResume() {
    super.onResume();
    refreshList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onBackPressed() {
    // An open item menu is closed first, and that press is consumed.
    if (dismissItemMenu()) return;
    super.onBackPressed();
  }

  private void initRefresh() {
    swipeRefreshLayout.setOnRefreshListener(this);
  }

  private void readExtras(Bundle extras) {
    if (extras == null) return;
    // getLong returns 0 when the key is absent, which selects all notes.
    chapterId = extras.getLong("extra_chapter_id");
  }

  @Subscribe
  public void onEventMain(Keyword keyword) {
    // Keywords with any other text are ignored.
    if ("reload".equals(keyword.text)) {
      refreshList();
    }
  }

  public void refreshList() {
    if (adapter == null) {
      adapter = new NotesListAdapter(this);
    }
    // The adapter is attached only once; later calls just replace its data.
    if (listView.getAdapter() == null) {
      listView.setAdapter(adapter);
    }
    adapter.setNotes(NoteService.getActiveNotes(this, chapterId), 0);
    adapter.notifyDataSetChanged();
    // An empty result shows the toast on every refresh, including each resume.
    if (adapter.getCount() <= 0) {
      showEmptyHint();
    }
  }

  private void showEmptyHint() {
    // A chapterId of 0 or below shows the general empty message, and a positive one shows the
    // chapter-specific message.
    if (chapterId <= 0) {
      Toast.makeText(this, R.string.notes_list_empty, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, R.string.notes_list_chapter_empty, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (syncTask != null) {
      syncTask.onActivityResult(requestCode, resultCode, data);
    }
    if (itemMenu != null) {
      itemMenu.onActivityResult(requestCode, resultCode, data);
    }
  }

  @OnClick void onBackBtnClick() {
    onBackPressed();
  }

  @OnClick @Optional void onClearBtnClick() {
    // With nothing listed, there is no dialog and no analytics event.
    if (adapter.getCount() <= 0)
      return;
    showClearConfirm();
    Analytics.onEvent(this,"notes_action_menu_clear");
  }

  @OnClick @Optional void onSyncBtnClick() {
    // The spinner is turned on here because a button tap, unlike the pull gesture, does not start
    // it.
    swipeRefreshLayout.setRefreshing(true);
    syncNotes();
  }

  @OnItemClick void onItemClick(int position) {
    Holder holder = adapter.getEntry(position);
    // Entries of type 0 hold a note and open it read-only; other entries ignore taps.
    if (holder.type == 0) {
      NotesEditActivity.startWithNotes(this, (Bookmark2) holder.value);
    }
  }

  @OnItemLongClick boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    Holder holder = adapter.getEntry(position);
    // Entries of type 1 get no menu, and returning false lets the long press fall through.
    if (holder.type == 1) return false;
    if (itemMenu == null) {
      itemMenu = new NotesItemMenu(this);
    }
    itemMenu.setNote((Bookmark2) holder.value);
    itemMenu.showAnchored(view);
    Analytics.onEvent(this, "notes_item_menu");
    return true;
  }

  // Pull-to-refresh callback
  @Override public void onRefresh() {
    syncNotes();
  }

  private void syncNotes() {
    Analytics.onEvent(this, "notes_sync_btn");
    if (syncTask == null) {
      // The sync helper is created once and reused by both the button and the pull gesture.
      syncTask = new NotesCloudSync(swipeRefreshLayout);
    }
    syncTask.start();
  }

  private boolean dismissItemMenu() {
    // Returns true only when a menu was actually dismissed.
    if (itemMenu != null && itemMenu.isShowing()) {
      itemMenu.dismiss();
      return true;
    }
    return false;
  }

  private void showClearConfirm() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.reminder)
        .setMessage(R.string.notes_clear_all_reminder)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            NoteService.deleteAllNotes(NotesActivity.this);
            dialog.dismiss();
            // The list is reloaded after deletion, so the empty hint toast follows.
            refreshList();
          }
        });
    builder.show();
  }

  public static void start(Context context) {
    start(context, 0);
  }

  public static void start(Context context, long chapterId) {
    Intent intent = new Intent(context, NotesActivity.class);
    intent.putExtra("extra_chapter_id", chapterId);
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

}
