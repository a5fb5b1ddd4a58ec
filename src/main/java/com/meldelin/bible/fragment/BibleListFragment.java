/*
 * Shows one category of books as a fade-in list, with the category chosen by an integer type
 * passed in the arguments, and opens the chapter list for a tapped book. newInstance stores the
 * type under "type", and onCreateView binds the views and reads it back. Both onViewCreated and
 * onPageStart then call loadBibleList, which queries BibleQueryService only when no usable adapter
 * is attached.
 */
package com.meldelin.bible.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.ChapterListActivity;
import com.meldelin.bible.adapter.BookNameAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.base.PageFragment;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.util.List;

@Keep
public class BibleListFragment extends PageFragment {

    @BindView(R.id.list)
    ListView listView;
    private int listType = 0;
    private BookNameAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bible_list, container, false);
        ButterKnife.bind(this, view);

        // The type is read before onViewCreated triggers the first load, so the query uses the
        // passed type rather than the default 0.
        readArguments();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBibleList();
    }

    @Override
    public void onPageStart() {
        loadBibleList();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Bundle.getInt yields 0 when the key is absent, which matches the field's default.
        listType = args.getInt("type");
    }

    @OnItemClick
    void onItemClick(int position) {
        // Passes the adapter's whole book list plus the tapped index. Rows exist only after
        // loadBibleList has attached an adapter, so adapter is set whenever a click arrives.
        List<Book> bibles = adapter.getBooks();
        ChapterListActivity.start(getActivity(), bibles, position);
    }

    private void loadBibleList() {
        // Loads once per list view. A later page start with a non-empty adapter already on the list
        // keeps the existing list and does not query again.
        if (adapter == null || adapter.getCount() <= 0 || listView.getAdapter() == null) {
            // getActivity() is null while detached, and the query needs it as its Context. When
            // the fragment is not added the load is skipped, and a later page start tries again.
            if (isAdded()) {
                List<Book> books = BibleQueryService.getBooksByType(getActivity(), listType);
                adapter = new BookNameAdapter();
                adapter.setBooks(books);

                // Wraps the book adapter so rows fade in, and ties the animation to this list
                // before the wrapper is attached.
                AlphaInAnimationAdapter wrapperAdapter = new AlphaInAnimationAdapter(adapter);
                wrapperAdapter.setAbsListView(listView);
                listView.setAdapter(wrapperAdapter);
            }
        }
    }

    /**
     * Factory that stores listType under "type", the key readArguments reads back.
     */
    public static BibleListFragment newInstance(int listType) {
        BibleListFragment fragment = new BibleListFragment();

        Bundle args = new Bundle();
        args.putInt("type", listType);

        fragment.setArguments(args);

        return fragment;
    }

}
