/*
 * A 240dp popup of actions for one verse: share, copy, start a note and add a bookmark. The caller
 * sets the verse with setSentence, then calls showAnchored with the verse row; each handler closes
 * the popup before acting on that verse. Copy formats the text with BibleConverter and places it
 * on the clipboard. Bookmarking reports the BookmarkHelper result code in a toast.
 */
package com.meldelin.bible.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.NotesEditActivity;
import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.social.share.ShareUtils;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.ClipboardUtil;
import com.meldelin.lib.util.DimenUtil;

@Keep
public class SentenceItemMenu extends PopupWindow {

    private Context context;
    /**
     * Copy and note creation return early while it is null.
     */
    private Sentence sentence;

    public SentenceItemMenu(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
    }

    private void initView() {
        setWidth(DimenUtil.dpToPx(context, 240));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_sentence_item, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Shows the menu centred on screen just above the verse row, or below it when there is no
     * room above.
     */
    public void showAnchored(View anchor) {
        setFocusable(true);
        // A background lets a touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        View contentView = getContentView();
        // Measured on every show with unspecified specs (0, 0), so contentHeight is the layout's
        // natural height even before the popup has been laid out.
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        // A 1080px screen and 240dp at 3x (720px) give (1080 - 720) / 2 = 180 from the anchor's
        // left edge.
        int offsetX = (DimenUtil.getScreenWidth(context) - getWidth()) / 2;
        // A row at top 100 with content 200 has no room above and opens just below (0); a row at
        // top 500 with height 150 gets -150 - 200 = -350, so the popup's bottom meets the row's
        // top.
        int offsetY = anchor.getTop() < contentHeight ? 0 : -anchor.getHeight() - contentHeight;
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @OnClick
    void onShareClick() {
        dismiss();
        ShareUtils.shareVerse(context, sentence);
        Analytics.logEvent(context, "sentence_item_menu_share");
    }

    @OnClick
    void onCopyClick() {
        dismiss();
        if (sentence == null) return;
        String content = BibleConverter.formatVerseText(sentence);
        ClipboardUtil.copy(context, content);
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
        Analytics.logEvent(context, "sentence_item_menu_copy");
    }

    @OnClick
    void onCreateNotesClick() {
        dismiss();
        if (sentence == null) return;
        NotesEditActivity.startWithSentence(context, sentence);
        Analytics.logEvent(context, "sentence_item_menu_notes");
    }

    @OnClick
    void onAddBookmarksClick() {
        dismiss();
        // Only codes 0 and 1 produce a toast; any other value shows nothing but is still logged.
        int ret = BookmarkHelper.addBookmark(context, sentence);
        if (ret == 0) { // SUCCESS
            Toast.makeText(context, R.string.bookmark_add_success, Toast.LENGTH_SHORT).show();
        } else if (ret == 1) { // EXIT
            Toast.makeText(context, R.string.bookmark_add_exit, Toast.LENGTH_SHORT).show();
        }
        Analytics.logEvent(context, "sentence_item_menu_bookmark");

    }

}
