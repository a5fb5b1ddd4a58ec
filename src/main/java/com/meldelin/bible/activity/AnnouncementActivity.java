/*
 * Displays an announcement passed in the intent extra extra_announcement, filling the title and
 * detail views. The extra is read again in onNewIntent, so an announcement delivered to an
 * instance that is already running replaces what is shown. start packs the object into that extra
 * and launches with a slide transition when called from an activity.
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
import com.meldelin.bible.data.entity.BibleVersion;

/**
 * Shows one announcement carried as a BibleVersion extra: its title, and its content as the
 * detail.
 */
public class AnnouncementActivity extends BaseActivity {

    @BindView(R.id.announcement_title_text)
    TextView announcementTitleText;
    @BindView(R.id.announcement_detail_text)
    TextView announcementDetailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        ButterKnife.bind(this);
        showAnnouncement(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showAnnouncement(intent);
    }

    /**
     * Without the extra the views keep the text they had, so a new intent that lacks it leaves the
     * previous announcement on screen.
     */
    private void showAnnouncement(Intent intent) {
        BibleVersion announcement = intent.getParcelableExtra("extra_announcement");
        if (announcement != null) {
            announcementTitleText.setText(announcement.title);
            announcementDetailText.setText(announcement.content);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * A context that is not an activity cannot apply a pending transition, and it must add
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, BibleVersion announcement) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        intent.putExtra("extra_announcement", announcement);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
