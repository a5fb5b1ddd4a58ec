/*
 * Tests the home screen's history card, announcement banner and background syncs, and word look-up
 * and speech in the reader, with built activities against the shared MockWebServer. home opens
 * MainActivity and waits until its syncs have stored the audio hosts and reached correction id 6,
 * so each test that opens home starts with that work finished. click and tap idle the main looper
 * for 50 ms after each action, and results from the network side are awaited with waitFor or read
 * from the server's recorded requests by request.
 */
package com.meldelin.bible.jobs;

import static com.meldelin.bible.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.AnnouncementActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.MyActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.activity.WebViewActivity;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.AnnouncementHelper;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.data.history.PreferenceService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.social.oauth.AuthManager;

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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home screen's card, banner and background syncs, and word look-up and speech in the reader. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeAndWordJobsTest {

    private static MockWebServer server;
    private Context context;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        // freshApp resets the app's data for each test, so history, settings and announcement
        // states start empty.
        context = AppTestSupport.freshApp();
    }

    /** J30, J40: opening the app fetches the audio hosts and writes the verse corrections. */
    @Test
    public void homeScreenRefreshesAudioHostsAndVerseText() throws Exception {
        home();
        String hosts = PreferenceService.getValue(context, "bible_audio_hosts");
        // The kjv entry of the stored hosts JSON comes from the server's response during the home
        // screen's sync.
        assertEquals("https://media.appmaker.example/bible/kjv/", new JSONObject(hosts).getString("kjv"));
        Chapter genesis1 = BibleQueryService.getChapterByNumber(context, 1, 1);
        // Verse 3 of book 1 chapter 1 reads with the correction applied by the sync, not as
        // bundled in bible.db.
        assertEquals("神说：“要有光。”就有了光。", BibleQueryService.getSentence(context, genesis1, 3).getChineseSource());
    }

    /** J11: the card names the last verse read, opens the reader there, and the close button hides it. */
    @Test
    public void historyCardResumesReading() {
        Chapter psalm23 = BibleQueryService.getChapterByNumber(context, 19, 23);
        // History at verse 2 of book 19 chapter 23 is what the card should name.
        HistoryHelper.recordHistory(context, BibleQueryService.getSentence(context, psalm23, 2), 0);
        Activity home = home();
        View card = home.findViewById(R.id.history_shown_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        String subtitle = ((TextView) home.findViewById(R.id.history_shown_subtitle_text)).getText().toString();
        // The subtitle begins with the book name, then chapter:verse.
        assertTrue(subtitle, subtitle.startsWith("Psalms 23:2 "));

        click(card);
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(SentenceListActivity.class.getName(), reader.getComponent().getClassName());
        List<Chapter> chapters = reader.getParcelableArrayListExtra("chapter_list");
        // The reader gets a chapter list plus an index into it; the -1 defaults make a missing
        // extra fail the lookup.
        assertEquals(psalm23.getChapterId(), chapters.get(reader.getIntExtra("chapter_position", -1)).getChapterId());
        // sentence_num carries the verse to open at, 2 here.
        assertEquals(2, reader.getIntExtra("sentence_num", -1));

        click(home.findViewById(R.id.history_close_btn));
        // The close button hides the card on the spot.
        assertEquals(View.GONE, card.getVisibility());
    }

    /** J11: no card without history, nor with the setting off. */
    @Test
    public void historyCardNeedsHistoryAndTheSetting() {
        // The first home, with no history yet, shows no card.
        assertEquals(View.GONE, home().findViewById(R.id.history_shown_layout).getVisibility());
        Chapter psalm23 = BibleQueryService.getChapterByNumber(context, 19, 23);
        HistoryHelper.recordHistory(context, BibleQueryService.getSentence(context, psalm23, 1), 0);
        // History now exists, but with the setting off the card stays hidden.
        AppPreferences.getInstance(context).setShowHistoryInHome(false);
        assertEquals(View.GONE, home().findViewById(R.id.history_shown_layout).getVisibility());
    }

    /** J12: tapping the banner opens the announcement's own page and it does not show again. */
    @Test
    public void announcementBannerOpensTheDetail() {
        Activity home = home();
        View banner = home.findViewById(R.id.announcement_banner_layout);
        // The banner shows only after the announcement arrives from the server.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.announcement_banner_text));
        assertEquals(View.GONE, banner.getVisibility());
        // Opening the banner saves state for announcement 7, so it is no longer pending.
        assertFalse(AnnouncementHelper.isAnnouncementPending(context, 7));

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AnnouncementActivity.class, detail).setup().get();
        assertEquals("笔记云同步已开放", ((TextView) page.findViewById(R.id.announcement_title_text)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.announcement_detail_text)).getText().toString().startsWith("登录后"));
    }

    /** J12: a signed-in user's announcement is a web page: the banner opens it under its title. */
    @Test
    public void webAnnouncementOpensItsPage() {
        Activity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The settings login row opens a dialog; its login button signs in against the mock
        // server.
        click(my.findViewById(R.id.settings_login_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.login_qq_btn));
        // The banner is opened only after sign-in, so the signed-in user's announcement is the one
        // fetched.
        waitFor(AuthManager::isLoggedIn);
        Activity home = home();
        waitFor(() -> home.findViewById(R.id.announcement_banner_layout).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.announcement_banner_text));

        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("笔记同步使用说明", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        WebView view = page.findViewById(R.id.web_view);
        // The web page loads the announcement's URL and the title bar shows its title.
        assertEquals("https://www.host.example/help/notes-sync.html", shadowOf(view).getLastLoadedUrl());
        // Sign-in is static state and would carry over to later tests.
        AuthManager.logout();
    }

    /** J13, J14: with word meanings on, a tapped English word shows its dict.db entry, whose sound button speaks it. */
    @Test
    public void tappedWordShowsItsMeaningAndIsSpoken() throws Exception {
        // An array lets the lambda set the flag; the provider is asked for media info when a sound
        // is prepared, so this records that playback began.
        boolean[] played = {false};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = true;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        AppPreferences.getInstance(context).setShowWordMeanWhileReading(true);
        AppPreferences.setEnglishBibleVersion("niv");
        // start only sends an intent; the shadow's next started activity supplies it to the built
        // reader.
        SentenceListActivity.start(context, BibleQueryService.getChaptersOfBook(context, 1L), 0);
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        Activity reader = Robolectric.buildActivity(SentenceListActivity.class, intent).setup().get();
        idle();
        ListView list = reader.findViewById(R.id.list);
        // Genesis 1:3 in the NIV begins with "God": the tap lands on it however text is measured.
        TextView english = list.getChildAt(2).findViewById(R.id.sentence_e);
        // The tap needs a laid-out, spanned text, so this waits for both.
        waitFor(() -> english.getText() instanceof Spanned && english.getLayout() != null);

        // Offset 1 is inside the first word.
        tap(english, 1);
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("God", ((TextView) content.findViewById(R.id.query_text)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.result_text)).getText().toString().contains("上帝"));
        // "God" and then its lower case "god" are both in dict.db.
        assertEquals(2, ((ViewGroup) content.findViewById(R.id.dict_result_layout)).getChildCount());

        click(content.findViewById(R.id.us_sound_layout));
        waitFor(() -> played[0]);
        // The sound button's request carries the word as the text parameter, with req and type
        // naming the speech request.
        RecordedRequest tts = request("text=God");
        assertEquals("tts", tts.getRequestUrl().queryParameter("req"));
        assertEquals("dict_en", tts.getRequestUrl().queryParameter("type"));
    }

    /** Opens the home screen and lets its background syncs finish, so none outlives the test. */
    private Activity home() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on two effects of the syncs: stored audio hosts and the last correction id
        // reaching 6.
        waitFor(() -> PreferenceService.getValue(context, "bible_audio_hosts") != null
                && AppPreferences.getInstance(context).getLastCorrectId() == 6);
        return home;
    }

    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the offset's horizontal position plus left padding; y is the middle of its line
        // plus top padding, so a line from 0 to 40 with 8 padding gives y = 28.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(view.performClick());
        idle();
    }

    /** The first request the stand-in got whose request line holds part. */
    private static RecordedRequest request(String part) throws InterruptedException {
        // Waits up to 5 s for each request; non-matching ones are consumed and skipped.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestLine().contains(part)) {
                return r;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no request " + part);
        return null;
    }

    private static void idle() {
        // 50 ms of main-looper time runs the posted work a click or tap starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

}
