package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.meldelin.bible.R;

/**
 * The list view gets both the click and long-click listeners. The four menu buttons each call
 * their handler on the fragment.
 */
public class SentenceListFragment_ViewBinding implements Unbinder {
  private SentenceListFragment target;

  private View listView;

  private View shareBtnView;

  private View copyBtnView;

  private View createNotesBtnView;

  private View addBookmarksBtnView;

  public SentenceListFragment_ViewBinding(final SentenceListFragment target, View source) {
    this.target = target;

    View view;
    // The empty view is looked up without a check and may be null. Code that uses it must tolerate
    // null.
    target.explanationEmptyView = source.findViewById(R.id.explanation_empty_view);
    view = b_2.a(source, R.id.list, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    // The view already found is reused and cast to ListView, so the id is looked up only once.
    target.listView = b_2.c(view, R.id.list, "field 'listView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onItemLongClick(p2);
      }
    });
    // explanationList may be absent from the layout, and SentenceListFragment checks it for null.
    target.explanationList = b_2.a(source, R.id.explanation_list, "field 'explanationList'", ListView.class);
    target.menuLayout = b_2.a(source, R.id.sentence_menu_layout, "field 'menuLayout'");
    view = b_2.a(source, R.id.share_btn, "method 'onShareClick'");
    shareBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onShareClick();
      }
    });
    view = b_2.a(source, R.id.copy_btn, "method 'onCopyClick'");
    copyBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onCopyClick();
      }
    });
    view = b_2.a(source, R.id.create_notes_btn, "method 'onCreateNotesClick'");
    createNotesBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onCreateNotesClick();
      }
    });
    view = b_2.a(source, R.id.add_bookmarks_btn, "method 'onAddBookmarksClick'");
    addBookmarksBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onAddBookmarksClick();
      }
    });
  }
}
