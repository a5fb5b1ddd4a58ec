/*
 * A popup with one save button that writes a donation QR code image to the public Pictures folder.
 * showAnchored records which drawable resource to save and places the popup over the anchor. The
 * save click then decodes that resource, writes it as a .jpg named after the resource, asks the
 * media scanner to index it and shows the saved path in a toast. showAnchored must therefore run
 * before the save button can be pressed.
 */
package com.meldelin.bible.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.ImageFileUtil;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.util.ThemeUtils;
import com.meldelin.lib.util.ViewUtils;
import com.meldelin.lib.widget.ToastUtil;

@Keep
public class DonateQRSaveMenu extends PopupWindow {

    private Context context;
    /**
     * Drawable resource id, set by showAnchored and read by onSaveClick.
     */
    private int qrResId;

    public DonateQRSaveMenu(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_donate_save_qrcode, null);
        int width = ViewUtils.measureWidth(view);
        Logger.log("width:" + width);
        // Falls back to 180dp when the layout cannot report a positive width before it is shown.
        if (width <= 0) {
            setWidth(DimenUtil.dpToPx(context, 180));
        } else {
            setWidth(width);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public void showAnchored(View anchor, int qrResId) {
        this.qrResId = qrResId;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        int width = getWidth();
        // Centres the popup horizontally on the anchor: an anchor 600px wide and a popup 400px
        // wide give (600 - 400) / 2 = 100.
        int offsetX = (anchor.getWidth() - width) / 2;
        // Pulls the popup up by half the anchor height, so its top sits at the anchor's vertical
        // middle; an anchor 600px tall gives -300.
        int offsetY = -anchor.getHeight() / 2;
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @OnClick
    void onSaveClick() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/" + ThemeUtils.getResourceName(context, qrResId) + ".jpg";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), qrResId);
        ImageFileUtil.saveBitmap(bitmap, path);
        // The scan runs after the write so the gallery sees the finished file.
        ImageFileUtil.notifyMediaScan(context, path);
        ToastUtil.show(context.getString(R.string.donate_save_to, path));
        dismiss();
    }

}
