/*
 * Binds SentenceListFragment to its layout. List, menu and explanation views go into the
 * fragment's fields. Item taps and long presses on the verse list reach its item handlers with the
 * adapter position. The four menu buttons call the share, copy, note and bookmark handlers. Views
 * that carry listeners are kept here so unbind can detach them; unbind also nulls the fragment's
 * fields and may run only once.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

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
    // A plain findViewById lookup, so a missing empty view leaves the field null instead of
    // failing.
    target.explanationEmptyView = source.findViewById(R.id.explanation_empty_view);
    // One lookup serves the field and both item listeners; the string names all three for error
    // reporting.
    view = Utils.findRequiredView(source, R.id.list, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    // castView checks that the found view is a ListView before storing it in the fragment.
    target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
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
        // The handler's boolean is passed straight back, so its true result consumes the long
        // press.
        return target.onItemLongClick(p2);
      }
    });
    // Optional lookup: a layout without an explanation list leaves the field null, and loadChapter
    // checks for that.
    target.explanationList = Utils.findOptionalViewAsType(source, R.id.explanation_list, "field 'explanationList'", ListView.class);
    target.menuLayout = Utils.findRequiredView(source, R.id.sentence_menu_layout, "field 'menuLayout'");
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'onCopyClick'");
    copyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_notes_btn, "method 'onCreateNotesClick'");
    createNotesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNotesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bookmarks_btn, "method 'onAddBookmarksClick'");
    addBookmarksBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBookmarksClick();
      }
    });
  }

  @Override
  public void unbind() {
    SentenceListFragment target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.explanationEmptyView = null;
    target.listView = null;
    target.explanationList = null;
    target.menuLayout = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    // Both item listeners are cleared above before this reference is dropped.
    listView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
    createNotesBtnView.setOnClickListener(null);
    createNotesBtnView = null;
    addBookmarksBtnView.setOnClickListener(null);
    addBookmarksBtnView = null;
  }
}
