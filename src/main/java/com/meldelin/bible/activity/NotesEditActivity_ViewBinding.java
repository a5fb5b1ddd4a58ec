/*
 * Connects the note editor's views to NotesEditActivity with Butter Knife. The constructor finds
 * each required view by id, stores it in the activity's field and attaches a listener that
 * forwards to the activity's handler; unbind reverses both. Each view is also kept in a private
 * field here, because unbind still needs it after the activity's fields are cleared. The
 * constructor must run after the layout is set, since a missing id makes findRequiredView throw,
 * and unbind may run only once.
 */
package com.meldelin.bible.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the note editor: both text fields with their touch handlers, the sync row and checkbox,
 * and the commit and back buttons.
 */
public class NotesEditActivity_ViewBinding implements Unbinder {
  private NotesEditActivity target;

  private View notesView;
  private View summaryView;
  private View syncCheckBoxView;
  private View commitBtnView;
  private View backBtnView;

  public NotesEditActivity_ViewBinding(final NotesEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notes, "field 'notesEdit' and method 'onNotesEditTouch'");
    target.notesEdit = Utils.castView(view, R.id.notes, "field 'notesEdit'", EditText.class);
    notesView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning true from the activity's handler consumes the touch, so the EditText's own
        // handling (focus, cursor) does not run; false lets the touch through to it.
        return target.onNotesEditTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.summary, "field 'summaryEdit' and method 'onSummaryEditTouch'");
    target.summaryEdit = Utils.castView(view, R.id.summary, "field 'summaryEdit'", EditText.class);
    summaryView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSummaryEditTouch();
      }
    });
    // The sync row is only held as a field, with no listener of its own.
    target.syncLayout = Utils.findRequiredViewAsType(source, R.id.sync_layout, "field 'syncLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.sync_checkbox, "field 'syncCheckBox' and method 'onSyncCheckBoxChanged'");
    target.syncCheckBox = Utils.castView(view, R.id.sync_checkbox, "field 'syncCheckBox'", CheckBox.class);
    syncCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded, and the listener fires whenever the state
        // changes, including when it is set from code rather than tapped.
        target.onSyncCheckBoxChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = view;
    commitBtnView = view;
    // Debounced: a click is dropped while the re-enable posted by the previous click is still
    // waiting on the main thread, so a fast double tap commits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    // The back button has no field in the activity, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesEditActivity target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.notesEdit = null;
    target.summaryEdit = null;
    target.syncLayout = null;
    target.syncCheckBox = null;
    target.commitBtn = null;

    // Listeners are removed as well, because each anonymous listener holds the activity and would
    // otherwise keep it reachable from the views.
    notesView.setOnTouchListener(null);
    notesView = null;
    summaryView.setOnTouchListener(null);
    summaryView = null;
    ((CompoundButton) syncCheckBoxView).setOnCheckedChangeListener(null);
    syncCheckBoxView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
