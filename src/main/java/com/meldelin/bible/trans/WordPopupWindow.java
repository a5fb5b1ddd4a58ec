/*
 * Shows a dictionary result for a tapped word in a popup that points at the tap. show picks the
 * content first and then places the popup: entries from the local dictionary if there are any,
 * otherwise an online query with a loading state when the network is up, otherwise an error state.
 * Loading, error and result views share the popup and are switched by visibility, with results
 * built by WordResultView; an online reply arrives after the popup is visible and replaces the
 * loading view in place.
 */
package com.meldelin.bible.trans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.DictionaryEntry;
import com.meldelin.bible.data.history.DictionaryHelper;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.util.NetworkUtils;
import com.meldelin.lib.util.ViewUtils;
import com.meldelin.lib.widget.LoadingBallLayout;

import java.util.List;

import org.json.JSONObject;

@Keep
public class WordPopupWindow extends PopupWindow {

    /**
     * Only one arrow is visible, chosen by which half of the screen the tap is in, and it is
     * shifted horizontally to sit under the tap.
     */
    @BindView(R.id.dict_result_popup_arrow_up) View mArrowUp;
    @BindView(R.id.dict_result_popup_arrow_down) View mArrowDown;

    @BindView(R.id.loading_layout) ViewGroup mLoadingLayout;
    @BindView(R.id.loading_view) LoadingBallLayout mLoadingView;
    @BindView(R.id.error_layout) ViewGroup mErrorLayout;
    @BindView(R.id.dict_result_layout) ViewGroup mDictResultLayout;

    private Context mContext;

    public WordPopupWindow(Context context) {
        super();
        mContext = context;

        // Screen width minus 40dp; centred, this leaves a 20dp margin on each side.
        setWidth(DimenUtil.getScreenWidth(context) - DimenUtil.dpToPx(context, 40));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_popup_word_result, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the loading animation, which would otherwise keep running after the popup is
        // hidden while an online query is still pending.
        if (mLoadingView != null && mLoadingView.isRunning()) {
            mLoadingView.stop();
        }
    }

    public void show(String text, float x, float y) {
        // 先查找本地离线词典
        List<DictionaryEntry> dictEntries = DictionaryHelper.lookupWord(mContext, text);
        if (dictEntries == null || dictEntries.isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                showLoading();
                fetchOnline(text);
            } else {
                showError();
            }
        } else {
            showResults(dictEntries);
        }
        showAtPosition(x, y);
    }

    private void showAtPosition(float x, float y) {
        update();

        View parent = ViewUtils.findRootView(mContext);
        // Without a root view the popup is not shown, though its content state has already been
        // set.
        if (parent == null) {
            return;
        }

        int scrHeight = DimenUtil.getScreenHeight(mContext);
        int scrWidth = DimenUtil.getScreenWidth(mContext);
        int statusBarHeight = getStatusBarHeight();
        Logger.debug("statusBarHeight: " + statusBarHeight);

        // 左右要留出空间显示Popup的三角形，所以算法有点特殊
        int deltaWidth = (scrWidth - getWidth()) / 2;
        // The popup is centred, so its left edge is deltaWidth from the screen edge and popOffsetX
        // is the tap's x inside the popup. E.g. a 1080 screen and a 960 popup give deltaWidth 60;
        // a tap at x 300 gives 240, and a 30px arrow gets left offset 225, which centres it on the
        // tap.
        int popOffsetX = (int) x - deltaWidth;
        // Top-half taps open the popup below the tap with the up arrow; bottom-half taps open it
        // above the tap with the down arrow.
        if (y < scrHeight / 2) {
            mArrowUp.setVisibility(View.VISIBLE);
            mArrowDown.setVisibility(View.GONE);
            mArrowUp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewUtils.setLeftOffset(mArrowUp, popOffsetX - mArrowUp.getMeasuredWidth() / 2);
            showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) y + statusBarHeight + DimenUtil.dpToPx(mContext, 5));
        } else {
            mArrowUp.setVisibility(View.GONE);
            mArrowDown.setVisibility(View.VISIBLE);
            mArrowDown.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewUtils.setLeftOffset(mArrowDown, popOffsetX - mArrowDown.getMeasuredWidth() / 2);
            // With BOTTOM gravity the offset counts up from the screen bottom: screen 2000, tap y
            // 1500, no status bar and 5dp = 15px give 515, so the popup's bottom sits 15px above
            // the tap.
            showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (scrHeight - (int) y - statusBarHeight) + DimenUtil.dpToPx(mContext, 5));
        }
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mDictResultLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingView.start();
    }

    private void showError() {
        mLoadingLayout.setVisibility(View.GONE);
        mDictResultLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a non-empty list, as show ensures; it clears earlier blocks and adds one
     * WordResultView for the first entry and another for the second if present.
     */
    private void showResults(List<DictionaryEntry> dictEntries) {
        mLoadingLayout.setVisibility(View.GONE);
        mDictResultLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingView.stop();

        mDictResultLayout.removeAllViews();

        DictionaryEntry dictEntry = dictEntries.get(0);
        new WordResultView(mDictResultLayout).showDictEntry(dictEntry);
        if (dictEntries.size() > 1) {
            DictionaryEntry lowerCaseEntry = dictEntries.get(1);
            new WordResultView(mDictResultLayout).showDictEntry(lowerCaseEntry);
        }
    }

    private void fetchOnline(String text) {
        // Queries English to Chinese; the callbacks update the already visible popup in place.
        DictApi.query(text, "en", "zh", new JsonCallback() {
            @Override
            protected void onSuccess(JSONObject response) {
                DictResponse dictResponse = DictApi.parse(response);
                showOnlineResult(dictResponse);
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                showError();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Stops the spinner on every outcome, including errors, because showError only
                // changes visibility and does not stop the animation.
                if (mLoadingView != null && mLoadingView.isRunning()) {
                    mLoadingView.stop();
                }
            }
        });
    }

    private void showOnlineResult(DictResponse dictResponse) {
        if (dictResponse == null || dictResponse.code != 0) {
            showError();
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mDictResultLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingView.stop();

        mDictResultLayout.removeAllViews();

        new WordResultView(mDictResultLayout).showOnlineEntry(dictResponse);
    }

    /**
     * Returns 0 on API 19 and above; below that, it returns the top of the visible display frame
     * when the context is an Activity, and 0 otherwise.
     */
    private int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        Rect rect = new Rect();
        int statusHeight = 0;
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusHeight = rect.top;
        }
        return statusHeight;
    }

}
