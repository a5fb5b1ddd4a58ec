/*
 * Checks DownloadManager against a local MockWebServer: a 100000-byte response must land byte for
 * byte in the file AudioHelper maps its URL to, and a 404 must end as an error. The anonymous
 * listener writes starts, completions and errors into events and counts finished downloads.
 * waitFor polls that count while idling the Robolectric main looper, so any callbacks posted there
 * are run. The state codes are checked before, during and after each download.
 */
package com.meldelin.lib.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldelin.bible.media.core.AudioHelper;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final StringBuilder events = new StringBuilder();
    /**
     * Counts completions and errors alike; waitFor stops once it reaches the number of downloads
     * started.
     */
    private int finished;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(String url) {
            events.append("start;");
        }

        @Override
        public void onProgress(String url, int progress) {
            // Only progress 100 is recorded, so the event string does not depend on how the body
            // was split into chunks.
            if (progress == 100) {
                events.append("100;");
                finished++;
            }
        }

        @Override
        public void onError(String url, int type, String message) {
            events.append("error ").append(type).append(";");
            finished++;
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsIntoThePlayersFileAndReportsStates() throws Exception {
        // Casting i to byte makes the bytes cycle with period 256, so a chunk written at the wrong
        // offset fails the comparison.
        byte[] audio = new byte[100000];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) i;
        server.enqueue(new MockResponse().setBody(new Buffer().write(audio)));
        // MockWebServer serves queued responses in arrival order whatever the path, so the test
        // relies on the first download making exactly one request before the second starts.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/mp3/zh/01-1.mp3").toString();
        String missing = server.url("/mp3/zh/01-2.mp3").toString();
        DownloadManager manager = DownloadManager.getInstance();

        assertEquals(0, manager.getState(url));
        manager.enqueue(url, listener);
        // Checked right after enqueue, before the main looper has been idled.
        assertEquals(2, manager.getState(url));
        waitFor(1);
        assertEquals(6, manager.getState(url));
        File file = AudioHelper.getAudioFileByUrl(url);
        assertTrue(java.util.Arrays.equals(audio, Files.readAllBytes(file.toPath())));
        assertEquals("start;100;", events.toString());

        manager.enqueue(missing, listener);
        waitFor(2);
        // After the failed download the state is again 0, as for a URL never enqueued.
        assertEquals(0, manager.getState(missing));
        assertEquals("start;100;start;error 404;", events.toString());
    }

    /** Runs the main looper until that many downloads have ended (at most 10 s). */
    private void waitFor(int count) throws InterruptedException {
        // On timeout the loop just ends and the asserts after it fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (finished < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
