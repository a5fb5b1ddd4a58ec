/*
 * Drives the reading screens under Robolectric, starting each job on the screen a user would start
 * it from and building the next activity from the intent that screen records. Each test gets a new
 * application from AppTestSupport, and the instrumentation is put in touch mode before any screen
 * is built. After each step the main looper is idled so posted work runs before the assertions.
 * The helpers find the pager page on screen by matching a child's left edge to the pager's scroll
 * offset, then read its texts, click its buttons, and fetch the newest popup and the clipboard.
 * Together they let the tests follow data from the home book list through the chapter grid into
 * the reader, its menus and the settings that change what it shows.
 */
package com.meldelin.bible.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.ChapterListActivity;
import com.meldelin.bible.activity.FontSettingsActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.NotesEditActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.activity.SettingsActivity;
import com.meldelin.bible.adapter.BiblePagerAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.helper.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The reading jobs (J3-J5, J7-J10, J15), each from the screen a user starts it on. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReadingJobsTest {

    /**
     * Application for the current test; the popup, clipboard, preference, history and bookmark
     * helpers all go through it.
     */
    private Application app;

    /**
     * Runs once before any test of the class, so whatever AppTestSupport.standIn sets up is shared
     * by every test here.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        // The home screen asks the server for its announcement.
        AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        // Replaced before every test. Tests read history and bookmark lists by index 0 and count
        // them, so each test relies on starting from the state freshApp returns.
        app = (Application) AppTestSupport.freshApp();
        // A user reaches the reader by tapping, so the window is in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted title updates, list layouts and
        // click re-enables finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Chapter> genesis() {
        // Queries book 1's chapters anew on each call; index 0 is chapter 1 in these assertions.
        return BibleQueryService.getChaptersOfBook(app, 1);
    }

    /** Genesis 1 in the reader, started the way the chapter grid starts it. */
    private SentenceListActivity openGenesis(int position) {
        // The start only records the intent on the shadow application. Reading it back and
        // building the activity from it gives the reader exactly the extras a real caller passes;
        // position 0 opens chapter 1.
        SentenceListActivity.start(app, genesis(), position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class, intent).setup().get();
        idle();
        return reader;
    }

    /** The page on screen: the pager's children are in the order they were made. */
    private static View page(Activity screen) {
        // Precondition: the pager is laid out and settled (setCurrentItem without smooth scroll,
        // then idle), so exactly one child's left edge equals scrollX. For example, with item 1
        // current, scrollX is one page width and the child laid out at that offset is returned.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
    }

    private static ListView verses(Activity reader) {
        // The verse list of the page now on screen, not of a neighbouring page the pager keeps
        // alive.
        return page(reader).findViewById(R.id.list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window depth-first, so it finds the screen's own title_text even
        // though the reader's pages carry a title_text of their own.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // performClick runs the listener synchronously; the idle afterwards only clears posted
        // follow-up work.
        root.findViewById(id).performClick();
        // Lets the debounced buttons take the next click.
        idle();
    }

    private PopupWindow popup() {
        // Newest popup shown anywhere in the app, so after a menu item opens a second popup this
        // returns the second one.
        return shadowOf(app).getLatestPopupWindow();
    }

    private String clipboard() {
        // Needs a prior copy: with no primary clip, getPrimaryClip returns null and this call
        // fails.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    @Test
    public void browsesBooksByTestamentFromHome() {
        // setup drives create, start and resume, so the pager and its fragments exist after the
        // idle.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = home.findViewById(R.id.view_pager);
        BiblePagerAdapter adapter = (BiblePagerAdapter) pager.getAdapter();
        assertEquals("旧约", adapter.getPageTitle(0));
        ListView newTestament = adapter.getFragment(1).getView().findViewById(R.id.list);
        // The test data's second tab holds two books. Position 1 is the second one, whose English
        // title is 1 John.
        assertEquals(2, newTestament.getCount());
        newTestament.performItemClick(null, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), next.getComponent().getClassName());
        // The chapter screen receives the whole book list plus an index into it, not a single
        // book.
        List<Book> books = next.getParcelableArrayListExtra("bible_list");
        assertEquals("1 John", books.get(next.getIntExtra("bible_position", -1)).getTitleEn());

        // A page whose view the pager takes down and makes again lists its books again.
        Fragment page = adapter.getFragment(1);
        // Detach destroys the fragment's view and attach builds it again through onCreateView;
        // commitNow runs each transaction at once, so no idle is needed before the count.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, ((ListView) page.getView().findViewById(R.id.list)).getCount());
    }

    @Test
    public void picksAChapterMarkedReadOver() {
        // Records verse 3 (index 2) of Genesis 1 as read, so chapter 1 should show the read colour
        // in the grid.
        HistoryHelper.recordHistory(app, BibleQueryService.getSentencesOfChapter(app, genesis().get(0)).get(2), 0);
        // Index 1 in the first testament's book list is Psalms in this data, so the screen opens
        // on pager item 1 and has to be paged back to Genesis.
        ChapterListActivity.start(app, BibleQueryService.getBooksByType(app, 0), 1);
        Activity screen = Robolectric.buildActivity(ChapterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Psalms", text(screen, R.id.title_text));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Jumping without smooth scroll leaves the pager settled for page(); the idle lets the
        // title follow the page.
        pager.setCurrentItem(0, false);
        idle();
        assertEquals("Genesis", text(screen, R.id.title_text));
        GridView grid = page(screen).findViewById(R.id.chapter_list);
        assertEquals("第2章", ((TextView) grid.getChildAt(1)).getText().toString());
        // Chapter 1 has a history record and gets the read background; chapter 2 has none and
        // keeps the plain chapter colour.
        assertEquals(screen.getColor(R.color.chapter_read_light), ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
        assertEquals(screen.getColor(R.color.chapter_light), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());

        // Clicking grid position 1 passes the chapter list with index 1, which resolves to chapter
        // number 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SentenceListActivity.class.getName(), next.getComponent().getClassName());
        List<Chapter> chapters = next.getParcelableArrayListExtra("chapter_list");
        assertEquals(2, (int) chapters.get(next.getIntExtra("chapter_position", -1)).getChapterNumber());
    }

    /** A slow finger drag up the list, let go without a fling. */
    private static void drag(View list) {
        // Touch down at y 250, then five moves 20 ms apart, each 50 px higher, reaching y 0 at 100
        // ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 250 - 50 * i, 0));
        }
        // Holding at y 0 until 1000 ms and lifting at 1100 ms leaves no velocity at release, so
        // the list stops where the finger left it instead of flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 0, 0));
        // Lets the scroll listeners run and write the reading status before it is read.
        idle();
    }

    @Test
    public void readsAChapterFromTheLastVerseReadAndPagesOn() {
        HistoryHelper.recordHistory(app, BibleQueryService.getSentencesOfChapter(app, genesis().get(0)).get(2), 0);
        SentenceListActivity reader = openGenesis(0);
        assertEquals("Genesis 第1章", text(reader, R.id.title_text));
        ListView list = verses(reader);
        // Genesis 1 has four verses in the test data.
        assertEquals(4, list.getCount());
        // Opens at verse 3, the last one read.
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Row 0 is scrolled out of view and has no child view, so it is built fresh from the
        // adapter. In the default show mode its sentence_e holds the English text.
        assertEquals("In the beginning God created the heaven and the earth.", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sentence_e)).getText().toString());
        // The page's own title_text holds the chapter's heading, separate from the screen title
        // above.
        assertEquals("神用话语创造", text(page(reader), R.id.title_text));

        drag(list);
        // The chapter's record, stored with status 0 before the reader opened, reads 2 once the
        // drag has brought the last verse into view.
        SearchRecord read = HistoryHelper.findHistory(app, 1).get(0);
        assertEquals(2, (int) read.getStatus());
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

        ((ViewPager) reader.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        assertEquals("Genesis 第2章", text(reader, R.id.title_text));
        assertEquals("天地万物都造齐了。", ((TextView) verses(reader).getChildAt(0).findViewById(R.id.sentence)).getText().toString());
        // Chapter 2 has no explanation in the data, so its empty view shows.
        assertEquals(View.VISIBLE, page(reader).findViewById(R.id.explanation_empty_view).getVisibility());
    }

    @Test
    public void selectsVersesToCopyShareNoteAndBookmark() {
        SentenceListActivity reader = openGenesis(0);
        ListView list = verses(reader);
        View page = page(reader);
        // Calling the listener directly with positions 0 and 2 enters selection mode and ticks
        // verses 1 and 3.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sentence_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.sentence_check).getVisibility());

        click(page, R.id.copy_btn);
        // Copied text starts with the book line, then gives each ticked verse as chapter:verse
        // with its Chinese text, followed by its English line. Verse 2 was not ticked.
        assertTrue(clipboard().startsWith("Genesis \n1:1 起初，神创造天地。\nIn the beginning"));
        assertTrue(clipboard().contains("\n1:3 神说"));
        click(page, R.id.share_btn);
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Shared text is the chapter reference line followed by the same text the copy produced.
        assertEquals("Genesis 1\n" + clipboard(), share.getStringExtra(Intent.EXTRA_TEXT));
        click(page, R.id.create_notes_btn);
        Intent note = shadowOf(reader).getNextStartedActivity();
        assertEquals(NotesEditActivity.class.getName(), note.getComponent().getClassName());
        // Both ticked verses go to the note editor as one list extra.
        assertEquals(2, note.getParcelableArrayListExtra("extra_sentence").size());
        click(page, R.id.add_bookmarks_btn);
        assertEquals("已加入书签", ShadowToast.getTextOfLatestToast());
        // The first stored bookmark is verse 1, the first verse ticked.
        assertEquals(1, (int) BookmarkHelper.getBookmarks(app, 1).get(0).getVerseNo());

        // Back leaves the selection first, then the screen.
        reader.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.sentence_menu_layout).getVisibility());
        assertFalse(reader.isFinishing());
        // Unticking the only verse leaves nothing to share.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(page, R.id.share_btn);
        assertEquals("请先选择经文", ShadowToast.getTextOfLatestToast());
        // The first back leaves selection mode, and only the second finishes the screen.
        reader.onBackPressed();
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void versePopupCopiesSharesNotesAndBookmarksOneVerse() {
        SentenceListActivity reader = openGenesis(0);
        ListView list = verses(reader);
        // Outside selection mode, a plain click opens the popup for that single verse, here verse
        // 3.
        list.performItemClick(list.getChildAt(2), 2, 2);
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        click(menu.getContentView(), R.id.copy_btn);
        // Copy dismisses the popup. Its content view still exists, so the clicks below still reach
        // its buttons.
        assertFalse(menu.isShowing());
        // A single-verse copy is the Chinese line and the English line, with no reference prefix.
        assertEquals("神说：“要有光”，就有了光。\nAnd God said, Let there be light: and there was light.", clipboard());

        click(menu.getContentView(), R.id.share_btn);
        assertEquals("Genesis 1\n" + clipboard(), shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(menu.getContentView(), R.id.create_notes_btn);
        Intent note = shadowOf(reader).getNextStartedActivity();
        // From the popup, the note editor gets mode 0 and one Sentence instead of a list.
        assertEquals(0, note.getIntExtra("extra_mode", -1));
        assertEquals(3, (int) ((Sentence) note.getParcelableExtra("extra_sentence")).getNumber());
        click(menu.getContentView(), R.id.add_bookmarks_btn);
        assertEquals("已加入书签", ShadowToast.getTextOfLatestToast());
        // Bookmarking the same verse again is refused, so the store keeps one entry.
        click(menu.getContentView(), R.id.add_bookmarks_btn);
        assertEquals("书签已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BookmarkHelper.getBookmarks(app, 1).size());
    }

    @Test
    public void readingMenuOpensTheChaptersNotesAndBookmarksAndSettings() {
        SentenceListActivity reader = openGenesis(0);
        ShadowActivity screen = shadowOf(reader);
        // Each menu click shows a new popup, and popup() returns that newest one.
        click(reader.getWindow().getDecorView(), R.id.action_menu_btn);
        click(popup().getContentView(), R.id.menu_notes);
        Intent notes = screen.getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        // Notes open for the chapter on screen, chapter id 1 here and id 2 after paging below.
        assertEquals(1, notes.getLongExtra("extra_chapter_id", 0));

        ((ViewPager) reader.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        click(reader.getWindow().getDecorView(), R.id.action_menu_btn);
        click(popup().getContentView(), R.id.menu_bookmarks);
        Intent bookmarks = screen.getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(2, bookmarks.getLongExtra("extra_chapter_id", 0));
        click(reader.getWindow().getDecorView(), R.id.action_menu_btn);
        click(popup().getContentView(), R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsAndClearsTheReadingBackground() throws Exception {
        SentenceListActivity reader = openGenesis(0);
        View background = reader.findViewById(R.id.reading_background_image);
        click(reader.getWindow().getDecorView(), R.id.action_menu_btn);
        click(popup().getContentView(), R.id.menu_background_image);
        // Choosing a background starts a pick intent for a result instead of opening a popup.
        ShadowActivity.IntentForResult pick = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(5681, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File image = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers the picked file's URI to the activity's result handler; the stored preference
        // holds that file's path and the background view becomes visible.
        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(image.getPath(), AppPreferences.getInstance(app).getReadingBackgroundImagePath());
        assertEquals(View.VISIBLE, background.getVisibility());

        // With an image set, the menu offers to clear it.
        click(reader.getWindow().getDecorView(), R.id.action_menu_btn);
        click(popup().getContentView(), R.id.menu_background_image);
        // With an image already set, the same menu item shows a popup with a clear button instead
        // of starting the picker.
        assertTrue(popup().isShowing());
        click(popup().getContentView(), R.id.pick_image_clear_btn);
        // Clearing nulls the stored path and hides the background view.
        assertNull(AppPreferences.getInstance(app).getReadingBackgroundImagePath());
        assertEquals(View.GONE, background.getVisibility());
    }

    @Test
    public void showModesOrderOrDropTheLanguages() {
        // Mode 1 puts the English text in sentence and the Chinese text in sentence_e. A new
        // reader is opened after each change so it reads the stored mode.
        AppPreferences.getInstance(app).setBibleShowMode(1);
        View row = verses(openGenesis(0)).getChildAt(0);
        assertEquals("In the beginning God created the heaven and the earth.", text(row, R.id.sentence));
        assertEquals("起初，神创造天地。", text(row, R.id.sentence_e));
        AppPreferences.getInstance(app).setBibleShowMode(2);
        row = verses(openGenesis(0)).getChildAt(0);
        assertEquals("起初，神创造天地。", text(row, R.id.sentence));
        // Mode 2 shows Chinese only and hides the second line.
        assertEquals(View.GONE, row.findViewById(R.id.sentence_e).getVisibility());
    }

    /** Genesis 1:1 as the reader shows it when opened from the home book list and the chapter grid. */
    private String firstVerseFromHome() {
        // Follows the full chain home, chapter grid, reader, building each activity from the
        // intent the previous one recorded.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BiblePagerAdapter adapter = (BiblePagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        ((ListView) adapter.getFragment(0).getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity books = Robolectric.buildActivity(ChapterListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = page(books).findViewById(R.id.chapter_list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        idle();
        return text(verses(reader).getChildAt(0), R.id.sentence);
    }

    @Test
    public void chineseVersionFromSettingsShowsTraditionalOrSimplifiedText() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), R.id.settings_zh_version_text);
        // Item 1 of the version dialog switches to traditional characters, shown by the verse read
        // through a fresh chain. Item 0 then switches back to simplified.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("起初，神創造天地。", firstVerseFromHome());
        click(settings.getWindow().getDecorView(), R.id.settings_zh_version_text);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("起初，神创造天地。", firstVerseFromHome());
    }

    @Test
    public void fontSizeFromSettingsResizesThePreview() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), R.id.settings_font_layout);
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity font = Robolectric.buildActivity(FontSettingsActivity.class, next).setup().get();
        assertEquals("1.", text(font, R.id.sentence_num));
        TextView preview = font.findViewById(R.id.sentence);
        assertEquals("起初，神创造天地。", preview.getText().toString());
        float size = preview.getTextSize();

        SeekBar seekBar = font.findViewById(R.id.seekbar);
        // Each DPAD_RIGHT press moves the seek bar by one step. Two presses give a stored scale of
        // 2, and the preview grows by 2 sp, that is size + 2 × scaledDensity px.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(2, AppPreferences.getInstance(app).getFontScale());
        float sp = font.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(size + 2 * sp, preview.getTextSize(), 0.01);
        // The reader's verses take the new size too.
        TextView verse = verses(openGenesis(0)).getChildAt(0).findViewById(R.id.sentence);
        assertEquals(preview.getTextSize(), verse.getTextSize(), 0.01);
    }
}
