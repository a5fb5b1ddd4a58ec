/*
 * Builds and posts the ongoing player notification from the shared AudioPlayer's current chapter.
 * It uses a custom RemoteViews layout whose buttons send next, play or pause, and stop requests to
 * PlaybackService, while tapping the body opens PlayerActivity. Status 3 or 4 removes the
 * notification; any other status rebuilds it wholly from the player's paused flag and posts it
 * under the fixed id 3012, replacing the previous one. Any exception while building is printed and
 * swallowed, and the earlier notification is left as it was.
 */
package com.meldelin.bible.media.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;
import com.meldelin.bible.media.ui.PlayerActivity;

public class NotificationController {
    private Context context;
    
    private NotificationManager notificationManager;
    
    private AudioPlayer player;
    
    public NotificationController(Context context) {
        this.context = context;
        
        // Looked up once; notify and cancel both go through it with the same id, 3012.
        notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    public void showNotification(int status) {
        try {
            if (player == null) {
                // The player is fetched on first use, so building the controller does not touch
                // AudioPlayer.
                player = AudioPlayer.getInstance(context);
            }
            
            if (status == 4 
                    || status == 3) {
                cancelNotification();
                return;
            }
            
            Chapter chapter = player.getChapter();
            if (chapter == null) {
                return;
            }
            
            // Check if the chapter data is available.
            if (BibleQueryService.getBookOfChapter(context, chapter.getChapterId()) == null) {
                // When the chapter's book cannot be found, nothing is posted and any notification
                // already shown stays.
                return;
            }
            
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_player);
            
            String chapterTitle = AudioHelper.getChapterTitle(chapter);
            String tickerText;
            
            // The paused flag picks the title, ticker, button image and button action; each reads
            // player.isPaused() separately, so they agree only if the state does not change during
            // the call.
            if (player.isPaused()) {
                remoteView.setTextViewText(R.id.notification_title_text, context.getText(R.string.player_paused));
                tickerText = context.getString(R.string.player_paused) + ": " + chapterTitle;
            } else {
                remoteView.setTextViewText(R.id.notification_title_text, context.getText(R.string.player_playing));
                tickerText = context.getString(R.string.player_playing) + ": " + chapterTitle;
            }
            remoteView.setTextViewText(R.id.notification_sub_title_text, chapterTitle);
            
            if (player.isPaused()) {
                remoteView.setImageViewResource(R.id.notification_pause_start_btn, R.drawable.notification_player_start_selector);
            } else {
                remoteView.setImageViewResource(R.id.notification_pause_start_btn, R.drawable.notification_player_pause_selector);
            }
            
            // Next icon
            Intent itNext = PlaybackService.buildNextIntent(context);
            // Each button's PendingIntent gets its own request code (1 next, 2 play, 3 pause, 4
            // stop) to keep them apart; FLAG_UPDATE_CURRENT refreshes the extras of an existing
            // one with the same code.
            PendingIntent piNext = PendingIntent.getService(context, 1, itNext, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.notification_next_btn, piNext);
            
            // Pause & Start icon
            if (player.isPaused()) {
                Intent itStart = PlaybackService.buildPlayIntent(context);
                PendingIntent piStart = PendingIntent.getService(context, 2, itStart, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteView.setOnClickPendingIntent(R.id.notification_pause_start_btn, piStart);
            } else {
                Intent itPause = PlaybackService.buildPauseIntent(context);
                PendingIntent piPause = PendingIntent.getService(context, 3, itPause, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteView.setOnClickPendingIntent(R.id.notification_pause_start_btn, piPause);
            }
    
            // Close icon
            Intent itClose = PlaybackService.buildStopIntent(context);
            PendingIntent piClose = PendingIntent.getService(context, 4, itClose, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.notification_close_btn, piClose);
            
            // Opens the player when the notification is tapped.
            Intent playerIntent = new Intent(context, PlayerActivity.class);
            // The content intent opens PlayerActivity, with request code 3012, the same number as
            // the notification id.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 
                    3012, 
                    playerIntent, 
                    PendingIntent.FLAG_UPDATE_CURRENT);
            
            // setOngoing keeps the user from swiping the notification away; only the stop button
            // or cancelNotification removes it.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setTicker(tickerText)
                    .setContent(remoteView)
                    .setOngoing(true)
                    .setContentIntent(contentIntent)
                    .build();
            
            // On API 10 and below, the custom view is also written straight into the contentView
            // field, which those versions read.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                notification.contentView = remoteView;
            }
    
            // The fixed id makes each post replace the previous notification rather than add
            // another.
            notificationManager.notify(3012, notification);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void cancelNotification() {
        // Removes the notification posted under 3012; it does nothing if none is shown.
        notificationManager.cancel(3012);
    }

}
