/*
 * Lists sleep-timer choices from a string array and keeps the chosen row in step with the shared
 * SleepTimer. The constructor restores the stored index, and selectTime writes a new index to the
 * timer, starts or cancels it, and redraws. getView keeps the selected row's count-down TextView
 * so that onTick, which the timer calls once this adapter is added as its listener, can write the
 * remaining time straight into it. Row 0 means off.
 */
package com.meldelin.bible.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.media.sleeptimer.SleepTimer;
import com.meldelin.lib.widget.ViewFinder;

public class AlarmAdapter extends BaseAdapter implements SleepTimer.TimerListener {
    private Context context;
    private String[] timeLabels;
    /**
     * Starts at 0, so restoring a stored index of 0 in the constructor returns early and changes
     * nothing.
     */
    private int selectedPosition = 0;
    private SleepTimer timer;

    /**
     * Count-down view of the selected row. getView sets it, and it is cleared when the selection
     * is off; it stays null until that row is drawn.
     */
    private TextView countDownText;

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return this.getTimeLabel(i);
    }

    public AlarmAdapter(Context context) {
        this.context = context;
        timer = SleepTimer.getInstance(context);
        timeLabels = context.getResources().getStringArray(R.array.alarm_time_down);

        // Passing false restores the selection and re-adds the listener without restarting a count
        // down that is already running.
        selectTime(timer.getSelectedIndex(), false);
    }

    public void selectTime(int index, boolean startCountDown) {
        // Picking the row that is already selected does nothing, so it neither restarts nor
        // cancels the timer.
        if (selectedPosition == index) return;

        this.selectedPosition = index;
        timer.setSelectedIndex(index);

        // Position 0 turns the timer off; the listener is only dropped when timer.cancel()
        // returns true.
        if (index == 0) {
            if (timer.cancel()) {
                timer.reset();
                timer.removeListener(this);
            }
        } else {
            if (startCountDown) {
                // Row 3 gives 1800 seconds, which is passed as 1,800,000.
                timer.startCountDown(getDelaySeconds(index) * 1000);
            }
            // Added even when no count down starts, so a timer restored from the constructor still
            // feeds onTick.
            timer.addListener(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeLabels == null ? 0: timeLabels.length;
    }

    public String getTimeLabel(int position) {
        return timeLabels[position];
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_player_alarm, parent, false);
        }

        TextView text = ViewFinder.find(convertView, R.id.alarm_title_text);
        text.setText(getTimeLabel(position));

        TextView countDownText = ViewFinder.find(convertView, R.id.alarm_count_down_text);
        // Only the selected non-zero row shows remaining time, and its TextView is kept so onTick
        // can update it without a redraw.
        if (position != 0 && position == this.selectedPosition) {
            countDownText.setVisibility(View.VISIBLE);
            this.countDownText = countDownText;
        } else {
            countDownText.setVisibility(View.GONE);
        }

        // With the timer off no row shows time, so onTick must write nowhere.
        if (this.selectedPosition <= 0) {
            this.countDownText = null;
        }

        CheckBox checkBox = ViewFinder.find(convertView, R.id.alarm_checkbox);
        // Row 0 is checked as well when the timer is off.
        if (position == selectedPosition) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * Rows 1 to 6 map to 10, 20, 30, 60, 90 and 120 minutes, given in seconds; any other position
     * gives 0.
     */
    private int getDelaySeconds(int position) {
        if (position == 1) {
            return 10 * 60;
        } else if (position == 2) {
            return 20 * 60;
        } else if (position == 3) {
            return 30 * 60;
        } else if (position == 4) {
            return 60 * 60;
        } else if (position == 5) {
            return 90 * 60;
        } else if (position == 6) {
            return 120 * 60;
        }
        return 0;
    }

    @Override
    public void onTick(int seconds) {
        // Null until the selected row is drawn, and again after the timer is turned off.
        if (countDownText != null) {
            countDownText.setText(SleepTimer.formatCountDown(context, seconds));
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onCancelled() {

    }

}
