/*
 * Runs each server-backed feature through the app's own callers against a MockWebServer that
 * StandInServer starts once for the class. Before each test the static database sessions and the
 * preferences singleton are cleared by reflection, AuthManager is initialised and the database
 * assets are copied. The queued request log is then drained, so that count sees only this test's
 * requests. Results come back on background work, so every test polls with waitFor. The notes test
 * logs in through AuthManager's private authenticate. It then plays a second device by wiping the
 * local notes and resetting the last sync time.
 */
package com.meldelin.bible.network;

import static com.meldelin.bible.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldelin.bible.R;
import com.meldelin.bible.component.AnnouncementView;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.AnnouncementHelper;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.data.history.PreferenceService;
import com.meldelin.bible.data.model.SearchResult;
import com.meldelin.bible.fragment.SquareFragment;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.helper.NoteSync;
import com.meldelin.bible.helper.NotesCloudSync;
import com.meldelin.bible.media.core.AudioHostsLoader;
import com.meldelin.bible.social.oauth.AuthCallback;
import com.meldelin.bible.social.oauth.AuthInfo;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.bible.trans.TtsManager;
import com.meldelin.bible.trans.WordPopupWindow;
import com.meldelin.standin.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each server job through the app's own callers, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServerCallsTest {

    /**
     * Shared by all tests; its recorded requests pile up until count takes them.
     */
    private static MockWebServer server;
    private Context context;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void freshApp() throws Exception {
        // Sessions and preferences kept in static fields would still point at the last test's files.
        for (String name : new String[]{"bibleSession", "dictSession", "userSession"}) {
            // Sets the named static fields to null by reflection, so renaming any of them breaks
            // the setup.
            clear(DaoManager.class, name);
        }
        clear(AppPreferences.class, "sInstance");
        context = RuntimeEnvironment.getApplication();
        // Must run before login, which goes through AuthManager.
        AuthManager.init(context);
        DbFileUtils.copyDbAssets(context, null);
        // An empty path matches every request line, so this drains everything left by earlier
        // tests. It always waits at least 300 ms for the queue to go quiet.
        count("");
    }

    @Test
    public void audioHostsAreFetchedOnceADay() throws Exception {
        AudioHostsLoader.refreshAudioHosts(context);
        // The second call comes before the first has stored its result, and the third after. One
        // recorded request shows that neither repeat fetched again.
        AudioHostsLoader.refreshAudioHosts(context);
        waitFor(() -> PreferenceService.getValue(context, "bible_audio_hosts") != null);
        AudioHostsLoader.refreshAudioHosts(context);
        assertEquals(1, count("/api/audio/hosts"));
        String hosts = PreferenceService.getValue(context, "bible_audio_hosts");
        assertEquals("https://media.appmaker.example/bible/zh/", new JSONObject(hosts).getString("zh"));
    }

    @Test
    public void verseCorrectionsAreWrittenIntoTheBible() {
        new NoteSync(context).sync();
        // Corrections are applied in the background; 6 is the last correction id the server
        // returns.
        waitFor(() -> AppPreferences.getInstance(context).getLastCorrectId() == 6);
        Chapter genesis1 = BibleQueryService.getChapterByNumber(context, 1, 1);
        Chapter psalm23 = BibleQueryService.getChapterByNumber(context, 19, 23);
        assertEquals("神说：“要有光。”就有了光。", BibleQueryService.getSentence(context, genesis1, 3).getChineseSource());
        assertEquals("Yahweh is my shepherd: I shall lack nothing.", BibleQueryService.getSentence(context, psalm23, 1).getEnglishNiv());
    }

    @Test
    public void announcementShowsUntilClosed() {
        // A bare FragmentActivity hosts the inflated layout, so none of MainActivity's own logic
        // runs.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        View banner = LayoutInflater.from(activity).inflate(R.layout.fragment_main, null)
                .findViewById(R.id.announcement_banner_layout);
        // Binding starts the fetch; the banner only becomes visible once the announcement arrives.
        new AnnouncementView(banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("笔记云同步已开放", ((TextView) banner.findViewById(R.id.announcement_banner_text)).getText().toString());
        banner.findViewById(R.id.announcement_banner_close_btn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Closing it records announcement 7 as no longer pending.
        assertFalse(AnnouncementHelper.isAnnouncementPending(context, 7));
    }

    @Test
    public void squareShowsNotesUsersShared() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SquareFragment square = SquareFragment.newInstance();
        // commitNow builds the view at once, so the list can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        ListView list = square.getView().findViewById(R.id.feed_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        SearchResult newest = (SearchResult) list.getAdapter().getItem(0);
        // Item 0 is the newest shared note.
        assertEquals(43, newest.bookId);
        assertEquals("福音的中心：神的爱是先给出的。", newest.snippet);
    }

    @Test
    public void notesFollowTheUserThroughTheServer() throws Exception {
        login();
        Chapter john3 = BibleQueryService.getChapterByNumber(context, 43, 3);
        // The note helper stores the chapter id in the userId field, which the sync must keep.
        Bookmark2 mine = note(john3, "mine");
        NoteService.saveNote(context, mine);
        sync();
        mine = NoteService.getNote(context, String.valueOf(mine.getBookmarkId()));
        // After a sync the note carries a sync time. This value is also used below to look up the
        // note's remote id.
        assertNotNull(mine.getSyncTime());

        // Added from another device: only the server has it.
        long[] otherId = {0};
        // Posts straight to the server without saving locally, as a note added from another device
        // would be.
        BibleApi.addNote(context, note(john3, "other"), false, new JsonCallback() {
            @Override
            protected void onSuccess(JSONObject json) {
                // The server's new id is read from data.id, and 0 means not yet answered.
                otherId[0] = json.optJSONObject("data").optLong("id");
            }
        });
        waitFor(() -> otherId[0] > 0);
        // An edit goes up at once; the new device's sync below sends nothing of its own.
        mine.setNote("mine, edited");
        NoteService.updateNote(context, mine);
        // One update request shows the edit was sent at once, not held for the next sync.
        waitFor(() -> count("/api/notes/update") == 1);

        // Leaves exactly the server's two notes locally, with nothing left over from this device.
        List<Bookmark2> notes = syncAsNewDevice();
        assertEquals(2, notes.size());
        Bookmark2 other = NoteService.getNoteByRemoteId(context, otherId[0]);
        assertEquals("other", other.getNote());
        // userId must still hold the chapter id after the round trip.
        assertEquals(john3.getChapterId(), other.getUserId());
        Bookmark2 edited = NoteService.getNoteByRemoteId(context, mine.getSyncTime());
        assertEquals("mine, edited", edited.getNote());

        // The deletion reaches the server, so a fresh device sync then brings back only the other
        // note.
        NoteService.deleteNote(context, edited);
        waitFor(() -> NoteService.getNoteByRemoteId(context, edited.getSyncTime()) == null);
        notes = syncAsNewDevice();
        assertEquals(1, notes.size());
        assertEquals("other", notes.get(0).getNote());
    }

    @Test
    public void unknownWordsAreLookedUpOnline() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WordPopupWindow popup = new WordPopupWindow(activity);
        popup.show("world", 100, 100);
        waitFor(() -> popup.getContentView().findViewById(R.id.result_text) != null);
        assertEquals("world", ((TextView) popup.getContentView().findViewById(R.id.query_text)).getText().toString());
        assertEquals("n. 世界；地球；世人", ((TextView) popup.getContentView().findViewById(R.id.result_text)).getText().toString());

        // An unknown word must show the error layout instead of a result.
        popup.show("zzzz", 100, 100);
        waitFor(() -> popup.getContentView().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void speechIsFetchedAndPlayed() {
        // Every media source reports a 100 ms duration with no preparation delay, so playback can
        // end and report its code.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // -9 marks that the callback has not run yet, and 0 is the success code asserted below.
        int[] result = {-9};
        TtsManager.getInstance().speak("In the beginning", "en", code -> result[0] = code);
        waitFor(() -> result[0] != -9);
        assertEquals(0, result[0]);
    }

    /**
     * Calls the private static authenticate by reflection, with a null receiver. The uid is unique
     * for each run, so each login makes a new server user.
     */
    private void login() throws Exception {
        AuthInfo info = new AuthInfo();
        info.type = 2;
        info.uid = "openid-" + System.nanoTime();
        info.accessToken = "qq-token";
        int[] result = {-9};
        Method authenticate = AuthManager.class.getDeclaredMethod("authenticate", Context.class, AuthInfo.class, AuthCallback.class);
        authenticate.setAccessible(true);
        authenticate.invoke(null, context, info, (AuthCallback) (error, data) -> result[0] = error);
        waitFor(() -> result[0] != -9);
        assertEquals(0, result[0]);
        assertTrue(AuthManager.isLoggedIn());
    }

    private static Bookmark2 note(Chapter chapter, String content) {
        Bookmark2 note = new Bookmark2();
        note.setUserId(chapter.getChapterId());
        note.setTitle(content + " snapshot");
        note.setNote(content);
        note.setColor(0);
        note.setCreatedAt(System.currentTimeMillis());
        note.setUpdatedAt(System.currentTimeMillis());
        return note;
    }

    /**
     * Finishes when the stored last sync time changes, which marks a completed sync.
     */
    private void sync() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        long last = prefs.getNotesLastSyncTime();
        new NotesCloudSync(new SwipeRefreshLayout(context)).start();
        waitFor(() -> prefs.getNotesLastSyncTime() != last);
    }

    /**
     * Deletes every local note and resets the last sync time to 0, so the next sync fetches
     * everything.
     */
    private List<Bookmark2> syncAsNewDevice() {
        NoteService.deleteAllNotes(context);
        AppPreferences.getInstance(context).setNotesLastSyncTime(0);
        sync();
        return NoteService.getActiveNotes(context, 0);
    }

    /** Requests the stand-in got since the last count whose request line holds path. */
    private static int count(String path) {
        int n = 0;
        try {
            for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
                n += r.getRequestLine().contains(path) ? 1 : 0;
            }
        } catch (InterruptedException e) {
            fail();
        }
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }


    /**
     * Works only on static fields, since the receiver passed is null.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
