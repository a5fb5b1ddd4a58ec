package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.SentencePagerAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.media.widget.ScrollingPlayButton;
import com.meldelin.bible.menu.SentenceActionMenu;
import com.meldelin.lib.base.LibBaseActivity;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.util.ImageFileUtil;
import com.meldelin.lib.util.ListUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The reader: pages through the chapters of a book, one verse list per page, over the reading
 * background, with the play button for the chapter on screen and the reading action menu.
 */
public class SentenceListActivity extends LibBaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.reading_background_image)
    ImageView backgroundImage;
    @BindView(R.id.sentence_play_btn)
    ImageView playBtn;

    /**
     * Null when the activity starts without extras; onBackPressed checks for that.
     */
    private SentencePagerAdapter pagerAdapter;
    private ScrollingPlayButton playButton;
    private SentenceActionMenu actionMenu;
    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_list);
        ButterKnife.bind(this);
        // Set before refreshBackground and onResume read it.
        prefs = AppPreferences.getInstance(this);
        // Made before the pages so each page's onPageStart finds it through getPlayButton.
        playButton = new ScrollingPlayButton(playBtn);
        actionMenu = new SentenceActionMenu(this);
        readExtras(getIntent().getExtras());
        // Shown once here; after an image pick, onActivityResult calls it again.
        refreshBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playButton.refresh();
        // Applied on every resume so a change made in settings takes effect on return.
        if (prefs.isScreenOnWhenReading()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playButton.unbind();
    }

    private void readExtras(Bundle data) {
        if (data == null) {
            return;
        }
        List<Chapter> chapters = data.getParcelableArrayList("chapter_list");
        // getInt gives 0 when the extra is absent, which opens the first chapter.
        int position = data.getInt("chapter_position");

        pagerAdapter = new SentencePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setChapters(chapters);
        // -1 (no verse asked for) lets the page fall back to the reading history.
        pagerAdapter.setHighlight(position, data.getInt("sentence_num", -1));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Setting the page already shown (0 on a fresh pager) notifies no listener.
        onPageSelected(position);
    }

    @OnPageChange(R.id.view_pager)
    void onPageSelected(int position) {
        Chapter chapter = pagerAdapter.getChapter(position);
        // A null chapter leaves the title, play button and menu as they were.
        if (chapter == null) {
            return;
        }
        // A chapter that came through the intent is detached from the DAO, so the book is looked
        // up by id.
        Book book = BibleQueryService.getBook(this, chapter.getBookId());
        titleText.setText(book.getLocalizedTitle() + " " + getString(R.string.chapter_num, chapter.getChapterNumber()));
        // Every page change moves the play button and the menu to the chapter on screen.
        playButton.setTrack(chapter);
        actionMenu.setChapter(chapter);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.action_menu_btn)
    void onActionMenuClick(View v) {
        actionMenu.showAnchored(v);
    }

    @Override
    public void onBackPressed() {
        // A page in verse-selection mode leaves that mode first.
        PageFragment page = pagerAdapter == null ? null : pagerAdapter.getCurrentFragment();
        // A page that handles back keeps the activity open.
        if (page != null && page.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public ScrollingPlayButton getPlayButton() {
        return playButton;
    }

    public void refreshBackground() {
        String path = prefs.getReadingBackgroundImagePath();
        // An empty path clears the image as well as hiding the view, so no old picture is kept.
        if (TextUtils.isEmpty(path)) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setVisibility(View.GONE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, backgroundImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image pick the reading menus start through ImageFileUtil.pickImage.
        if (requestCode == ImageFileUtil.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = ImageFileUtil.getPath(this, data.getData());
            // A uri that yields no path leaves the saved background unchanged.
            if (!TextUtils.isEmpty(path)) {
                prefs.setReadingBackgroundImagePath(path);
                refreshBackground();
            }
        }
    }

    /**
     * The player asks this screen for the storage permission (request 2910) when a chapter is
     * played from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is passed on, whatever its request code.
        playButton.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void start(Context context, List<Chapter> chapters, int position) {
        // -1 asks for no verse, the same default readExtras uses.
        start(context, chapters, position, -1);
    }

    /**
     * Opens a history record's chapter at its verse.
     */
    public static void launch(Context context, SearchRecord record) {
        startAtVerse(context, HistoryHelper.getChapterOfHistory(context, record), record.getVerseNo());
    }

    /**
     * Opens a bookmark's chapter at its verse.
     */
    public static void startFromBookmark(Context context, Bookmark bookmark) {
        startAtVerse(context, BookmarkHelper.getBookmarkChapter(context, bookmark), bookmark.getVerseNo());
    }

    /**
     * Pages through all chapters of the chapter's book, starting at this chapter and verse.
     */
    static void startAtVerse(Context context, Chapter chapter, int verse) {
        List<Chapter> chapters = BibleQueryService.getChaptersOfBook(context, chapter.getBookId());
        // A chapter not found in the book's list opens at the first chapter.
        int position = 0;
        for (int i = 0; i < chapters.size(); i++) {
            // Compared by id, since the chapter given may be a different object from the ones in
            // the list; with no break, the last match wins.
            if (chapters.get(i).getChapterId().equals(chapter.getChapterId())) {
                position = i;
            }
        }
        start(context, chapters, position, verse);
    }

    private static void start(Context context, List<Chapter> chapters, int position, int verse) {
        Intent intent = new Intent(context, SentenceListActivity.class);
        // putParcelableArrayListExtra accepts only an ArrayList.
        intent.putParcelableArrayListExtra("chapter_list", ListUtils.toArrayList(chapters));
        intent.putExtra("chapter_position", position);
        intent.putExtra("sentence_num", verse);
        // Only an activity context can play the slide transition; any other context needs a new
        // task.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
