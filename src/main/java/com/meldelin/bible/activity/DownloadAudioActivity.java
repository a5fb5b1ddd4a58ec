/*
 * Shows books in one list and the chapter audio of the selected book in another, with a whole-book
 * download action and a label for the audio version saved in preferences. The book id arrives as
 * the "bible_id" intent extra, both when the screen is created and when a running instance gets a
 * new intent. Every selection goes through loadBible, which refreshes both adapters and the label.
 * A title tap reloads with that row's book, and the player bar is hidden on this screen.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.DownloadAudioAdapter;
import com.meldelin.bible.adapter.DownloadTitleAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.helper.AppPreferences;

public class DownloadAudioActivity extends BaseActivity {

  @BindView(R.id.download_title_list) ListView mTitleList;
  @BindView(R.id.download_subtitle_list) ListView mSubTitleList;
  @BindView(R.id.download_audio_version_text) TextView mVersionText;

  private DownloadTitleAdapter titleAdapter;
  private DownloadAudioAdapter subTitleAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download_audio);
    ButterKnife.bind(this);
    loadFromIntent(getIntent());
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    loadFromIntent(intent);
  }

  private void loadFromIntent(Intent intent) {
    // When launched without a book the extra is absent, so id 0 is passed to both adapters.
    long bookId = intent.getLongExtra("bible_id", 0l);
    loadBible(bookId);
  }

  /**
   * Adapters are created and attached only on the first call. Later calls, from onNewIntent or a
   * title tap, reuse them and only change the selection and the chapter data.
   */
  private void loadBible(long bookId) {
    if (titleAdapter == null) { titleAdapter = new DownloadTitleAdapter(this); }
    if (mTitleList.getAdapter() == null) {  mTitleList.setAdapter(titleAdapter); }
    // The title list marks the selected book, and the chapter list below is loaded for the same
    // id.
    titleAdapter.setSelectedId(bookId);
    titleAdapter.notifyDataSetChanged();

    if (subTitleAdapter == null) { subTitleAdapter = new DownloadAudioAdapter(this); }
    if (mSubTitleList.getAdapter() == null) {  mSubTitleList.setAdapter(subTitleAdapter); }
    subTitleAdapter.loadChapters(bookId);
    subTitleAdapter.notifyDataSetChanged();

    String version = AppPreferences.getPlayerBibleVersion();
    // The value is compared with literal keys, so null or any unrecognised value falls through to
    // the third label.
    if ("kjv".equals(version)) {
      mVersionText.setText(R.string.settings_sentence_bible_version_kjv);
    } else if ("niv".equals(version)) {
      mVersionText.setText(R.string.settings_sentence_bible_version_niv);
    } else {
      mVersionText.setText(R.string.settings_sentence_bible_version_hhb);
    }
  }

  @OnItemClick void onTitleListItemClick(int position) {
    Book book = titleAdapter.getBook(position);
    // The tapped row's id goes through the same path as an intent, so both lists and the label
    // update together.
    loadBible(book.getBookId().longValue());
  }

  @OnClick void onDownloadWholeClick() {
    subTitleAdapter.downloadAll();
  }

  @Override protected boolean shouldHidePlayerBar() {
    return true;
  }

  public static void launchWithBible(Context context, Book book) {

    Intent intent = new Intent(context, DownloadAudioActivity.class);
    // A null book leaves the extra unset, which loadFromIntent then reads as id 0.
    if (book != null) {
      intent.putExtra("bible_id", book.getBookId());
    }

    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
