/*
 * Drives the search, bookmark and history screens through Robolectric, reaching each one by
 * clicking from the screen that opens it instead of launching it directly. Each test starts on a
 * fresh application context from AppTestSupport.freshApp and seeds data through the helper and DAO
 * classes where it needs to. It then walks the UI: click presses a view and drains the main
 * looper, and start reads the intent the shadow recorded and builds the target activity from it.
 * List rows are read by asking the adapter for a new view through text, and confirm accepts the
 * latest dialog.
 */
package com.meldelin.bible.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.HistoryActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.SearchActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.adapter.SentencePagerAdapter;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.data.history.HistoryHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, bookmarks and reading history, each from the screen that leads to it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ListJobsTest {

    /**
     * Replaced before every test by setUp; the tests pass it to the helper and DAO calls that seed
     * and read data.
     */
    private Context context;

    /**
     * Runs once, before any test in the class is set up, so it is in place for every test that
     * builds MainActivity.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        // The home screen asks the server for its announcement.
        AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its own application from here, so data seeded in one test is set up again
        // rather than shared.
        context = AppTestSupport.freshApp();
    }

    @Test
    public void searchFromHomeListsVersesUnderBookHeadersAndOpensTheVerse() {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before the first click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records an intent on the shadow; start then checks that it names
        // SearchActivity and builds that activity from it.
        click(home.findViewById(R.id.search_btn));
        SearchActivity search = start(home, SearchActivity.class);
        ListView list = search.findViewById(R.id.list);

        searchFor(search, "光");
        // Three rows in total, and the row at position 0 is the Genesis book header rather than a
        // verse.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Genesis", text(list, 0, R.id.section_title_text));
        assertEquals("Genesis 1:3", text(list, 1, R.id.content_title_text));
        Spanned verse = (Spanned) ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.content_sub_text)).getText();
        // The keyword is marked with ForegroundColorSpan; two spans mean two marked places in the
        // verse, and the first span covers exactly the keyword.
        ForegroundColorSpan[] marks = verse.getSpans(0, verse.length(), ForegroundColorSpan.class);
        assertEquals(2, marks.length);
        assertEquals("光", verse.subSequence(verse.getSpanStart(marks[0]), verse.getSpanEnd(marks[0])).toString());

        searchFor(search, "God");
        List<String> headers = new ArrayList<>();
        int john = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // View type 1 is a book header; every other row is a verse, whose title is compared to
            // find the position of John 3:16.
            if (list.getAdapter().getItemViewType(i) == 1) {
                headers.add(text(list, i, R.id.section_title_text));
            } else if (text(list, i, R.id.content_title_text).equals("John 3:16")) {
                john = i;
            }
        }
        // One header per book, in this order, so the matches are grouped under their books.
        assertEquals("[Genesis, John, 1 John]", headers.toString());
        // A tap on a header is no result; a tap on a verse opens the reader at that verse.
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity consumes the queued intent, so the null here also shows the queue
        // is empty before the verse tap.
        assertNull(shadowOf(search).getNextStartedActivity());
        list.performItemClick(null, john, john);
        // peek leaves the intent queued, so start below can still consume it and build the reader.
        Intent intent = shadowOf(search).peekNextStartedActivity();
        // sentence_num carries the verse number, 16 for John 3:16.
        assertEquals(16, intent.getIntExtra("sentence_num", -1));
        SentenceListActivity reader = start(search, SentenceListActivity.class);
        // The reader's title shows the book and chapter of the tapped verse.
        assertEquals("John 第3章", ((TextView) reader.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void searchFetchesTheNextPageAtTheEndOfTheList() {
        // Adds 25 sentences to chapter id 3, numbered 101 to 125, each containing Selah, so the
        // results run past the first fetch.
        for (int i = 1; i <= 25; i++) {
            DaoManager.getSentenceDao(context).insert(new Sentence(null, 3, 100 + i, "细拉" + i, "Selah " + i, "Selah " + i));
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.list);
        searchFor(search, "Selah");
        // 21 rows before the list reaches its end; selecting the last one, position 20, makes the
        // activity fetch more.
        assertEquals(21, list.getAdapter().getCount());
        list.setSelection(20);
        // The extra rows arrive through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, list.getAdapter().getCount());
        // Position 25 is the last of the 26 rows, the added verse numbered 125.
        assertEquals("Psalms 23:125", text(list, 25, R.id.content_title_text));
    }

    @Test
    public void bookmarksAVerseFromTheReaderAndListsItForTheChapter() {
        // Seeds a John 3:16 bookmark in another book, so the chapter's bookmark list later has to
        // leave it out.
        BookmarkHelper.addBookmark(context, BibleQueryService.getSentence(context,
                BibleQueryService.getChapterByNumber(context, 43, 3), 16));
        // start only queues an intent on the application for chapter position 0 of book 1's
        // chapters; it is read back and used to build the reader.
        SentenceListActivity.start(context, BibleQueryService.getChaptersOfBook(context, 1), 0);
        Intent intent = shadowOf((android.app.Application) context).getNextStartedActivity();
        SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class, intent).setup().get();
        // Verse rows live in the pager's fragment, not in the activity layout, so page fetches the
        // list from the current fragment.
        ListView verses = page(reader);

        // One verse tapped: its popup's bookmark action stores it.
        verses.performItemClick(verses.getChildAt(2), 2, 2);
        // The tap shows a popup window, which is found as the application's latest popup.
        PopupWindow popup = shadowOf((android.app.Application) context).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.add_bookmarks_btn));
        assertEquals(context.getString(R.string.bookmark_add_success), ShadowToast.getTextOfLatestToast());

        // The same verse selected by a long press: the bottom menu finds it already there.
        verses.getOnItemLongClickListener().onItemLongClick(verses, verses.getChildAt(2), 2, 2);
        verses.getOnItemLongClickListener().onItemLongClick(verses, verses.getChildAt(3), 3, 3);
        // getParent then getRootView climbs from the fragment's list to the window root, because
        // the bottom menu sits outside the page fragment.
        click(((View) verses.getParent()).getRootView().findViewById(R.id.sentence_menu_layout)
                .findViewById(R.id.add_bookmarks_btn));
        assertEquals(context.getString(R.string.bookmark_add_exit), ShadowToast.getTextOfLatestToast());

        // The reader's menu lists this chapter's bookmarks only.
        click(reader.findViewById(R.id.action_menu_btn));
        click(shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_bookmarks));
        // Opened from the reader, the list has two rows, a header and Genesis 1:3, with the John
        // 3:16 bookmark left out.
        BookmarkActivity bookmarks = start(reader, BookmarkActivity.class);
        ListView list = bookmarks.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Genesis 1:3", text(list, 1, R.id.content_title_text));
        // Only the first selected verse counts, and it was there already.
        assertEquals(2, BookmarkHelper.getBookmarks(context, 0).size());
    }

    @Test
    public void bookmarkListFromMyTabGroupsByDateOpensDeletesAndClears() {
        Chapter john3 = BibleQueryService.getChapterByNumber(context, 43, 3);
        BookmarkHelper.addBookmark(context, BibleQueryService.getSentence(context, john3, 16));
        BookmarkHelper.addBookmark(context, BibleQueryService.getSentence(context, john3, 17));
        // The first bookmark returned is moved three days back, 3 * 86400000 ms, so the two
        // bookmarks fall on different dates.
        Bookmark older = BookmarkHelper.getBookmarks(context, 0).get(0);
        older.setUpdateTime(older.getUpdateTime() - 3 * 86400000L);
        // The change is written through the DAO because the list screen reads the bookmarks back
        // from the database.
        DaoManager.getBookmarkDao(context).update(older);

        // Tab index 2 opens the home screen on the page that holds bookmark_my_layout.
        Intent myTab = new Intent(context, MainActivity.class).putExtra("tab", 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, myTab).setup().get();
        click(home.findViewById(R.id.bookmark_my_layout));
        BookmarkActivity activity = start(home, BookmarkActivity.class);
        ListView list = activity.findViewById(R.id.list);
        // Two dates, so two headers.
        assertEquals(4, list.getAdapter().getCount());
        // The rows are header, bookmark, header, bookmark, so position 2 has view type 1, the
        // second date header.
        assertEquals(1, list.getAdapter().getItemViewType(2));

        // Position 1 is a bookmark row, so tapping it starts the reader.
        list.performItemClick(null, 1, 1);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(SentenceListActivity.class.getName(), reader.getComponent().getClassName());

        // The long press shows a popup with a delete button; after confirming, the bookmark and
        // its now empty date header both go, leaving 2 of the 4 rows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        click(shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_btn));
        confirm();
        assertEquals(2, list.getAdapter().getCount());

        // Clear also empties the database, and the empty list shows the bookmark_list_empty toast.
        click(activity.findViewById(R.id.clear_btn));
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(BookmarkHelper.getBookmarks(context, 0).isEmpty());
        assertEquals(context.getString(R.string.bookmark_list_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyFromTheOverflowMenuShowsProgressOpensTheChapterAndClears() {
        // The entries get different last arguments: John 3 is recorded with 2 and is later shown
        // with the read_over state, while Genesis with 0 is shown by its verse.
        HistoryHelper.recordHistory(context, BibleQueryService.getSentence(context,
                BibleQueryService.getChapterByNumber(context, 1, 1), 2), 0);
        HistoryHelper.recordHistory(context, BibleQueryService.getSentence(context,
                BibleQueryService.getChapterByNumber(context, 43, 3), 17), 2);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.action_menu_btn));
        click(shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_history));
        HistoryActivity activity = start(home, HistoryActivity.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Positions 1 and 2 hold the entries, John 3 above Genesis 1:2.
        assertEquals("John 3", text(list, 1, R.id.content_title_text));
        assertEquals("(" + context.getString(R.string.read_over) + ")", text(list, 1, R.id.content_state_text));
        assertEquals("Genesis 1:2", text(list, 2, R.id.content_title_text));

        list.performItemClick(null, 2, 2);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        // The intent carries the recorded verse, 2, and chapter position 0 within the chapter list
        // the reader opens.
        assertEquals(2, reader.getIntExtra("sentence_num", -1));
        assertEquals(0, reader.getIntExtra("chapter_position", -1));

        click(activity.findViewById(R.id.clear_btn));
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(HistoryHelper.getHistory(context).isEmpty());
    }

    private static void click(View view) {
        // Every click in these tests goes through here, so work the click posts to the main looper
        // has run before the caller checks the result.
        view.performClick();
        // ButterKnife lets the next click through only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void searchFor(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_input)).setText(keyword);
        click(search.findViewById(R.id.search_btn));
    }

    private static String text(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // Builds a new row view from the adapter instead of reading laid-out children, so any
        // position works; id must name a TextView in that row's layout.
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView page(SentenceListActivity reader) {
        ViewPager pager = reader.findViewById(R.id.view_pager);
        // The pager adds its fragment through the main looper, so the looper is idled before
        // asking the adapter for the current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SentencePagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.list);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Consumes the next intent started from from, fails if it targets another class, and
        // builds the target from that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void confirm() {
        // The latest dialog must be an AlertDialog with a positive button; the extra idle lets the
        // work posted by the button's handler finish.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
