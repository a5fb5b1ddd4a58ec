/*
 * Drives the audio features through the screens that start them: activities are built and clicked,
 * the intents they send to PlaybackService are fed through a ServiceController by deliver, and
 * chapter files come from a MockWebServer shared by all tests. setUp gives each test a fresh app,
 * reports every media source as an hour long, empties AudioHelper's static host cache, takes the
 * AudioPlayer singleton, creates the service and drains requests left over from earlier tests.
 * Time moves by idling the main looper with idle, work off that looper is awaited with waitFor,
 * and requests(path) counts and consumes what the server has received since the last call. The
 * service is destroyed after each test so the player's timer stops writing.
 */
package com.meldelin.bible.jobs;

import static com.meldelin.bible.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.DownloadAudioActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.PlayHistoryService;
import com.meldelin.bible.data.history.PreferenceService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;
import com.meldelin.bible.media.ui.PlayerActivity;
import com.meldelin.bible.media.widget.MediaSessionController;
import com.meldelin.lib.downloader.DownloadManager;
import com.meldelin.lib.util.ListUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The audio jobs J24-J29 from the screens that start them, against the stand-in's audio CDN. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AudioJobsTest {

    /**
     * Started once for the class, so its request queue carries over between tests unless drained.
     */
    private static MockWebServer server;
    private Context context;
    /**
     * The singleton the service drives; tests read its state to see what each delivered command
     * did.
     */
    private AudioPlayer player;
    /**
     * Only created, never started by the framework: start commands reach it solely through
     * deliver.
     */
    private ServiceController<PlaybackService> service;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // AppTestSupport.standIn starts the mock server that serves the audio files for this
        // class.
        server = AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        // The databases go to external storage when it is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // freshApp resets the app's data, so playback records and preferences from earlier tests
        // are gone.
        context = AppTestSupport.freshApp();
        // Every chapter file the player prepares lasts an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Hosts found in an earlier test's configuration stay cached per language.
        ((Map<?, ?>) field(AudioHelper.class, null, "hostCache")).clear();
        player = AudioPlayer.getInstance(context);
        service = Robolectric.buildService(PlaybackService.class).create();
        // An empty path matches every request line, so this discards whatever earlier tests left
        // queued; the count is unused.
        requests("");
    }

    @After
    public void stopPlayer() {
        // The player's progress timer outlives the test; without a player it stops writing.
        service.destroy();
    }

    @Test
    public void readerButtonAsksPermissionConfirmsMobileDataPlaysAndPauses() {
        Chapter genesis1 = chapter(1, 1);
        // The reader gets book 1's chapters as its chapter list, so its play button plays chapter
        // 1 of that book.
        SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class, new Intent(context, SentenceListActivity.class)
                .putParcelableArrayListExtra("chapter_list", ListUtils.toArrayList(BibleQueryService.getChaptersOfBook(context, 1)))).setup().get();
        View button = reader.findViewById(R.id.sentence_play_btn);
        // deliver runs any service intents the tap sent; the permission request itself is read
        // back with code 2910, the code the callback below answers.
        button.performClick();
        deliver();
        assertEquals(2910, shadowOf(reader).getLastRequestedPermission().requestCode);

        // The shadow grants the permission, and the activity's result callback is then called
        // directly with the same request code.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reader.onRequestPermissionsResult(2910, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // On mobile data nothing is fetched before the user confirms.
        assertFalse(player.isLoading());
        // Confirming the dialog is what starts the download and playback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isPlaying);
        // No host configured: the CDN default for the player's language, kept in externalFiles/audio.
        String path = "/bible/mp3/" + AudioHelper.getLanguage() + "/01-1.mp3";
        // Exactly one request for this file: the chapter was fetched once, and the draining in
        // requests also clears the queue for later counts.
        assertEquals(1, requests(path));
        // The local file name is derived from the full URL, so the URL is rebuilt from the default
        // host plus the path.
        File file = AudioHelper.getAudioFileByUrl("https://cdn.appmaker.example" + path);
        assertTrue(file.exists());
        assertEquals(context.getExternalFilesDir("audio"), file.getParentFile());

        // Two simulated seconds on the main looper let the progress timer save a position of at
        // least 2000 ms.
        idle(2000);
        waitFor(() -> PlayHistoryService.getPlaybackRecord(context, genesis1) != null
                && PlayHistoryService.getPlaybackRecord(context, genesis1).getProgress() >= 2000);
        // The same reader button toggles: with the chapter playing, it pauses.
        button.performClick();
        assertTrue(player.isPaused());
    }

    @Test
    public void homeIconOpensThePlayerOnTheLastChapterThenSeeksSkipsAndPauses() {
        // With the permission granted and Wi-Fi active, playback starts with no permission request
        // or mobile-data dialog.
        storageOnWifi();
        Chapter john3 = chapter(43, 3);
        // A saved position of 90000 ms in an hour-long chapter; the player is expected to resume
        // there, not from zero.
        PlayHistoryService.savePlayPosition(context, john3, 3600000, 90000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home play button opens PlayerActivity rather than playing in place.
        home.findViewById(R.id.player_play_btn).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());

        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        // Building the screen sends its play intent to the service, which only runs once
        // delivered.
        deliver();
        waitFor(player::isPlaying);
        assertEquals(john3.getChapterId(), player.getChapter().getChapterId());
        TextView title = screen.findViewById(R.id.title_text);
        assertEquals(AudioHelper.getChapterTitle(john3), title.getText().toString());
        waitFor(() -> player.getPosition() >= 90000);

        SeekBar bar = screen.findViewById(R.id.player_seekbar);
        // The bar's maximum is set from the prepared duration, 3600000 ms, so seeking must wait
        // for it.
        waitFor(() -> bar.getMax() == 3600000);
        // setProgress alone does not seek; the seek happens in the release callback, here to
        // 1800000 ms, halfway through.
        bar.setProgress(1800000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> player.getPosition() >= 1800000);

        screen.findViewById(R.id.player_previous_btn).performClick();
        deliver();
        // Previous from chapter 3 is expected to reach chapter 1 of book 43, with the title
        // updated to match.
        waitFor(() -> player.isPlaying() && player.getChapterId() == chapter(43, 1).getChapterId());
        assertEquals(AudioHelper.getChapterTitle(chapter(43, 1)), title.getText().toString());
        // Lets the posted work from the previous change run before the next click.
        idle(100);
        screen.findViewById(R.id.player_next_btn).performClick();
        deliver();
        waitFor(() -> player.isPlaying() && player.getChapterId() == john3.getChapterId());
        idle(100);
        // On a playing chapter the play button pauses, as the reader button does.
        screen.findViewById(R.id.player_play_btn).performClick();
        deliver();
        assertTrue(player.isPaused());
    }

    @Test
    public void innerScreensBarOpensThePlayerButTheDownloadsScreenHasNone() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu opens a popup window; the short idle lets it show before its bookmarks row is
        // clicked.
        home.findViewById(R.id.action_menu_btn).performClick();
        idle(10);
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.menu_bookmarks).performClick();
        Activity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View bar = bookmarks.findViewById(R.id.player_bar_play_btn);
        // Inner screens carry a player bar whose button opens PlayerActivity like the home icon.
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Intent open = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());

        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        screen.findViewById(R.id.player_playlist_btn).performClick();
        // Lets the playlist panel appear so its download button can be clicked.
        idle(100);
        screen.findViewById(R.id.player_playlist_download_btn).performClick();
        Activity downloads = Robolectric.buildActivity(DownloadAudioActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The downloads screen's layout has no player bar view at all.
        assertNull(downloads.findViewById(R.id.player_bar_play_btn));
    }

    @Test
    public void playlistRowPlaysItsChapterAndTheSpinnerListsAnotherBook() {
        storageOnWifi();
        // Opened with no intent extras, the playlist shows book 1, whose two rows are chapters 1
        // and 2 here.
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        screen.findViewById(R.id.player_playlist_btn).performClick();
        ListView list = screen.findViewById(R.id.player_playlist_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second chapter; the click sends a play intent that deliver runs.
        list.performItemClick(null, 1, 1);
        deliver();
        waitFor(() -> player.isPlaying() && player.getChapterId() == chapter(1, 2).getChapterId());

        Spinner books = screen.findViewById(R.id.player_playlist_bible_spinner);
        // The second spinner entry lists a book with a single row, book 19 chapter 23.
        books.setSelection(1);
        idle(100);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        deliver();
        waitFor(() -> player.isPlaying() && player.getChapterId() == chapter(19, 23).getChapterId());
    }

    @Test
    public void sleepTimerChosenOnThePlayerPausesPlaybackWhenItEnds() {
        storageOnWifi();
        PlaybackService.playChapter(context, chapter(43, 3), 0);
        deliver();
        waitFor(player::isPlaying);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        screen.findViewById(R.id.player_timer_btn).performClick();
        ListView list = screen.findViewById(R.id.player_playlist_listview);
        // The timer button reuses the playlist list for 7 timer choices.
        assertEquals(7, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        // Row 1 ends after ten minutes: still playing at 540000 ms, paused by 601000 ms.
        idle(9 * 60000);
        assertTrue(player.isPlaying());
        idle(61000);
        assertTrue(player.isPaused());
        ImageView play = screen.findViewById(R.id.player_play_btn);
        // After the timer pauses, the screen's play button shows the start icon again.
        assertEquals(R.drawable.player_home_icon_start, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadedChaptersPlayWithoutNetwork() {
        storageOnWifi();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        screen.findViewById(R.id.player_playlist_btn).performClick();
        idle(100);
        screen.findViewById(R.id.player_playlist_download_btn).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        DownloadAudioActivity downloads = Robolectric.buildActivity(DownloadAudioActivity.class, open).setup().get();
        ListView rows = downloads.findViewById(R.id.download_subtitle_list);
        // Two rows, for chapters 1 and 2 of book 1.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.download_audio_btn).performClick();
        String first = AudioHelper.createAudioItem(chapter(1, 1)).getPath();
        // Waits until DownloadManager reports state 6 for the first chapter's URL before starting
        // the whole-book download.
        waitFor(() -> DownloadManager.getInstance().getState(first) == 6);
        downloads.findViewById(R.id.download_audio_whole_btn).performClick();
        String second = AudioHelper.createAudioItem(chapter(1, 2)).getPath();
        waitFor(() -> DownloadManager.getInstance().getState(second) == 6);
        // Only two files were fetched in total, so the whole-book download skipped the chapter
        // already on disk.
        assertEquals(2, requests(".mp3"));
        idle(100);
        // A downloaded chapter's row hides its download button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.download_audio_btn).getVisibility());

        // No active network: only files already on disk can play.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PlaybackService.playChapter(context, chapter(1, 2), 0);
        deliver();
        // The downloaded chapter plays at once, with nothing fetched.
        assertTrue(player.isPlaying());
        // A chapter never downloaded cannot play offline.
        PlaybackService.playChapter(context, chapter(19, 23), 0);
        deliver();
        idle(100);
        // The undownloaded chapter shows the network error toast and sends no request.
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(".mp3"));
    }

    @Test
    public void notificationMediaSessionAndHeadsetKeysDriveTheService() throws Exception {
        storageOnWifi();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        // The service is registered to run without a screen.
        context.getPackageManager().getServiceInfo(new ComponentName(context, PlaybackService.class), 0);
        PlaybackService.playChapter(context, chapter(43, 1), 0);
        deliver();
        waitFor(player::isPlaying);

        // The playback notification is posted under id 3012.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(3012);
        // Tapping the notification opens PlayerActivity.
        assertEquals(PlayerActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The notification's views, shown in a window as the status bar would.
        Activity bar = Robolectric.setupActivity(Activity.class);
        // apply inflates the notification's RemoteViews into a real view tree, so its buttons can
        // be clicked like the status bar's.
        View views = shown.contentView.apply(bar, new FrameLayout(bar));
        bar.setContentView(views);
        assertEquals(AudioHelper.getChapterTitle(chapter(43, 1)), ((TextView) views.findViewById(R.id.notification_sub_title_text)).getText().toString());
        views.findViewById(R.id.notification_next_btn).performClick();
        // The button only sends an intent to the service; command reads it back instead of running
        // it.
        assertEquals("Next", command());

        // The lock screen's "previous", as the system hands it to the session's callback.
        Object session = field(MediaSessionController.class, field(AudioPlayer.class, player, "playerWidget"), "session");
        Object handler = field(MediaSession.class, ((MediaSessionCompat) session).getMediaSession(), "mCallback");
        ((MediaSession.Callback) field(handler.getClass(), handler, "mCallback")).onSkipToPrevious();
        assertEquals("Previous", command());

        // Held a second: previous. Two quick presses: play/pause, then next.
        key(KeyEvent.ACTION_DOWN);
        // A 1200 ms hold between down and up counts as a long press.
        idle(1200);
        key(KeyEvent.ACTION_UP);
        assertEquals("Previous", command());
        // A one-second gap keeps the next press from pairing with the long press.
        idle(1000);
        key(KeyEvent.ACTION_DOWN);
        key(KeyEvent.ACTION_UP);
        assertEquals("Pause", command());
        // The second press comes 200 ms after the first, within the double-press window, so it
        // yields Next.
        idle(200);
        key(KeyEvent.ACTION_DOWN);
        key(KeyEvent.ACTION_UP);
        assertEquals("Next", command());
    }

    @Test
    public void audioUrlComesFromConfigThenHostsThenStoredHostsThenTheCdn() {
        Chapter psalm23 = chapter(19, 23);
        // With no host configured anywhere, the default host is used, with the version in the path
        // and the file named book-chapter, here 19-23.
        AppPreferences.setPlayerBibleVersion("niv");
        assertEquals("https://cdn.appmaker.example/bible/mp3/niv/19-23.mp3", AudioHelper.createAudioItem(psalm23).getPath());
        // Stored hosts are JSON keyed by version and override the default host for that version.
        PreferenceService.putValue(context, "bible_audio_hosts", "{\"niv\":\"https://kv.example/niv/\",\"kjv\":\"https://kv.example/kjv/\"}");
        assertEquals("https://kv.example/niv/19-23.mp3", AudioHelper.createAudioItem(psalm23).getPath());

        AppPreferences.setPlayerBibleVersion("kjv");
        SharedPreferences config = context.getSharedPreferences("online_config", Context.MODE_PRIVATE);
        // A host in the online config's audio_url_hosts wins over the stored hosts for kjv.
        config.edit().putString("audio_url_hosts", "{\"kjv\":\"https://hosts.example/kjv/\"}").commit();
        assertEquals("https://hosts.example/kjv/19-23.mp3", AudioHelper.createAudioItem(psalm23).getPath());
        // With use_local set, the chapter title's JSON value becomes the file path: a relative
        // value is joined to the config's host.
        config.edit().putString("audio_url_config", "{\"use_local\":1,\"host\":\"https://local.example/\"}").commit();
        psalm23.setTitle("{\"hhb\":\"ps/23.mp3\"}");
        assertEquals("https://local.example/ps/23.mp3", AudioHelper.createAudioItem(psalm23).getPath());
        // An absolute value in the title is used as the URL unchanged.
        psalm23.setTitle("{\"hhb\":\"https://other.example/ps/23.mp3\"}");
        assertEquals("https://other.example/ps/23.mp3", AudioHelper.createAudioItem(psalm23).getPath());
    }

    @Test
    public void deniedOrCancelledStoragePermissionClosesTheReader() {
        // A cancelled request answers with no results.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            SentenceListActivity reader = Robolectric.buildActivity(SentenceListActivity.class, new Intent(context, SentenceListActivity.class)
                    .putParcelableArrayListExtra("chapter_list", ListUtils.toArrayList(BibleQueryService.getChaptersOfBook(context, 19)))).setup().get();
            reader.findViewById(R.id.sentence_play_btn).performClick();
            deliver();
            reader.onRequestPermissionsResult(2910, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, results);
            idle(10);
            assertTrue(reader.isFinishing());
            assertEquals(context.getString(R.string.player_storage_permission_denied), ShadowToast.getTextOfLatestToast());
        }
        // Neither attempt fetched any audio.
        assertEquals(0, requests(".mp3"));
    }

    @Test
    public void unwritableOrUnplayableAudioSaysSoAndDoesNotPlay() {
        storageOnWifi();
        Chapter john1 = chapter(43, 1);
        File audio = AudioHelper.getAudioFile(AudioHelper.createAudioItem(john1));
        // The download's .tmp file cannot be written.
        File tmp = new File(audio.getParentFile(), audio.getName() + ".tmp");
        // A non-empty directory at the .tmp path can be neither written as a file nor removed by
        // File.delete, which fails on non-empty directories.
        assertTrue(new File(tmp, "in-the-way").mkdirs());
        PlaybackService.playChapter(context, john1, 0);
        deliver();
        // Loading ends with the interrupted-download toast and no audio file left behind.
        waitFor(() -> !player.isLoading());
        assertEquals(context.getString(R.string.download_audio_interrupted), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.exists());

        // A downloaded file the player cannot prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        PlaybackService.playChapter(context, chapter(43, 3), 0);
        deliver();
        // Waits until the player has moved to this chapter and finished loading before reading the
        // toast.
        waitFor(() -> player.getChapterId() == chapter(43, 3).getChapterId() && !player.isLoading());
        idle(100);
        assertEquals(context.getString(R.string.player_play_failed), ShadowToast.getTextOfLatestToast());
        // A later play command must not start the chapter that failed to prepare.
        PlaybackService.play(context);
        deliver();
        assertFalse(player.isPlaying());
    }

    private void storageOnWifi() {
        // Grants storage access and sets an active Wi-Fi network, so playback needs neither the
        // permission request nor the mobile-data dialog.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A headset hook key event, sent as the system sends media buttons. */
    private void key(int action) {
        // setPackage limits the broadcast to this app's receivers, as a media button delivered to
        // it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
        // Lets the receiver run on the main looper before the next step.
        idle(10);
    }

    /** The command of the one intent sent to PlaybackService since the last call. */
    private String command() {
        Intent sent = shadowOf((Application) context).getNextStartedService();
        // Fails if more than one intent was sent, then strips the common prefix so only the
        // command's last part is compared.
        assertNull(shadowOf((Application) context).getNextStartedService());
        return sent.getStringExtra("command").substring("com.meldelin.bible.remote.".length());
    }

    /**
     * Reads a private field by reflection; owner is null for static fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private Chapter chapter(long book, int number) {
        return BibleQueryService.getChapterByNumber(context, book, number);
    }

    /** Runs the intents the app sent to PlaybackService through the service. */
    private void deliver() {
        // Drains the started-service queue, running each intent through the service in order;
        // flags are 0 and the start id is 1.
        for (Intent i; (i = shadowOf((Application) context).getNextStartedService()) != null; ) {
            service.withIntent(i).startCommand(0, 1);
        }
    }

    private static int requests(String path) {
        int n = 0;
        try {
            // takeRequest returns null after 200 ms with nothing queued, so the loop consumes
            // every request received so far, matching or not.
            for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
                n += r.getRequestLine().contains(path) ? 1 : 0;
            }
        } catch (InterruptedException e) {
            // An interrupted wait fails the test rather than returning a partial count.
            fail();
        }
        return n;
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
