/*
 * Writes or shows a note in one of four modes chosen by the extra_mode extra: a new note on one
 * verse, a new note on several verses, editing an existing note, or viewing it. New notes prefill
 * the summary with formatted verse text, and existing notes load their title and text.
 * onCommitClick builds or updates a Bookmark2. When the sync box is checked, a new note is first
 * posted through BibleApi and saved locally only after a successful response. The sync box follows
 * login state, and each static start method packs the extras that readExtras expects.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.meldelin.bible.R;
import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.bible.social.oauth.LoginDialog;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.ListUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NotesEditActivity extends BaseActivity {

  /**
   * These values travel as the extra_mode extra. readExtras treats any value other than 0 or 1 as
   * a note-based mode.
   */
  private static final int MODE_NEW_SENTENCE = 0;
  private static final int MODE_NEW_SENTENCES = 1;
  private static final int MODE_EDIT_NOTES = 2;
  private static final int MODE_VIEW_NOTES = 3;

  /**
   * Defaults to MODE_NEW_SENTENCE (0) when no extras are given.
   */
  private int mode;
  private Sentence sentence;
  private List<Sentence> sentences;
  private Bookmark2 notes;
  private LoginDialog loginDialog;

  @BindView(R.id.notes)
  EditText notesEdit;
  @BindView(R.id.summary)
  EditText summaryEdit;
  @BindView(R.id.sync_layout)
  ViewGroup syncLayout;
  @BindView(R.id.sync_checkbox)
  CheckBox syncCheckBox;
  @BindView(R.id.commitBtn)
  View commitBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notes_edit);
    ButterKnife.bind(this);

    readExtras(getIntent().getExtras());
    initView();
  }

  @Override
  public void onBackPressed() {
    // The new-note modes always ask before leaving, even if nothing was typed.
    if (mode == MODE_NEW_SENTENCE || mode == MODE_NEW_SENTENCES) {
      showUnsavedDialog();
    } else {
      String summary = summaryEdit.getText().toString().trim();
      String note = notesEdit.getText().toString().trim();
      // Both fields are compared after trimming against the stored title and note. For example, a
      // note typed as "abc " becomes "abc" and matches a stored "abc", so the screen closes
      // without a prompt.
      if (summary.equals(notes.getTitle()) && note.equals(notes.getNote())) {
        super.onBackPressed();
      } else {
        showUnsavedDialog();
      }
    }
  }

  private void readExtras(Bundle extras) {
    if (extras == null) return;

    // getInt returns 0 when the key is missing, which selects single-verse mode.
    mode = extras.getInt("extra_mode");
    if (mode == MODE_NEW_SENTENCE) {
      //handle parcelable
      sentence = extras.getParcelable("extra_sentence");
    } else if (mode == MODE_NEW_SENTENCES) {
      // Both verse modes share the "extra_sentence" key: one stores a single parcelable and the
      // other a list.
      sentences = extras.getParcelableArrayList("extra_sentence");
    } else {
      notes = extras.getParcelable("extra_notes");
    }
  }

  private void initView() {
    if (mode == MODE_NEW_SENTENCE || mode == MODE_NEW_SENTENCES) {
      initSentenceMode();
    } else if (mode == MODE_VIEW_NOTES) {
      initViewMode();
      // View mode hides the sync row, and updateSyncCheckBox leaves the box unchecked in this
      // mode.
      syncLayout.setVisibility(View.GONE);
    } else if (mode == MODE_EDIT_NOTES) {
      initEditMode();
    }
    updateSyncCheckBox();
  }

  private void updateSyncCheckBox() {
    // The box is checked only when the user is logged in and the mode is not view.
    if (AuthManager.isLoggedIn() && mode != MODE_VIEW_NOTES) {
      syncCheckBox.setChecked(true);
    } else {
      syncCheckBox.setChecked(false);
    }
  }

  private void initSentenceMode() {
    commitBtn.setVisibility(View.VISIBLE);
    if (mode == MODE_NEW_SENTENCES) {
      String verses = BibleConverter.formatVerses(sentences);
      summaryEdit.setText(verses);
    } else {
      String verse = BibleConverter.formatVerseText(sentence);
      summaryEdit.setText(verse);
    }
    summaryEdit.setBackgroundResource(0);
    notesEdit.setText("");
    // Called directly to focus the note field and show its cursor; the return value is ignored.
    onNotesEditTouch();
  }

  private void initViewMode() {
    // The commit button starts hidden in view mode, but touching either field shows it again.
    commitBtn.setVisibility(View.GONE);
    summaryEdit.setText(notes.getTitle());
    summaryEdit.setBackgroundResource(0);
    notesEdit.setText(notes.getNote());
    notesEdit.setBackgroundResource(R.drawable.input_background_select_shape);
  }

  private void initEditMode() {
    commitBtn.setVisibility(View.VISIBLE);
    summaryEdit.setText(notes.getTitle());
    summaryEdit.setBackgroundResource(0);
    notesEdit.setText(notes.getNote());
    onNotesEditTouch();
  }

  @OnTouch boolean onSummaryEditTouch() {
    summaryEdit.setCursorVisible(true);
    summaryEdit.setBackgroundResource(R.drawable.input_background_select_shape);
    notesEdit.setCursorVisible(false);
    notesEdit.setBackgroundResource(0);
    commitBtn.setVisibility(View.VISIBLE);
    DimenUtil.focusInput(summaryEdit);
    // Returning false lets the touch still reach the EditText so it can place the cursor.
    return false;
  }

  @OnTouch boolean onNotesEditTouch() {
    notesEdit.setCursorVisible(true);
    notesEdit.setBackgroundResource(R.drawable.input_background_select_shape);
    summaryEdit.setCursorVisible(false);
    summaryEdit.setBackgroundResource(0);
    commitBtn.setVisibility(View.VISIBLE);
    DimenUtil.focusInput(notesEdit);
    return false;
  }

  @OnClick void onBackBtnClick() {
    onBackPressed();
  }

  @OnClick void onCommitClick() {
    String note = notesEdit.getText().toString().trim();
    // An empty note after trimming blocks saving, while an empty summary is allowed.
    if (TextUtils.isEmpty(note)) {
      Toast.makeText(this, R.string.notes_input_empty_reminder, Toast.LENGTH_SHORT).show();
      return;
    }
    //check show login
    if (syncCheckBox.isChecked() && !AuthManager.isLoggedIn()) {
      showLoginDialog();
      return;
    }
    String summary = summaryEdit.getText().toString().trim();
    if (mode == MODE_NEW_SENTENCE || mode == MODE_NEW_SENTENCES) {
      final Bookmark2 bookmark = new Bookmark2();
      if (this.mode == MODE_NEW_SENTENCES) {
        // With several verses selected, only the first one's chapter id is used.
        bookmark.setUserId(this.sentences.get(0).getChapterId());
      } else {
        bookmark.setUserId(sentence.getChapterId());
      }
      bookmark.setNote(note);
      bookmark.setTitle(summary);
      bookmark.setColor(0);
      bookmark.setCreatedAt(System.currentTimeMillis());
      bookmark.setUpdatedAt(System.currentTimeMillis());
      if (syncCheckBox.isChecked()) {
        //add cloud
        BibleApi.addNote(this, bookmark, false, new JsonCallback() {
          @Override protected void onSuccess(JSONObject response) {
            // An error value of 0 means success. The returned data id is stored with setSyncTime,
            // the note is saved locally and the screen closes. Any other error, or an exception,
            // shows the failure toast and keeps the screen open so the user can retry.
            int error = response.optInt("error");
            if (error == 0) {
              JSONObject data = response.optJSONObject("data");
              bookmark.setSyncTime(data.optLong("id"));
              NoteService.saveNote(NotesEditActivity.this, bookmark);
              Toast.makeText(NotesEditActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
              NotesEditActivity.this.finish();
            } else {
              showSaveFailed();
            }
          }

          @Override protected void onError(Exception e) {
            super.onError(e);
            showSaveFailed();
          }
        });
      } else {
        // Without sync the note is saved locally and the screen closes immediately.
        NoteService.saveNote(this, bookmark);
        Toast.makeText(NotesEditActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
        finish();
      }
    } else {
      // An existing note is updated in place with its color reset to 0, and the screen stays open
      // afterwards.
      this.notes.setNote(note);
      this.notes.setTitle(summary);
      this.notes.setColor(0);
      this.notes.setUpdatedAt(System.currentTimeMillis());
      NoteService.updateNote(this, this.notes);
    }
  }

  private void showSaveFailed() {
    Toast.makeText(this, R.string.save_failed_network, Toast.LENGTH_SHORT).show();
  }

  @OnCheckedChanged void onSyncCheckBoxChanged(boolean isChecked) {
    // If the login does not succeed, the box stays checked, so onCommitClick asks for a login
    // again.
    if (isChecked && !AuthManager.isLoggedIn()) {
      showLoginDialog();
    }
  }

  private void showLoginDialog() {
    // The dialog is created once and reused for later logins.
    if (loginDialog == null) {
      loginDialog = new LoginDialog(this);
      loginDialog.setTitleText(R.string.notes_login_dialog_title);
    }
    loginDialog.showLogin((code, data) -> NotesEditActivity.this.onLoginResult(code, data));
  }

  private void onLoginResult(int resultCode, Map userData) {
    // A result code of 0 counts as a successful login and re-evaluates the sync box.
    if (resultCode == 0) {
      updateSyncCheckBox();
    }
  }

  private void showUnsavedDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.reminder)
        .setMessage(R.string.notes_unsave_reminder)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm, (dialog, which) -> NotesEditActivity.this.onUnsavedConfirmed(dialog, which));
    builder.show();
  }

  private void onUnsavedConfirmed(DialogInterface dialog, int which) {
    // Confirming discards any edits by closing the screen.
    dialog.dismiss();
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go to the login dialog once one has been created.
    if (loginDialog != null) {
      loginDialog.onActivityResult(requestCode, resultCode, data);
    }
  }

  public static void startWithSentence(Context context, Sentence sentence) {
    Intent intent = new Intent(context, NotesEditActivity.class);
    intent.putExtra("extra_sentence", sentence);
    intent.putExtra("extra_mode", MODE_NEW_SENTENCE);
    context.startActivity(intent);
    // The slide transition applies only when the caller is an activity.
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }

  public static void startWithSentences(Context context, List<Sentence> sentences) {
    Intent intent = new Intent(context, NotesEditActivity.class);
    // putParcelableArrayListExtra requires an ArrayList, so the list is converted first.
    intent.putParcelableArrayListExtra("extra_sentence", ListUtils.toArrayList(sentences));
    intent.putExtra("extra_mode", MODE_NEW_SENTENCES);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }

  public static void startWithNotes(Context context, Bookmark2 notes) {
    Intent intent = new Intent(context, NotesEditActivity.class);
    intent.putExtra("extra_notes", notes);
    // Existing notes opened this way start in view mode, not edit mode.
    intent.putExtra("extra_mode", MODE_VIEW_NOTES);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }

  public static void startEditNotes(Context context, Bookmark2 notes) {
    Intent intent = new Intent(context, NotesEditActivity.class);
    intent.putExtra("extra_notes", notes);
    intent.putExtra("extra_mode", MODE_EDIT_NOTES);
    // A non-activity caller gets FLAG_ACTIVITY_NEW_TASK and no transition.
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
