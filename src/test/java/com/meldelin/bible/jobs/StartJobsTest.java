/*
 * Robolectric tests drive the app's start-up from the launcher to the home screen. SplashActivity
 * asks for two permissions and, once both are granted, copies the database assets and starts
 * MainActivity. The tests then check MainActivity's tabs, back handling, overflow menu and licence
 * dialog, and the analytics lines it logs. Each test starts from the app state
 * AppTestSupport.freshApp returns, after the class-wide standIn call. The helpers advance the main
 * looper in 50 ms steps with short real sleeps, so background work such as the database copy can
 * finish between checks.
 */
package com.meldelin.bible.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelin.bible.AppTestSupport;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.HistoryActivity;
import com.meldelin.bible.activity.MainActivity;
import com.meldelin.bible.activity.MyActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.SearchActivity;
import com.meldelin.bible.activity.SplashActivity;
import com.meldelin.bible.fragment.MainFragment;
import com.meldelin.bible.fragment.MyFragment;
import com.meldelin.bible.fragment.SquareFragment;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.helper.ResourceCopier;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J1 launch and first-run set-up, J2 home shell, J41 licence check and analytics. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobsTest {

    /**
     * Order matters: assertArrayEquals compares element by element, and each grant-result array
     * below is indexed against this one, so index 1 is the storage permission.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Replaced before every test by setUp.
     */
    private Context context;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once, before any test in the class.
        AppTestSupport.standIn();
    }

    @Before
    public void setUp() throws Exception {
        // The launcher test deletes bible.db and asserts that the delete succeeded, so it relies
        // on this state already holding the copied file.
        context = AppTestSupport.freshApp();
    }

    /** The start command of README.md: launcher, then the home screen, printed. */
    @Test
    public void launcherCopiesDatabasesAndOpensHome() throws Exception {
        // Removing bible.db makes the launcher copy it again, which the length check after the
        // hand-off then proves.
        File bibleDb = DbFileUtils.getDbFile(context, "bible.db");
        assertTrue(bibleDb.delete());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request the splash made during setup; its requestCode must be echoed back for the
        // result to be accepted.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);
        System.out.println("Launcher: asks for " + String.join(", ", asked.requestedPermissions));

        // Both entries are 0, which is PackageManager.PERMISSION_GRANTED, so the splash goes on to
        // copy and open home.
        splash.onRequestPermissionsResult(asked.requestCode, ASKED, new int[]{0, 0});
        // Polls up to 200 idle rounds, because the copy runs in the background before MainActivity
        // is started.
        Intent home = nextStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(bibleDb.length() > 0);
        // The recorded copy list must name both databases, not only the one that was deleted.
        String copied = AppPreferences.getInstance(context).getNeedCopyResJson();
        assertTrue(copied.contains("bible.db") && copied.contains("dict.db"));
        System.out.println("Launcher: copied the databases " + copied + ", opens the home screen");

        // Building MainActivity from the splash's own intent carries over any extras it set.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(tab instanceof MainFragment && tab.isVisible());
        View banner = main.findViewById(R.id.announcement_banner_layout);
        // Waits up to 100 rounds for the banner to show, which gives the home screen's background
        // loading time before its texts are collected.
        for (int i = 0; i < 100 && !banner.isShown(); i++) {
            idle();
        }
        List<String> texts = new ArrayList<>();
        // Collects only shown, non-empty TextViews, depth first, so hidden parts of the layout
        // don't count.
        visibleTexts(tab.getView(), texts);
        assertTrue(texts.containsAll(List.of("旧约", "新约", "Genesis", "创世记", "John")));
        System.out.println("Home: " + String.join(" | ", texts));
        // The licence dialog is printed here; its title and dismissal are asserted in their own
        // test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Over it, the licence dialog: " + shadowOf(dialog).getTitle() + " / "
                + shadowOf(dialog).getMessage());
    }

    @Test
    public void storageDenialOffersSettingsOrExit() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        // Index 1 lines up with WRITE_EXTERNAL_STORAGE in ASKED. The phone-state permission stays
        // granted, so only the storage denial is tested.
        int[] storageDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

        // A null target makes nextStarted accept any intent. The test only checks that the intent
        // opens the app-details settings screen.
        splash.onRequestPermissionsResult(code, ASKED, storageDenied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(splash, null).getAction());

        // A second denial raises a new dialog; its negative button must finish the splash and
        // start nothing.
        splash.onRequestPermissionsResult(code, ASKED, storageDenied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the finish posted by the click run before it is checked.
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void copyIsRecordedAndRedoneWhenAFileIsMissing() {
        assertTrue(ResourceCopier.needsResourceCopy(context));
        // The file list that copyDbAssets returns is what markCopied records; the callback is null
        // because the test needs no progress.
        ResourceCopier.markCopied(context, DbFileUtils.copyDbAssets(context, null));
        assertFalse(ResourceCopier.needsResourceCopy(context));
        File dict = DbFileUtils.getDbFile(context, "dict.db");
        // Deleting one copied file must make a copy needed again, so the check looks at the files
        // and not only at the record.
        assertTrue(dict.delete());
        assertTrue(ResourceCopier.needsResourceCopy(context));
        // A copy that fails is not reported as done, and leaves nothing in the file's place.
        assertTrue(dict.mkdir());
        // A directory sitting on dict.db's path makes writing the file fail, so copyDbAssets
        // returns null.
        assertNull(DbFileUtils.copyDbAssets(context, null));
        assertTrue(ResourceCopier.needsResourceCopy(context));
    }

    @Test
    public void tabsBackReturnsHomeThenPressTwiceExits() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_square_layout));
        assertTrue(shown(main) instanceof SquareFragment);
        // Back on a tab other than home switches to the home tab instead of leaving.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MainFragment);

        // On home, the first back only shows the toast and the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The "tab" extra selects the starting tab; 2 opens MyFragment directly.
        Intent myTab = new Intent(context, MainActivity.class).putExtra("tab", 2);
        FragmentActivity my = Robolectric.buildActivity(MainActivity.class, myTab).setup().get();
        assertTrue(shown(my) instanceof MyFragment);
    }

    @Test
    public void overflowMenuItemsOpenTheirScreens() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The items and screens arrays are paired by index and must keep the same length and
        // order.
        int[] items = {R.id.menu_search, R.id.menu_notes, R.id.menu_bookmarks, R.id.menu_history,
                R.id.menu_settings};
        Class<?>[] screens = {SearchActivity.class, NotesActivity.class, BookmarkActivity.class,
                HistoryActivity.class, MyActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Reopened each round, since a click on an item must close the menu.
            PopupWindow menu = openMenu(main);
            click(menu.getContentView().findViewById(items[i]));
            assertFalse(menu.isShowing());
            nextStarted(main, screens[i]);
        }
        // Each item logs its own event; the history item is used as the sample.
        assertTrue(logged("analytics: event home_action_menu_history"));
        PopupWindow menu = openMenu(main);
        // Back with the menu open must close the menu and leave the activity running.
        main.onBackPressed();
        assertFalse(menu.isShowing());
        assertFalse(main.isFinishing());
        click(openMenu(main).getContentView().findViewById(R.id.menu_exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void licenceDialogStaysUpAndItsDismissalKillsTheProcess() {
        // The licence dialog appears on creation, together with the session-start log.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(logged("analytics: session start"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf((AlertDialog) dialog).getTitle().toString());
        // Changing tabs must neither close the dialog nor end the process.
        click(main.findViewById(R.id.tab_my_layout));
        assertTrue(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Dismissing the dialog, by any route, logs the session end and kills the process, which
        // ShadowProcess records.
        dialog.dismiss();
        idle();
        assertTrue(logged("analytics: session end"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Clicks the menu button and returns the application's latest popup, asserting that it shows
     * and that the open event was logged.
     */
    private static PopupWindow openMenu(Activity main) {
        click(main.findViewById(R.id.action_menu_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(logged("analytics: event home_action_menu"));
        return menu;
    }

    /** The next started activity, skipping the permission screen; waits for the launcher's copy. */
    private static Intent nextStarted(Activity activity, Class<?> target) {
        // Up to 200 rounds of idle, which is 50 ms of looper time and 20 ms of real sleep each,
        // before giving up.
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A permission request is recorded as a started intent with this action. It is skipped
            // so that the first real screen is returned.
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                if (target != null) {
                    // Compares the class name of the intent's component, so an intent with no
                    // component would fail here.
                    assertEquals(target.getName(), intent.getComponent().getClassName());
                }
                return intent;
            }
            idle();
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Returns the first visible fragment in R.id.container, or null, which makes the instanceof
     * assertions fail.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.container) {
                return fragment;
            }
        }
        return null;
    }

    private static boolean logged(String message) {
        // Exact match on the message text under the "Logger" tag.
        return ShadowLog.getLogsForTag("Logger").stream().anyMatch(l -> l.msg.equals(message));
    }

    private static void visibleTexts(View view, List<String> texts) {
        // The TextView test comes first; other views are searched only if they are groups.
        // Children of hidden groups still fail isShown, so they are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks, then lets the binding's debounce reset, which a later test's clicks need too. */
    private static void click(View view) {
        // performClick returns true only when a click listener handled it, so a view with no
        // listener fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        // idleFor runs the tasks that fall due in 50 ms of looper time. The real sleep lets
        // background threads make progress, and an interrupt turns into a test failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
