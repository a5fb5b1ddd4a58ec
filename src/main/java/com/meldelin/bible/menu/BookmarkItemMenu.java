/*
 * A small popup that offers to delete one bookmark. The caller creates it, passes the bookmark
 * through setBookmark and then calls showAnchored with the row view. The delete handler reads that
 * same bookmark and asks for confirmation. On confirmation it removes the bookmark through
 * BookmarkHelper and, when the hosting context is a BookmarkActivity, reloads the list.
 */
package com.meldelin.bible.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.Logger;

@Keep
public class BookmarkItemMenu extends PopupWindow {

    /**
     * Set by setBookmark before the menu is shown; while it is null, the delete button only closes
     * the popup.
     */
    private Bookmark bookmark;
    private Context context;

    public BookmarkItemMenu(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    private void initView() {
        // Fixed 80dp width; the height follows the inflated layout.
        setWidth(DimenUtil.dpToPx(context, 80));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_bookmark_item, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick
    void onDeleteClick() {
        // The popup closes on every click, before the null check, so the confirm dialog appears on
        // its own.
        dismiss();
        if (bookmark == null) return;
        showDeleteConfirm();
        Analytics.logEvent(context, "bookmark_item_menu_delete");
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
        // Measured height stays zero until the view has been laid out, as on the first show, so
        // the view is measured here with unspecified specs (0, 0) to get its natural height.
        if (contentHeight <= 0) {
            contentView.measure(0, 0);
            contentHeight = contentView.getMeasuredHeight();
        }
        // showAsDropDown measures x from the anchor's left edge, so this centres the popup on
        // screen only for an anchor starting at x = 0: a 1080px screen and an 80dp popup at 3x
        // density (240px) give (1080 - 240) / 2 = 420.
        int offsetX = (DimenUtil.getScreenWidth(context) - getWidth()) / 2;
        // Moves the popup above the anchor with a 10dp overlap: anchor height 150, content 120 and
        // 10dp = 30px give -150 - 120 + 30 = -240, so the popup top sits 90px above the anchor's
        // top.
        int offsetY = -anchor.getMeasuredHeight() - contentHeight + DimenUtil.dpToPx(context, 10);
        Logger.log("vH:" + anchor.getMeasuredHeight() + " cvH:" + contentHeight);
        // show above the anchor if the content fits there, otherwise at the top of the anchor's parent
        int anchorY = anchor.getTop();
        if ((anchorY - contentHeight) < 0) {
            // For example, an anchor with top 50 and bottom 200 and content 120 gives 50 - 120 <
            // 0, so yoff = -200.
            yoff = -anchor.getBottom();
        } else {
            yoff = offsetY;
        }
        showAsDropDown(anchor, offsetX, yoff);
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.reminder)
                .setMessage(R.string.delete_item_reminder)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read when the user confirms, so a setBookmark call while
                        // the dialog is open changes which bookmark is removed.
                        BookmarkHelper.removeBookmark(context, bookmark);
                        dialog.dismiss();
                        if (context instanceof BookmarkActivity) {
                            ((BookmarkActivity) context).loadBookmarks();
                        }
                    }
                });
        builder.show();
    }

}
