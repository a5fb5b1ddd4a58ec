/*
 * Shows and edits the user's settings. Each choice row shows the current value read from
 * AppPreferences; tapping it opens a single-choice dialog through choose, and after the pick is
 * stored, refreshRows redraws every row from the stored values. Version choices are stored as
 * codes from the three arrays, whose order matches the label arrays, so index i of one names index
 * i of the other. Switches write straight to AppPreferences when toggled, and the remaining rows
 * open other screens or the update dialog.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.e.nightmode.NightModeHelper;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.ThemeHelper;
import com.meldelin.bible.helper.UpdateInfo;
import com.meldelin.lib.base.ThemeManager;

import java.util.Arrays;

/**
 * Settings: verse display and versions, theme, reading and player switches, and the way to the
 * font, audio download, feedback, update check, about and debug screens.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Stored version codes; each code's position is the index used by the matching label array and
     * by its dialog.
     */
    private static final String[] ENGLISH_VERSIONS = {"kjv", "niv"};
    private static final String[] ZH_VERSIONS = {"zh", "zh_TW"};
    /**
     * Player choices in label order: the Chinese version first, then the two English ones,
     * matching getPlayerNames.
     */
    private static final String[] PLAYER_VERSIONS = {"zh", "kjv", "niv"};

    @BindView(R.id.settings_show_mode_text)
    TextView showModeText;
    @BindView(R.id.settings_english_version_text)
    TextView englishVersionText;
    @BindView(R.id.settings_zh_version_text)
    TextView zhVersionText;
    @BindView(R.id.settings_player_version_text)
    TextView playerVersionText;
    @BindView(R.id.settings_theme_text)
    TextView themeText;
    @BindView(R.id.settings_show_history_checkbox)
    CheckBox showHistoryCheckBox;
    @BindView(R.id.settings_screen_on_checkbox)
    CheckBox screenOnCheckBox;
    @BindView(R.id.settings_player_on_checkbox)
    CheckBox playerOnCheckBox;
    @BindView(R.id.settings_word_mean_checkbox)
    CheckBox wordMeanCheckBox;

    /**
     * Preference store; the version settings are static on AppPreferences, while the rest go
     * through this instance.
     */
    private AppPreferences prefs;
    private ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        prefs = AppPreferences.getInstance(this);
        themeHelper = new ThemeHelper(this);
        // Setting a box from code fires its checked-change listener, so each stored value is
        // written back unchanged here.
        showHistoryCheckBox.setChecked(prefs.isShowHistoryInHome());
        screenOnCheckBox.setChecked(prefs.isScreenOnWhenReading());
        playerOnCheckBox.setChecked(prefs.isPlayerOn());
        wordMeanCheckBox.setChecked(prefs.isShowWordMeanWhileReading());
        refreshRows();
    }

    private void refreshRows() {
        // The stored show mode is used directly as the index into its labels, 0 to 3.
        showModeText.setText(getString(R.string.settings_show_mode, getShowModeNames()[prefs.getBibleShowMode()]));
        englishVersionText.setText(getString(R.string.settings_english_version,
                getEnglishNames()[indexOf(ENGLISH_VERSIONS, AppPreferences.getEnglishBibleVersion())]));
        zhVersionText.setText(getString(R.string.settings_zh_version,
                getZhNames()[indexOf(ZH_VERSIONS, AppPreferences.getZhBibleVersion())]));
        playerVersionText.setText(getString(R.string.settings_player_version,
                getPlayerNames()[indexOf(PLAYER_VERSIONS, AppPreferences.getPlayerBibleVersion())]));
        // The theme row's label comes from ThemeHelper rather than from an array here.
        themeText.setText(getString(R.string.settings_theme, getString(themeHelper.getCurrentThemeNameRes())));
    }

    /**
     * Index of a stored value among the choices; an unknown value shows as the first choice.
     */
    private static int indexOf(String[] values, String value) {
        // Example: for ZH_VERSIONS a stored "zh_TW" gives 1, while an unknown or null value gives
        // -1 from indexOf, which max lifts to 0.
        return Math.max(0, Arrays.asList(values).indexOf(value));
    }

    /**
     * Labels in the order of the show modes: 0 Chinese and English, 1 English and Chinese, 2
     * Chinese only, 3 English only.
     */
    private String[] getShowModeNames() {
        return new String[]{getString(R.string.settings_show_mode_zh_en), getString(R.string.settings_show_mode_en_zh),
                getString(R.string.settings_show_mode_zh), getString(R.string.settings_show_mode_en)};
    }

    /**
     * Labels in the order of ENGLISH_VERSIONS.
     */
    private String[] getEnglishNames() {
        return new String[]{getString(R.string.settings_sentence_bible_version_kjv), getString(R.string.settings_sentence_bible_version_niv)};
    }

    /**
     * Labels in the order of ZH_VERSIONS.
     */
    private String[] getZhNames() {
        return new String[]{getString(R.string.settings_sentence_bible_version_hhb), getString(R.string.settings_sentence_bible_version_hhb_tw)};
    }

    private String[] getPlayerNames() {
        return new String[]{getString(R.string.settings_sentence_bible_version_hhb),
                getString(R.string.settings_sentence_bible_version_kjv), getString(R.string.settings_sentence_bible_version_niv)};
    }

    /**
     * One-tap choice: the pick is stored by onPick and the rows are shown again.
     */
    private void choose(String[] names, int checked, final DialogInterface.OnClickListener onPick) {
        // The dialog has no buttons; tapping any row, even the one already checked, ends the
        // choice.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onPick runs first so that refreshRows below reads the value just stored.
                        onPick.onClick(dialog, which);
                        dialog.dismiss();
                        // Redrawn here because the dialog closes without any other callback to
                        // this screen.
                        refreshRows();
                    }
                })
                .show();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.settings_show_mode_text)
    void onShowModeClick() {
        // The dialog index is stored as the mode itself.
        choose(getShowModeNames(), prefs.getBibleShowMode(), (dialog, which) -> prefs.setBibleShowMode(which));
    }

    @OnClick(R.id.settings_english_version_text)
    void onEnglishVersionClick() {
        // Picking index 1 stores "niv"; the checked row is the index of the stored version.
        choose(getEnglishNames(), indexOf(ENGLISH_VERSIONS, AppPreferences.getEnglishBibleVersion()),
                (dialog, which) -> AppPreferences.setEnglishBibleVersion(ENGLISH_VERSIONS[which]));
    }

    @OnClick(R.id.settings_zh_version_text)
    void onZhVersionClick() {
        choose(getZhNames(), indexOf(ZH_VERSIONS, AppPreferences.getZhBibleVersion()),
                (dialog, which) -> AppPreferences.setZhBibleVersion(ZH_VERSIONS[which]));
    }

    @OnClick(R.id.settings_player_version_text)
    void onPlayerVersionClick() {
        // Player codes follow label order, so index 0 stores "zh".
        choose(getPlayerNames(), indexOf(PLAYER_VERSIONS, AppPreferences.getPlayerBibleVersion()),
                (dialog, which) -> AppPreferences.setPlayerBibleVersion(PLAYER_VERSIONS[which]));
    }

    @OnClick(R.id.settings_theme_text)
    void onThemeClick() {
        // The checked row is ThemeHelper's current theme index.
        choose(themeHelper.getThemeNames(this), themeHelper.getCurrentThemeIndex(), (dialog, which) -> {
            // The style at the picked index is stored, which relies on getThemeNames and
            // getThemeStyles listing the themes in the same order.
            ThemeManager.setTheme(this, themeHelper.getThemeStyles()[which]);
            // Index 1 is the night theme.
            NightModeHelper.setNightMode(which == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            // The theme is applied when an activity is created, so this screen is made again.
            recreate();
        });
    }

    @OnClick(R.id.settings_font_layout)
    void onFontClick() {
        FontSettingsActivity.launch(this);
    }

    @OnClick(R.id.settings_download_audio_layout)
    void onDownloadAudioClick() {
        DownloadAudioActivity.launchWithBible(this, null);
    }

    @OnClick(R.id.settings_feedback_layout)
    void onFeedbackClick() {
        FeedbackActivity.launch(this);
    }

    /**
     * A newer version from the online config is offered in a dialog whose positive button opens
     * its url; otherwise a toast says this is the latest version.
     */
    @OnClick(R.id.settings_update_layout)
    void onUpdateClick() {
        if (!UpdateInfo.hasUpdate(this)) {
            Toast.makeText(this, R.string.update_latest, Toast.LENGTH_SHORT).show();
            return;
        }
        // Read only after hasUpdate has reported a newer version.
        final UpdateInfo.VersionInfo info = UpdateInfo.getUpdateInfo(this);
        // The negative button has no listener and just closes the dialog; the positive one opens
        // the version's url in whatever app handles ACTION_VIEW.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.about_version, info.versionName))
                .setMessage(info.updateMessage)
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.settings_about_layout)
    void onAboutClick() {
        AboutActivity.start(this);
    }

    @OnClick(R.id.settings_debug_layout)
    void onDebugClick() {
        DebugActivity.start(this);
    }

    /**
     * Each switch stores its new state at once; there is no separate save step.
     */
    @OnCheckedChanged(R.id.settings_show_history_checkbox)
    void onShowHistoryChanged(boolean checked) {
        prefs.setShowHistoryInHome(checked);
    }

    @OnCheckedChanged(R.id.settings_screen_on_checkbox)
    void onScreenOnChanged(boolean checked) {
        // The reader checks this on every resume, so the change applies the next time it is shown.
        prefs.setScreenOnWhenReading(checked);
    }

    @OnCheckedChanged(R.id.settings_player_on_checkbox)
    void onPlayerOnChanged(boolean checked) {
        prefs.setPlayerOn(checked);
    }

    @OnCheckedChanged(R.id.settings_word_mean_checkbox)
    void onWordMeanChanged(boolean checked) {
        prefs.setShowWordMeanWhileReading(checked);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Same launch rule as the other screens: the slide transition from an activity,
        // FLAG_ACTIVITY_NEW_TASK from any other context.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
