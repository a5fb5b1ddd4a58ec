/*
 * Shows an about screen whose version line is filled from the installed app's version name, with a
 * back button that acts like the system back key. Callers open it through start, which slides it
 * in when launched from an activity.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.lib.util.DeviceInfo;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.about_version)
    TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        updateVersionText();
    }

    /**
     * Puts the version name into the format argument of the about_version string resource. It runs
     * after ButterKnife.bind, so aboutVersion is already set.
     */
    private void updateVersionText() {
        String versionName = DeviceInfo.getVersionName(this);
        String formattedString = this.getString(R.string.about_version, versionName);
        this.aboutVersion.setText(formattedString);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * Only an Activity can apply the slide animations. Any other context gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity outside an existing
     * task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
