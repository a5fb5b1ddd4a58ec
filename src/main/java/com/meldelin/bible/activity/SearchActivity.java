/*
 * Runs a keyword search over the verses and shows the hits a page at a time. search starts over
 * from offset 0 with a new keyword. The list's scroll callback calls loadMore, which asks
 * BibleQueryService for the next PAGE_SIZE rows from loadedCount and appends them to the adapter.
 * keyword, loadedCount and hasMore are the state these two share, so loadMore depends on search
 * having run first; hasMore is false until then, so no scroll can reach it earlier. Tapping a hit
 * opens the reader at its chapter and verse.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.SearchListAdapter;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;

import java.util.List;

/**
 * Searches the verse text in both languages for a keyword, a page at a time as the list is
 * scrolled to its end; a result opens the reader at that verse.
 */
public class SearchActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Both the number of rows asked for per query and the test for another page: a page of fewer
     * than 20 ends the paging.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.list)
    ListView listView;

    private SearchListAdapter adapter;
    private String keyword;
    /**
     * Rows fetched so far, which is where the next page starts.
     */
    private int loadedCount;
    /**
     * False once a page came back short, so no further page is asked for.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        adapter = new SearchListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.search_btn)
    void onSearchBtnClick() {
        search(searchInput.getText().toString().trim());
    }

    @OnEditorAction(R.id.search_input)
    boolean onEditorAction(int actionId) {
        // Only the keyboard's search key starts a search; returning false leaves any other action
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchBtnClick();
            return true;
        }
        return false;
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        Holder<Sentence> entry = adapter.getEntry(position);
        // Section headers (type 1) only name the book.
        if (entry.type == 1) {
            return;
        }
        Sentence sentence = entry.value;
        SentenceListActivity.startAtVerse(this, sentence.getChapter(), sentence.getNumber());
    }

    private void search(String word) {
        // A blank entry (after the trim in onSearchBtnClick) leaves the current results and
        // keyword untouched.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        List<Sentence> results = BibleQueryService.searchSentences(this, keyword, 0, PAGE_SIZE);
        // The count is taken from the verses the query returned, not from the list's rows, so
        // header rows the adapter shows do not shift the next offset.
        loadedCount = results == null ? 0 : results.size();
        hasMore = loadedCount == PAGE_SIZE;
        adapter.setKeyword(keyword);
        adapter.setResults(results);
        adapter.notifyDataSetChanged();
        // A new search scrolls back to the top of the list.
        listView.setSelection(0);
    }

    private void loadMore() {
        // Example with 45 matches: search loads 0 to 19 with hasMore true; the first loadMore asks
        // from 20 and gets 20 (loadedCount 40); the next asks from 40, gets 5 and sets hasMore
        // false.
        List<Sentence> results = BibleQueryService.searchSentences(this, keyword, loadedCount, PAGE_SIZE);
        int size = results == null ? 0 : results.size();
        loadedCount += size;
        hasMore = size == PAGE_SIZE;
        adapter.addResults(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is fetched once the last row comes into view.
        if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Only an activity can play the slide transition. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK, without which startActivity throws.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
