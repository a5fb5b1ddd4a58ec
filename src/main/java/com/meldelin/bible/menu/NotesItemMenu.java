/*
 * A 220dp popup of actions for a single note: edit, delete and share. The caller sets the note
 * with setNote and then calls showAnchored with the list row; each click closes the popup and acts
 * on that note. Edit opens NotesEditActivity. Delete asks for confirmation, removes the note
 * through NoteService and refreshes the list when the host is a NotesActivity. Share hands the
 * note to ShareUtils.
 */
package com.meldelin.bible.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.NotesEditActivity;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.social.share.ShareUtils;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.Logger;

@Keep
public class NotesItemMenu extends PopupWindow {

    /**
     * The note the handlers act on; while it is null, edit and delete only close the popup.
     */
    private Bookmark2 note;
    private Activity activity;

    public NotesItemMenu(Activity activity) {
        this.activity = activity;
        initView();
    }

    public void setNote(Bookmark2 note) {
        this.note = note;
    }

    private void initView() {
        // The activity supplies the density for the 220dp width as well as the inflater.
        setWidth(DimenUtil.dpToPx(activity, 220));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_notes_item, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick
    void onEditClick() {
        dismiss();
        if (note == null) return;
        NotesEditActivity.startEditNotes(activity, note);
        Analytics.logEvent(activity, "notes_item_menu_edit");
    }

    @OnClick
    void onDeleteClick() {
        dismiss();
        if (note == null) return;
        showDeleteConfirm();
        Analytics.logEvent(activity, "notes_item_menu_delete");
    }

    @OnClick
    void onShareClick() {
        dismiss();
        ShareUtils.shareNote(activity, note);
        Analytics.logEvent(activity, "notes_item_menu_share");
    }

    public void showAnchored(View anchor) {
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        int yoff;
        View contentView = getContentView();
        int contentHeight = contentView.getMeasuredHeight();
        // Height is zero before the first layout, so the view is measured with unspecified specs
        // to find its natural height.
        if (contentHeight <= 0) {
            contentView.measure(0, 0);
            contentHeight = contentView.getMeasuredHeight();
        }
        // The offset is relative to the anchor's left edge: a 1080px screen and 220dp at 3x
        // (660px) give (1080 - 660) / 2 = 210, centring the popup when the anchor starts at x = 0.
        int offsetX = (DimenUtil.getScreenWidth(activity) - getWidth()) / 2;
        // Lifts the popup above the anchor with a 10dp overlap: anchor height 150, content 300 and
        // 10dp = 30px give -150 - 300 + 30 = -420, putting the popup top 270px above the anchor's
        // top.
        int offsetY = -anchor.getMeasuredHeight() - contentHeight + DimenUtil.dpToPx(activity, 10);
        Logger.log("vH:" + anchor.getMeasuredHeight() + " cvH:" + contentHeight);
        // show above the anchor if the content fits there, otherwise at the top of the anchor's parent
        int anchorY = anchor.getTop();
        // getTop is relative to the parent, so a row at top 100 with content 300 gives 100 - 300 <
        // 0 and uses yoff = -bottom.
        if ((anchorY - contentHeight) < 0) {
            yoff = -anchor.getBottom();
        } else {
            yoff = offsetY;
        }
        showAsDropDown(anchor, offsetX, yoff);
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.reminder)
                .setMessage(R.string.delete_item_reminder)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note field is read when the user confirms, not when the dialog was
                        // built.
                        NoteService.deleteNote(activity, note);
                        dialog.dismiss();
                        if (activity instanceof NotesActivity) {
                            ((NotesActivity) activity).refreshList();
                        }
                    }
                });
        builder.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
