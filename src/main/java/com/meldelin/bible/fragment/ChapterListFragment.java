/*
 * Shows the chapters of one book in a grid and opens the verse list for a tapped chapter.
 * newInstance passes the book as a Parcelable under "bible", and onCreate reads it. Each onResume
 * reloads its chapters from BibleQueryService into a single reused ChapterAdapter. A null book
 * clears any existing adapter instead of querying.
 */
package com.meldelin.bible.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.adapter.ChapterAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.base.PageFragment;

import java.util.List;

@Keep
public class ChapterListFragment extends PageFragment {

    @BindView(R.id.chapter_list)
    GridView chapterList;

    private ChapterAdapter adapter;
    /**
     * Null when the arguments or the "bible" entry are missing, in which case loadChapters only
     * clears.
     */
    private Book bible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            bible = args.getParcelable("bible");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the chapters are queried again each time the fragment returns
        // to the foreground.
        loadChapters(bible);
    }

    private void loadChapters(Book book) {
        if (book == null) {
            // Before the first load there is no adapter, and so nothing to clear.
            if (adapter != null) {
                adapter.setChapters(null);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Queries by the book's id; the result replaces the adapter's list wholesale before the
        // notify.
        List<Chapter> chapters = BibleQueryService.getChaptersOfBook(getActivity(), book.getBookId());
        if (adapter == null) {
            adapter = new ChapterAdapter();
        }
        // Attaches only once per grid. After the view is recreated the new grid has no adapter and
        // receives the retained one.
        if (chapterList.getAdapter() == null) {
            chapterList.setAdapter(adapter);
        }
        adapter.setChapters(chapters);
        adapter.notifyDataSetChanged();
    }

    @OnItemClick
    void onChapterItemClick(int position) {
        // Passes the full chapter list and the tapped index. The grid has items only after
        // loadChapters attached a filled adapter, so adapter is non-null here.
        List<Chapter> chaptersOfBook = adapter.getChapters();
        SentenceListActivity.start(getActivity(), chaptersOfBook, position);
    }

    /**
     * Factory that stores the book under "bible", the key onCreate reads back.
     */
    public static ChapterListFragment newInstance(Book book) {
        ChapterListFragment fragment = new ChapterListFragment();

        Bundle args = new Bundle();
        args.putParcelable("bible", book);

        fragment.setArguments(args);

        return fragment;
    }

}
