/*
 * Covers the settings-side jobs under Robolectric: choices stored from settings rows, the about
 * screen under the night theme, feedback sent and reloaded, the donate image saved to pictures,
 * the debug tools and the update check. Each test starts from a new application context. Screens
 * are reached by clicking a row, idling, checking the class in the recorded intent and building
 * that activity from the intent. Preferences, DAOs and shadow records (toasts, dialogs, media
 * scans) carry the results between screens and the assertions. The update check is fed by a JSON
 * string written into shared preferences before each click.
 */
package com.meldelin.bible.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.avos.avoscloud.feedback.Comment;
import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.AboutActivity;
import com.meldelin.bible.activity.DebugActivity;
import com.meldelin.bible.activity.DonateActivity;
import com.meldelin.bible.activity.FeedbackActivity;
import com.meldelin.bible.activity.MyActivity;
import com.meldelin.bible.activity.SettingsActivity;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.SentenceDao;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.e.nightmode.NightModeHelper;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.helper.DebugPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** J34-J39: settings (with about), feedback, donate, debug tools, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Context for the current test; preferences, DAOs and the cache directory are all taken from
     * it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
    }

    /** ButterKnife lets taps through again from a main-looper post, which the test's end would drop. */
    @After
    public void enableClicksForTheNextTest() {
        idle();
    }

    /** Opens the screen the activity started last from the row clicked on it. */
    private static <T extends Activity> T follow(Activity from, int rowId, Class<T> type) {
        // The click and idle must come before reading the intent, and the class check fails the
        // test if the row started a different screen.
        from.findViewById(rowId).performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int index) {
        // Clicks an item of the most recently shown AlertDialog list, then idles so the choice's
        // posted follow-up work runs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowsStoreChoicesAndTheNextScreenTakesTheNightTheme() {
        Activity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        SettingsActivity settings = follow(my, R.id.settings_layout, SettingsActivity.class);
        AppPreferences prefs = AppPreferences.getInstance(context);

        settings.findViewById(R.id.settings_show_mode_text).performClick();
        pick(3);
        assertEquals(3, prefs.getBibleShowMode());
        // The row's own text updates to show the chosen mode's label.
        assertTrue(text(settings, R.id.settings_show_mode_text).contains(settings.getString(R.string.settings_show_mode_en)));
        // Lets the previous click's posted re-enable run; without it the next row's tap would be
        // dropped.
        idle();
        settings.findViewById(R.id.settings_english_version_text).performClick();
        pick(1);
        assertEquals("niv", AppPreferences.getEnglishBibleVersion());
        // After switching to NIV, the DAO's English text for sentence 1 comes from that version.
        assertTrue(DaoManager.getSentenceDao(context).load(1L).getEnglish().startsWith("In the beginning, God"));
        idle();
        settings.findViewById(R.id.settings_player_version_text).performClick();
        pick(1);
        // The player version is stored apart from the reading version, so index 1 here gives kjv
        // while reading stays on niv.
        assertEquals("kjv", AppPreferences.getPlayerBibleVersion());
        ((CheckBox) settings.findViewById(R.id.settings_word_mean_checkbox)).performClick();
        assertTrue(prefs.isShowWordMeanWhileReading());

        idle();
        settings.findViewById(R.id.settings_theme_text).performClick();
        pick(1);
        // Choosing index 1 sets night mode, which the next activity created takes up.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, NightModeHelper.getNightMode());
        AboutActivity about = follow(settings, R.id.settings_about_layout, AboutActivity.class);
        TypedValue bar = new TypedValue();
        about.getTheme().resolveAttribute(R.attr.actionMenuBackground, bar, true);
        // The about screen, created after the change, resolves the menu bar attribute to the dark
        // bar colour.
        assertEquals(about.getColor(R.color.bar_dark), bar.data);
        assertEquals(about.getString(R.string.about_version, "1.0"), text(about, R.id.about_version));
    }

    @Test
    public void feedbackSendsTextAndAnImageAndKeepsTheContact() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FeedbackActivity feedback = follow(settings, R.id.settings_feedback_layout, FeedbackActivity.class);
        ListView list = feedback.findViewById(R.id.feedback_list_view);

        ((EditText) feedback.findViewById(R.id.feedback_content_input)).setText("  Thanks  ");
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        idle();
        assertEquals("", text(feedback, R.id.feedback_content_input));
        // After sending, the input is cleared and the list holds two entries, with the sent text
        // at position 1.
        assertEquals(2, list.getAdapter().getCount());

        feedback.findViewById(R.id.feedback_add_image_btn).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // The image picker uses the same request code as the reading background picker.
        assertEquals(5681, pick.requestCode);
        File image = new File(context.getCacheDir(), "shot.png");
        // An empty file is enough; only its URI is returned to the activity.
        new FileOutputStream(image).close();
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();

        // The hint row reveals the contact input, and commit stores its trimmed value.
        feedback.findViewById(R.id.feedback_write_contact_hint_layout).performClick();
        ((EditText) feedback.findViewById(R.id.feedback_contact_input)).setText(" me@example.org ");
        idle();
        feedback.findViewById(R.id.feedback_contact_commit_btn).performClick();
        idle();

        // A second instance built without an intent shows the stored conversation: entry 0, the
        // text at 1 and the image at 2.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView shown = again.findViewById(R.id.feedback_list_view);
        assertEquals(3, shown.getChildCount());
        assertEquals("Thanks", ((TextView) shown.getChildAt(1).findViewById(R.id.feedback_content)).getText().toString());
        assertEquals(View.VISIBLE, shown.getChildAt(2).findViewById(R.id.feedback_image).getVisibility());
        String kept = ((Comment) shown.getAdapter().getItem(2)).getAttachment().getUrl();
        // The kept attachment URL is a URI whose path exists on disk.
        assertTrue(new File(Uri.parse(kept).getPath()).exists());
        again.findViewById(R.id.feedback_write_contact_hint_layout).performClick();
        // The contact comes back trimmed when the input is shown again.
        assertEquals("me@example.org", text(again, R.id.feedback_contact_input));
    }

    @Test
    public void donateQrCodeIsSavedToPicturesAndScanned() {
        Activity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        DonateActivity donate = follow(my, R.id.settings_donate_layout, DonateActivity.class);
        // A long press on the image opens a popup with a save button.
        donate.findViewById(R.id.qrcode_donate_wechat).performLongClick();
        PopupWindow menu = shadowOf(donate.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.save_btn).performClick();
        idle();
        // The save writes a non-empty JPEG to public pictures, passes its path to the media
        // scanner and dismisses the popup.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "qrcode_donate_wechat.jpg");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertFalse(menu.isShowing());
    }

    @Test
    public void debugToolsFixQuotesExportUserDbAndKeepTheReleaseHost() throws Exception {
        SentenceDao dao = DaoManager.getSentenceDao(context);
        Sentence light = dao.load(3L);
        // Verse 3's Chinese text gets its quote marks in reversed order, closing mark first; verse
        // 1, which has none, acts as the control.
        light.setChineseSource("神说：”要有光“");
        dao.update(light);
        // Gets the history DAO before the debug screen opens; the export below compares the length
        // of user.db with its copy.
        DaoManager.getHistoryDao(context);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        DebugActivity debug = follow(settings, R.id.settings_debug_layout, DebugActivity.class);

        debug.findViewById(R.id.verify_sentence_btn).performClick();
        // The check finishes asynchronously. This polls up to 100 times, 20 ms apart (about 2 s),
        // idling each time until info_text shows the done string.
        for (int i = 0; i < 100 && !text(debug, R.id.info_text).equals(debug.getString(R.string.done)); i++) {
            Thread.sleep(20);
            idle();
        }
        // detachAll clears the DAO's identity scope, so load reads the rows back from the database
        // instead of returning the entity changed above.
        dao.detachAll();
        // The pair now reads in the usual order, and verse 1 is unchanged.
        assertEquals("神说：“要有光”", dao.load(3L).getChineseSource());
        assertEquals("起初，神创造天地。", dao.load(1L).getChineseSource());

        idle();
        debug.findViewById(R.id.debug_export_db_btn).performClick();
        // The exported copy must match the user database byte count.
        assertEquals(debug.getDatabasePath("user.db").length(), DbFileUtils.getExportFile(debug, "user.db").length());

        // The host choice is kept only while DebugPrefs is enabled; this build keeps the release host.
        ((RadioButton) debug.findViewById(R.id.debug_host_type_debug)).performClick();
        ((EditText) debug.findViewById(R.id.debug_host_type_custom_input)).setText(" http://10.0.2.2/ ");
        assertEquals(0, DebugPrefs.getInstance().getHostType(debug));
        assertTrue(((RadioButton) debug.findViewById(R.id.debug_host_type_release)).isChecked());
        // The custom URL is stored all the same, trimmed of its surrounding spaces.
        assertEquals("http://10.0.2.2/", DebugPrefs.getInstance().getHostUrl(debug));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndOpensItsUrl() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_update_layout).performClick();
        idle();
        // With no update_info stored, the check shows the up-to-date toast and no dialog.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The installed version code is 1: the same code is no update.
        setUpdateInfo("{\"version_code\":1,\"version_name\":\"1.0\"}");
        // Clears the earlier toast so the next assertion can only match one from this click.
        ShadowToast.reset();
        settings.findViewById(R.id.settings_update_layout).performClick();
        idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version code 9 is above the installed 1, so a dialog shows the version name in its title
        // and update_msg as its message. The positive button opens the URL with ACTION_VIEW.
        setUpdateInfo("{\"version_code\":9,\"version_name\":\"1.9.3\",\"update_msg\":\"Faster verse search\","
                + "\"url\":\"https://dl.host.example/bible-193.apk\"}");
        settings.findViewById(R.id.settings_update_layout).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.9.3"));
        assertEquals("Faster verse search", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://dl.host.example/bible-193.apk", view.getDataString());
    }

    private void setUpdateInfo(String json) {
        // commit writes update_info into the online_config file synchronously, so the next click's
        // check already sees it.
        context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("update_info", json).commit();
    }
}
