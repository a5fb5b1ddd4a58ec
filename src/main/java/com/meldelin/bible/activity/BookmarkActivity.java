/*
 * Lists bookmarks, optionally narrowed by a chapter id passed in the launch intent, and lets the
 * user open one, act on one through a long-press menu, or clear them all after confirming. The
 * list is rebuilt from BookmarkHelper on every onResume and after a clear, so changes made
 * elsewhere show up when the user returns. Items are Holder entries from BookmarkAdapter: entries
 * of type 1 ignore taps and long presses, and the rest carry a Bookmark.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.BookmarkAdapter;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.menu.BookmarkItemMenu;
import com.meldelin.lib.util.Analytics;

import java.util.List;

public class BookmarkActivity extends BaseActivity {
    @BindView(R.id.list)
    ListView listView;

    private BookmarkAdapter adapter;
    private BookmarkItemMenu itemMenu;
    /**
     * Filter passed to BookmarkHelper.getBookmarks. It stays 0 when the extra is absent, and
     * start(Context) also passes 0.
     */
    private long chapterId;

    public static void start(Context context) {
        start(context, 0L);
    }

    public static void start(Context context, long chapterId) {
        Intent intent = new Intent(context, BookmarkActivity.class);
        intent.putExtra("extra_chapter_id", chapterId);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        ButterKnife.bind(this);
        readExtras(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBookmarks();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.clear_btn)
    void onClearBtnClick() {
        // When the adapter is missing or empty there is nothing to clear, so neither the dialog
        // nor the analytics event happens.
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            return;
        }
        showClearDialog();
        Analytics.onEvent(this, "bookmark_action_menu_clear");
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        Holder entry = adapter.getEntry(position);
        // Entries whose type is 1 are skipped. Every other entry's value is cast to Bookmark, so
        // any other value type would throw ClassCastException.
        if (entry.type == 1) {
            return;
        }
        SentenceListActivity.startFromBookmark(BookmarkActivity.this, (Bookmark) entry.value);
    }

    /**
     * Returning true consumes the long press, so no item click follows it. Type 1 entries return
     * false and leave the press unhandled.
     */
    @OnItemLongClick(R.id.list)
    boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        Holder entry = this.adapter.getEntry(position);
        if (entry.type == 1) {
            return false;
        }

        // The menu is built once and reused; each long press just swaps in the pressed bookmark.
        if (itemMenu == null) {
            itemMenu = new BookmarkItemMenu(this);
        }

        itemMenu.setBookmark((Bookmark) entry.value);
        itemMenu.showAnchored(v);
        Analytics.onEvent(this, "bookmark_item_menu");
        return true;
    }

    private void readExtras(Bundle data) {
        if (data == null) {
            return;
        }

        this.chapterId = data.getLong("extra_chapter_id");
    }

    /**
     * Creates the adapter and attaches it to the list only on the first call. Later calls, from
     * onResume or after clearing, only rebuild the items and notify. An empty result shows a
     * toast, which repeats on every resume while the list stays empty.
     */
    public void loadBookmarks() {
        if (adapter == null) {
            adapter = new BookmarkAdapter(this);
        }

        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        List<Bookmark> bookmarks = BookmarkHelper.getBookmarks(this, this.chapterId);
        adapter.buildItems(bookmarks, 0);
        adapter.notifyDataSetChanged();

        if (adapter.getCount() <= 0) {
            showEmptyMessage();
        }
    }

    private void showEmptyMessage() {
        Toast.makeText(this, R.string.bookmark_list_empty, Toast.LENGTH_SHORT).show();
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reminder)
                .setMessage(R.string.history_clear_all_reminder)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears and then reloads, so the list empties at once and the empty-list
                        // toast appears.
                        BookmarkHelper.clearBookmarks(BookmarkActivity.this);
                        dialog.dismiss();
                        loadBookmarks();

                    }
                });
        builder.show();
    }
}
