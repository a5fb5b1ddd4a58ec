/*
 * Drives the account, note and square features through Robolectric, starting each from the screen
 * a user would begin on. Logins happen by tapping the login dialog's buttons, and the asynchronous
 * results are awaited with waitFor rather than checked at once. Notes are seeded with saveNote,
 * the editor is reached through editorOnJohn3, and rows are read from list adapters with text. The
 * click overloads find a view under an activity's or dialog's window and idle the main looper for
 * 50 ms before and after, and confirm accepts the latest alert. Every test gets a fresh
 * application in setUp and is logged out again in logOut.
 */
package com.meldelin.bible.jobs;

import static com.meldelin.bible.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.DonateActivity;
import com.meldelin.bible.activity.HistoryActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.MyActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.NotesEditActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.activity.SettingsActivity;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.fragment.SquareFragment;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.social.oauth.AuthManager;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notes, the account and the square, each from the screen a user starts it on. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotesAndAccountJobsTest {

    /**
     * Replaced before every test by setUp and used for seeding notes, reading them back and
     * looking up strings.
     */
    private Context context;

    /**
     * Runs once, before any test in the class is set up.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
    }

    @After
    public void logOut() {
        // The next test's application gets these preferences again before its set-up runs.
        AuthManager.logout();
    }

    @Test
    public void loginFromMyPageShowsTheNameAndLogoutClearsIt() {
        // Built with no login done yet, so the name shows the not_login text.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView name = my.findViewById(R.id.user_nickname_text);
        assertEquals(context.getString(R.string.not_login), name.getText().toString());

        click(my, R.id.settings_login_layout);
        // The login dialog is the latest shown dialog, and its QQ button starts the login.
        click(ShadowDialog.getLatestDialog(), R.id.login_qq_btn);
        // The login finishes after the click returns, so the test waits until the nickname carries
        // the QQ prefix.
        waitFor(() -> name.getText().toString().startsWith("QQ用户"));
        assertTrue(AuthManager.isLoggedIn());
        assertEquals(AuthManager.getDisplayName(), name.getText().toString());

        // A click while logged in asks to log out instead; confirm accepts, and the name goes back
        // to not_login.
        click(my, R.id.settings_login_layout);
        confirm();
        assertFalse(AuthManager.isLoggedIn());
        assertEquals(context.getString(R.string.not_login), name.getText().toString());

        // Weibo is the other way in.
        click(my, R.id.settings_login_layout);
        click(ShadowDialog.getLatestDialog(), R.id.login_weibo_btn);
        waitFor(() -> name.getText().toString().startsWith("微博用户"));
    }

    @Test
    public void loginCancelledOrFailedLeavesTheUserLoggedOut() throws Exception {
        // Turned, the screen keeps its one page, and results go to it.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) my.findViewById(R.id.root_view)).getChildCount());
        TextView name = my.findViewById(R.id.user_nickname_text);
        click(my, R.id.settings_login_layout);
        // Cancelling the dialog shows the login_canceld toast and leaves the user logged out.
        click(ShadowDialog.getLatestDialog(), R.id.cancel_btn);
        assertEquals(context.getString(R.string.login_canceld), ShadowToast.getTextOfLatestToast());

        // QQ's error comes back as an activity result through the host, the page and the dialog.
        click(my, R.id.settings_login_layout);
        // Pressed directly, with no looper idle, so the login is still pending when the error
        // result is delivered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_qq_btn).performClick();
        // onActivityResult is protected on Activity, so it is called by reflection with the login
        // request code and an intent carrying error_code 100044.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(my, Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("error_code", 100044));
        assertEquals(context.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.not_login), name.getText().toString());
        // The stand-in SDK still answers the click it got; let that finish inside this test.
        waitFor(AuthManager::isLoggedIn);
    }

    @Test
    public void myPageRowsOpenTheirScreens() {
        // Tab index 2 opens the home screen on the page that holds these rows.
        Intent intent = new Intent(context, MainActivity.class).putExtra("tab", 2);
        MainActivity my = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        int[] rows = {R.id.notes_my_layout, R.id.bookmark_my_layout, R.id.history_layout,
                R.id.settings_layout, R.id.settings_donate_layout};
        Class<?>[] screens = {NotesActivity.class, BookmarkActivity.class, HistoryActivity.class,
                SettingsActivity.class, DonateActivity.class};
        // rows and screens are parallel arrays; getNextStartedActivity consumes each intent, so
        // each pass sees only the screen its own click started.
        for (int i = 0; i < rows.length; i++) {
            click(my, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noteOnSelectedVersesLogsInFromTheEditorAndIsSavedWithItsServerId() {
        NotesEditActivity edit = editorOnJohn3();
        // The editor opens on verse 0 of John 3, whose text shows in the summary.
        assertTrue(((TextView) edit.findViewById(R.id.summary)).getText().toString().contains("神爱世人"));

        View sync = edit.findViewById(R.id.sync_checkbox);
        // Sync starts off while logged out; ticking it opens the login dialog, and the box is
        // checked only once the login has completed.
        assertFalse(((CheckBox) sync).isChecked());
        sync.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.login_qq_btn);
        waitFor(AuthManager::isLoggedIn);
        assertTrue(((CheckBox) sync).isChecked());

        ((EditText) edit.findViewById(R.id.notes)).setText("God gave first");
        click(edit, R.id.commitBtn);
        // With sync on, the commit waits for the server before the activity finishes, hence the
        // wait on isFinishing.
        waitFor(edit::isFinishing);
        List<Bookmark2> notes = NoteService.getActiveNotes(context, 0);
        assertEquals(1, notes.size());
        assertEquals("God gave first", notes.get(0).getNote());
        // A synced note carries the user's uid as its tag and a sync time, checked here only to be
        // above 1000.
        assertEquals(AuthManager.getUid(), notes.get(0).getTag());
        assertTrue(notes.get(0).getSyncTime() > 1000);
    }

    @Test
    public void notesListLogsInSyncsAndOpensANoteToRead() {
        Bookmark2 mine = saveNote(BibleQueryService.getChapterByNumber(context, 43, 3), "kept here");
        NotesActivity list = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        // Two rows for the single note; the note itself is at position 1.
        assertEquals(2, rows.getAdapter().getCount());
        // Saved after the list was built, so this note shows only after the list reloads.
        saveNote(BibleQueryService.getChapterByNumber(context, 1, 1), "kept later");

        click(list, R.id.sync_btn);
        // Sync needs a login, so the login dialog opens; the wait ends at the sync_success toast.
        click(ShadowDialog.getLatestDialog(), R.id.login_qq_btn);
        waitFor(() -> context.getString(R.string.sync_success).equals(ShadowToast.getTextOfLatestToast()));
        // Read again by its id, so the checks see the stored record after the sync.
        mine = NoteService.getNote(context, String.valueOf(mine.getBookmarkId()));
        assertEquals(AuthManager.getUid(), mine.getTag());
        assertTrue(mine.getSyncTime() > 1000);
        // The sync also stores a last-sync time in the preferences.
        assertTrue(AppPreferences.getInstance(context).getNotesLastSyncTime() > 0);
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // The sync's reload event brings the note saved meanwhile into the list.
        assertEquals(3, rows.getAdapter().getCount());

        // Position 1 now holds the note saved second; it opens in mode 3, where the text is shown
        // and the sync and commit controls are hidden.
        rows.performItemClick(null, 1, 1);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(3, view.getIntExtra("extra_mode", -1));
        NotesEditActivity read = Robolectric.buildActivity(NotesEditActivity.class, view).setup().get();
        assertEquals("kept later", ((TextView) read.findViewById(R.id.notes)).getText().toString());
        assertEquals(View.GONE, read.findViewById(R.id.sync_layout).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.commitBtn).getVisibility());

        // A token the server no longer knows: the sync fails and the spinner still stops.
        AppPreferences prefs = AppPreferences.getInstance(context);
        // The token is replaced, and applyEdits writes it before onRefresh starts the next sync
        // with it.
        prefs.putString("app_token", "stale");
        prefs.applyEdits();
        list.onRefresh();
        waitFor(() -> context.getString(R.string.sync_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void itemMenuEditsSharesAndDeletesASyncedNote() {
        Bookmark2 note = saveNote(BibleQueryService.getChapterByNumber(context, 43, 3), "first thoughts");
        ActivityController<NotesActivity> screen = Robolectric.buildActivity(NotesActivity.class).setup();
        NotesActivity list = screen.get();
        // The refresh starts a sync, which asks for a login first; the wait ends once the stored
        // note has a sync time.
        list.onRefresh();
        click(ShadowDialog.getLatestDialog(), R.id.login_qq_btn);
        waitFor(() -> NoteService.getActiveNotes(context, 0).get(0).getSyncTime() != null);
        ListView rows = list.findViewById(R.id.list);

        // Each long press shows a new popup for row 1, which menu picks up as the latest one.
        longPress(rows);
        click(menu().getContentView(), R.id.edit_btn);
        NotesEditActivity edit = startNext(list, NotesEditActivity.class);
        // Editing starts the editor in mode 2, unlike mode 3 used for reading.
        assertEquals(2, edit.getIntent().getIntExtra("extra_mode", -1));
        ((EditText) edit.findViewById(R.id.notes)).setText("second thoughts");
        click(edit, R.id.commitBtn);
        // The controller kept from setup is paused and resumed so the list reloads and shows the
        // edited text.
        screen.pause().resume();
        assertEquals("second thoughts", text(rows, 1, R.id.content_notes_text));

        longPress(rows);
        click(menu().getContentView(), R.id.share_btn);
        Intent share = shadowOf(list).getNextStartedActivity();
        // The share intent may wrap the real one in EXTRA_INTENT; the inner intent is checked when
        // present, otherwise the intent itself.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((sent == null ? share : sent).getStringExtra(Intent.EXTRA_TEXT).contains("second thoughts"));

        longPress(rows);
        click(menu().getContentView(), R.id.delete_btn);
        confirm();
        // The list is empty straight after confirm, before the wait below for the stored note to
        // go.
        assertEquals(0, rows.getAdapter().getCount());
        // The row goes once the server has deleted its copy.
        waitFor(() -> NoteService.getNote(context, String.valueOf(note.getBookmarkId())) == null);
    }

    @Test
    public void chapterNotesListAndClearWipesEveryNote() {
        Chapter john3 = BibleQueryService.getChapterByNumber(context, 43, 3);
        saveNote(john3, "john");
        saveNote(BibleQueryService.getChapterByNumber(context, 1, 1), "genesis");
        // extra_chapter_id, passed as a long, limits the list to John 3, so the Genesis note is
        // not shown and the list has a header and one note.
        Intent intent = new Intent(context, NotesActivity.class).putExtra("extra_chapter_id", (long) john3.getChapterId());
        NotesActivity list = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.list);
        assertEquals("john", text(rows, 1, R.id.content_notes_text));
        assertEquals(2, rows.getAdapter().getCount());

        // Clear removes every active note, including the Genesis one the list does not show, and
        // then shows the chapter-empty toast.
        click(list, R.id.clear_btn);
        confirm();
        assertTrue(NoteService.getActiveNotes(context, 0).isEmpty());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(context.getString(R.string.notes_list_chapter_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorAsksForTextGuardsUnsavedWorkAndSavesLocallyWithoutSync() {
        NotesEditActivity edit = editorOnJohn3();
        // Committing with no text only shows the empty-input reminder and saves nothing.
        click(edit, R.id.commitBtn);
        assertEquals(context.getString(R.string.notes_input_empty_reminder), ShadowToast.getTextOfLatestToast());

        // Back with unsaved work raises an alert; its negative button keeps the editor open.
        edit.onBackPressed();
        AlertDialog unsaved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.notes_unsave_reminder), shadowOf(unsaved).getMessage().toString());
        unsaved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.notes)).setText("only on this phone");
        // Without sync the commit finishes at once, and the note is stored with no sync time and
        // no tag.
        click(edit, R.id.commitBtn);
        assertTrue(edit.isFinishing());
        Bookmark2 note = NoteService.getActiveNotes(context, 0).get(0);
        assertEquals("only on this phone", note.getNote());
        assertNull(note.getSyncTime());
        assertNull(note.getTag());
    }

    @Test
    public void squareTabShowsSharedNotesAndRefreshes() {
        // Tab index 1 opens the home screen on the square.
        Intent intent = new Intent(context, MainActivity.class).putExtra("tab", 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView feed = home.findViewById(R.id.feed_list);
        // The feed loads asynchronously, so the test waits for the adapter to exist and hold at
        // least three rows.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 3);
        assertEquals("福音的中心：神的爱是先给出的。", text(feed, 0, R.id.content_notes_text));

        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // The spinner is set by hand so the test can see onRefresh turn it off; the fragment is
        // found by its class name tag.
        refresh.setRefreshing(true);
        ((SquareFragment) home.getSupportFragmentManager().findFragmentByTag(SquareFragment.class.getName())).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    private NotesEditActivity editorOnJohn3() {
        Chapter john3 = BibleQueryService.getChapterByNumber(context, 43, 3);
        // start queues its intent on the application; the reader is built from that intent with
        // the single-chapter list at position 0.
        SentenceListActivity.start(context, Collections.singletonList(john3), 0);
        SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView verses = reader.findViewById(R.id.list);
        // Long-pressing verse 0 selects it, which the create-notes button then turns into a note.
        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 0, 0);
        click(reader, R.id.create_notes_btn);
        return startNext(reader, NotesEditActivity.class);
    }

    private Bookmark2 saveNote(Chapter chapter, String content) {
        // Stores the chapter's id through setUserId, sets both timestamps to now, saves the note
        // and returns the same object.
        Bookmark2 note = new Bookmark2();
        note.setUserId(chapter.getChapterId());
        note.setTitle(content + " verse");
        note.setNote(content);
        note.setColor(0);
        note.setCreatedAt(System.currentTimeMillis());
        note.setUpdatedAt(System.currentTimeMillis());
        NoteService.saveNote(context, note);
        return note;
    }

    private static void longPress(ListView rows) {
        // Row 1 is the first note row in these lists, below the row at position 0.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
    }

    private static PopupWindow menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(ListView list, int position, int id) {
        // Builds a new row view from the adapter, so the position need not be laid out; id must
        // name a TextView in that row.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Consumes the next intent started from from, fails if it targets another class, and
        // builds the target with that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** ButterKnife lets one click through per main-looper turn. */
    private static void click(Activity activity, int id) {
        // Searches from the decor view, so any view in the activity's window can be found by id.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // The idle before lets the previous click's handling settle so this click is accepted; the
        // idle after runs the work the click posted.
        idle();
        root.findViewById(id).performClick();
        idle();
    }

    private static void confirm() {
        // Presses the latest AlertDialog's positive button, then idles so the work posted by its
        // handler runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        // idleFor advances the main looper's clock by 50 ms, so tasks posted with a short delay
        // run too, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

}
