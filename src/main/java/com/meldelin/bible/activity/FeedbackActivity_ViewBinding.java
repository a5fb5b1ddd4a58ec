/*
 * Binds FeedbackActivity's views and routes their events to its handlers. The message box reports
 * focus changes and text changes. The add-image, send, back, contact hint and contact commit views
 * report clicks through debouncing listeners. The list, contact box and both panel layouts are
 * only assigned to the activity. unbind clears every field and listener exactly once, so none of
 * the views keeps calling the activity.
 */
package com.meldelin.bible.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove this exact watcher, because removeTextChangedListener only takes out
   * the instance that was added.
   */
  private TextWatcher contentInputTextWatcher;
  private View contentInputView;
  private View addImageBtnView;
  private View sendBtnView;
  private View backBtnView;
  /**
   * The contact hint and commit views have no activity fields, so these fields are their only
   * references for unbind.
   */
  private View writeContactHintView;
  private View contactCommitBtnView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mListView          = Utils.findRequiredViewAsType(source, R.id.feedback_list_view, "field 'mListView'", ListView.class);
    // This one view serves as a field, a focus source and a text source, so it is found once and
    // given all three roles.
    view = Utils.findRequiredView(source, R.id.feedback_content_input, "field 'mContentInput', method 'onInputFocusChange', and method 'onContentInputTextChanged'");
    target.mContentInput = Utils.castView(view, R.id.feedback_content_input, "field 'mContentInput'", EditText.class);
    contentInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onInputFocusChange(hasFocus);
      }
    });
    // Only onTextChanged is forwarded; the handler reads the whole box again, so the change
    // details are not needed.
    contentInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onContentInputTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.feedback_add_image_btn, "field 'mAddImageBtn' and method 'onPickImageClick'");
    target.mAddImageBtn = view;
    addImageBtnView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, which keeps
    // a double tap from opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = view;
    sendBtnView = view;
    // Debounced as well, so a quick double tap does not add the same comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendBtnClick();
      }
    });
    // These three views have no handlers, so they are looked up and type-checked directly into the
    // activity's fields.
    target.mContactInput      = Utils.findRequiredViewAsType(source, R.id.feedback_contact_input, "field 'mContactInput'", EditText.class);
    target.mContactInputLayout = Utils.findRequiredView(source, R.id.feedback_contact_input_layout, "field 'mContactInputLayout'");
    target.mContentInputLayout = Utils.findRequiredView(source, R.id.feedback_content_input_layout, "field 'mContentInputLayout'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    // Tapping the hint layout opens the contact panel through onSetContactClick.
    view = Utils.findRequiredView(source, R.id.feedback_write_contact_hint_layout, "method 'onSetContactClick'");
    writeContactHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetContactClick();
      }
    });
    // The commit button saves the contact and returns to the message panel through
    // onSaveContactClick.
    view = Utils.findRequiredView(source, R.id.feedback_contact_commit_btn, "method 'onSaveContactClick'");
    contactCommitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveContactClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target  = this.target;
    // A second unbind fails here instead of dereferencing cleared fields.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mListView            = null;
    target.mContentInput        = null;
    target.mAddImageBtn         = null;
    target.mSendBtn             = null;
    target.mContactInput        = null;
    target.mContactInputLayout  = null;
    target.mContentInputLayout  = null;

    // Both the focus listener and the watcher have to come off the message box, since each one
    // captures the activity.
    contentInputView.setOnFocusChangeListener(null);
    ((TextView) contentInputView).removeTextChangedListener(contentInputTextWatcher);
    contentInputTextWatcher                        = null;
    contentInputView                        = null;
    // The remaining click listeners are detached before each reference is cleared.
    addImageBtnView.setOnClickListener(null);
    addImageBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    writeContactHintView.setOnClickListener(null);
    writeContactHintView                    = null;
    contactCommitBtnView.setOnClickListener(null);
    contactCommitBtnView                              = null;


  }
}
