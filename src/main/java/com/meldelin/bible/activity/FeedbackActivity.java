/*
 * Runs a feedback conversation backed by the AVOSCloud feedback library's default thread. Text and
 * image comments are added to the thread, synced with the server and shown in a list below a
 * welcome header. The thread and its adapter are created on the first resume, and every resume
 * syncs again; both sync callbacks refresh the list and scroll to the newest entry. A second input
 * panel edits the contact stored on the thread and swaps visibility with the message panel. The
 * send and add-image buttons trade places depending on whether the message box holds text.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.meldelin.bible.R;
import com.meldelin.bible.adapter.FeedbackAdapter;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.ImageFileUtil;

import java.io.File;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements FeedbackThread.SyncCallback {

  @BindView(R.id.feedback_list_view) ListView mListView;
  @BindView(R.id.feedback_content_input) EditText mContentInput;
  @BindView(R.id.feedback_add_image_btn) View mAddImageBtn;
  @BindView(R.id.feedback_send_btn) View mSendBtn;
  @BindView(R.id.feedback_contact_input) EditText mContactInput;
  @BindView(R.id.feedback_contact_input_layout) View mContactInputLayout;
  @BindView(R.id.feedback_content_input_layout) View mContentInputLayout;

  /**
   * Wraps feedbackThread, so it reflects comments added to the thread once notifyDataSetChanged
   * runs.
   */
  private FeedbackAdapter feedbackAdapter;
  private FeedbackThread feedbackThread;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this);
    // The header is added here, before bindThread sets the adapter in onResume; older ListView
    // versions reject addHeaderView after setAdapter.
    addWelcomeHeader();
  }

  @Override protected void onResume() {
    super.onResume();
    bindThread();
  }

  private void addWelcomeHeader() {
    View layout = LayoutInflater.from(this).inflate(R.layout.item_feedback_welcome_info, mListView, false);
    mListView.addHeaderView(layout);
  }

  private void bindThread() {
    // Created once and kept, so the adapter and the sync callbacks keep working on the same thread
    // object across resumes.
    if (feedbackThread == null) { feedbackThread = new FeedbackAgent(this).getDefaultThread(); }
    if (feedbackAdapter == null) { feedbackAdapter = new FeedbackAdapter(feedbackThread); }
    if (mListView.getAdapter() == null) { mListView.setAdapter(feedbackAdapter); }
    // A sync on each resume fetches new replies; the results arrive in onCommentsFetch or
    // onCommentsSend.
    feedbackThread.sync(this);
  }

  @OnClick void onBackBtnClick() { finish(); }

  @OnClick void onSetContactClick() {
    mContentInputLayout.setVisibility(View.GONE);
    mContactInputLayout.setVisibility(View.VISIBLE);
    // An empty or null contact clears the box. Otherwise the saved contact is shown with the
    // cursor after its last character: a 10-character contact puts the selection at 10.
    if (TextUtils.isEmpty(feedbackThread.getContact())) {
      mContactInput.setText("");
    } else {
      mContactInput.setText(feedbackThread.getContact());
      mContactInput.setSelection(feedbackThread.getContact().length());
    }
    DimenUtil.focusInputDelayed(mContactInput, 100L);
  }

  @OnClick void onSaveContactClick() {
    String contact = mContactInput.getText().toString().trim();
    // The trimmed text is stored even when it is empty, which clears the contact.
    feedbackThread.setContact(contact);
    mContentInputLayout.setVisibility(View.VISIBLE);
    mContactInputLayout.setVisibility(View.GONE);
    DimenUtil.focusInput(mContentInput);
  }

  @OnClick void onSendBtnClick() {
    final String content = mContentInput.getText().toString().trim();
    // Whitespace-only input counts as empty: "   " trims to length 0, so only the hint is shown.
    if (content.length() == 0) {
      Toast.makeText(this, R.string.feedback_content_hint, Toast.LENGTH_SHORT).show();
    } else {
      Comment newComment = new Comment(content);
      feedbackThread.add(newComment);
      // The list is not refreshed here; the new comment shows up when a sync callback calls
      // notifyDataSetChanged.
      feedbackThread.sync(this);
      // Clearing the box fires onContentInputTextChanged, which brings the add-image button back
      // in place of send.
      mContentInput.setText("");
    }
  }

  @OnFocusChange void onInputFocusChange(boolean focused) {
    // Before bindThread has created the adapter there is nothing to scroll.
    if (focused && feedbackAdapter != null) {
      scrollToLatest();
    }
  }

  @OnTextChanged void onContentInputTextChanged() {
    String content = mContentInput.getText().toString().trim();
    if (content.length() == 0) {
      mAddImageBtn.setVisibility(View.VISIBLE);
      mSendBtn.setVisibility(View.GONE);
    } else {
      mAddImageBtn.setVisibility(View.GONE);
      mSendBtn.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onCommentsFetch(List<Comment> list, AVException e) {
    // A failed sync is only logged, and the list still refreshes with whatever the thread holds.
    if (e != null) { e.printStackTrace(); }
    feedbackAdapter.notifyDataSetChanged();
    scrollToLatest();
  }

  @Override public void onCommentsSend(List<Comment> list, AVException e) {
    if (e != null) { e.printStackTrace(); }
    feedbackAdapter.notifyDataSetChanged();
    scrollToLatest();
  }

  @OnClick void onPickImageClick() {
    ImageFileUtil.pickImage(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code used by ImageFileUtil.pickImage; a null intent here would throw.
    if (ImageFileUtil.REQUEST_PICK_IMAGE == requestCode
        && resultCode == RESULT_OK
        && data.getData() != null) {
      Uri dataUri = data.getData();
      addImageComment(dataUri);
    }
  }

  private void addImageComment(Uri dataUri) {
    try {
      String path = ImageFileUtil.getPath(this, dataUri);
      // A Uri that resolves to no file path is dropped without any message.
      if (TextUtils.isEmpty(path)) { return; }
      File imageFile = new File(path);
      Comment newComment = new Comment(imageFile);
      feedbackThread.add(newComment);
      // Unlike a text message, the list refreshes before the sync, so the image appears at once.
      feedbackAdapter.notifyDataSetChanged();
      scrollToLatest();
      feedbackThread.sync(this);
      mContentInput.setText("");
    } catch (AVException exception) { exception.printStackTrace(); }
  }

  private void scrollToLatest() {
    if (feedbackAdapter != null){
      // With one header at list position 0, adapter row n-1 sits at list position n. Passing
      // getCount() therefore targets the last row: with 3 rows, position 3.
      mListView.smoothScrollToPosition(feedbackAdapter.getCount());
    }
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);

    // An Activity context gets a slide transition; any other context needs FLAG_ACTIVITY_NEW_TASK
    // to start the screen.
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
