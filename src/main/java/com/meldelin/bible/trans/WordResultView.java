/*
 * Renders one dictionary result block inside the given parent: the word, its meaning and any
 * pronunciation rows, plus sound controls that speak the word and log an analytics event. query
 * holds the text spoken on every tap and is set by whichever show method ran last; the voice type
 * depends on which control was tapped.
 */
package com.meldelin.bible.trans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.DictionaryEntry;
import com.meldelin.bible.media.widget.TTSImageView;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.util.Analytics;

@Keep
class WordResultView {

    @BindView(R.id.query_text) TextView mQueryText;
    @BindView(R.id.src_sound_btn) View mSrcSoundBtn;

    @BindView(R.id.result_text) TextView mResultText;
    @BindView(R.id.pron_all_layout) ViewGroup mPronAllLayout;
    @BindView(R.id.uk_sound_layout) ViewGroup mUKSoundLayout;
    @BindView(R.id.uk_sound_text) TextView mUKSoundText;
    @BindView(R.id.us_sound_layout) ViewGroup mUSSoundLayout;
    @BindView(R.id.us_sound_text) TextView mUSSoundText;
    @BindView(R.id.other_sound_layout) ViewGroup mOtherSoundLayout;
    @BindView(R.id.other_sound_text) TextView mOtherSoundText;

    private Context mContext;
    /**
     * Text that every sound handler speaks; null until showDictEntry or showOnlineEntry runs.
     */
    private String query;

    WordResultView(ViewGroup parent) {
        mContext = parent.getContext();
        // Inflated with attachToRoot false, then bound and added right away; each instance appends
        // one block, so callers clear the parent to replace results.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_word_result_dict_part, parent, false);
        ButterKnife.bind(this, view);
        parent.addView(view);
    }

    void showDictEntry(DictionaryEntry entry) {
        query = entry.getWord();
        Logger.debug("query:" + query);
        mQueryText.setText(entry.getWord());
        mResultText.setText(entry.getMeaning());

        String ukPron = entry.getUkPron();
        String usPron = entry.getUsPron();
        String otherPron = entry.getOtherPron();
        // When all three are empty, the rows are hidden and the single sound button is shown.
        // Otherwise the button is hidden and only the non-empty rows appear; e.g. with only a UK
        // value, the UK row is the only one shown.
        if (TextUtils.isEmpty(ukPron) && TextUtils.isEmpty(usPron) && TextUtils.isEmpty(otherPron)) {
            mPronAllLayout.setVisibility(View.GONE);
            mSrcSoundBtn.setVisibility(View.VISIBLE);
        } else {
            mPronAllLayout.setVisibility(View.VISIBLE);
            mSrcSoundBtn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ukPron)) {
                mUKSoundLayout.setVisibility(View.GONE);
            } else {
                mUKSoundLayout.setVisibility(View.VISIBLE);
                mUKSoundText.setText(ukPron);
            }
            if (TextUtils.isEmpty(usPron)) {
                mUSSoundLayout.setVisibility(View.GONE);
            } else {
                mUSSoundLayout.setVisibility(View.VISIBLE);
                mUSSoundText.setText(usPron);
            }
            if (TextUtils.isEmpty(otherPron)) {
                mOtherSoundLayout.setVisibility(View.GONE);
            } else {
                mOtherSoundLayout.setVisibility(View.VISIBLE);
                mOtherSoundText.setText(otherPron);
            }
        }
    }

    void showOnlineEntry(DictResponse dictResponse) {
        // Online results use the explanation field both as the heading and as the spoken text; the
        // pronunciation rows stay hidden, leaving only the single sound button.
        query = dictResponse.explanation;
        mSrcSoundBtn.setVisibility(View.VISIBLE);
        mQueryText.setText(dictResponse.explanation);
        mResultText.setText(dictResponse.extra);
        mPronAllLayout.setVisibility(View.GONE);
    }

    @OnClick
    void onSrcSoundClick(View view) {
        // A TTSImageView inside the tapped view plays the audio itself and shows its playing
        // animation; otherwise the shared manager plays it with no visual state.
        TTSImageView ttsView = findTtsView(view);
        if (ttsView != null) {
            // Type en, which buildUrl turns into trans_en; the row handlers below pass dict_en for
            // US, dict_uk for UK and en for the other row.
            ttsView.startPlayback(query, "en");
        } else {
            TtsManager.getInstance().speak(query, "en");
        }
        // The event value is the voice type that was played.
        Analytics.onEvent(mContext, "dict_popup_sound_click", "en");
    }

    @OnClick
    void onUSSoundClick(View view) {
        TTSImageView ttsView = findTtsView(view);
        if (ttsView != null) {
            ttsView.startPlayback(query, "dict_en");
        } else {
            TtsManager.getInstance().speak(query, "dict_en");
        }
        Analytics.onEvent(mContext, "dict_popup_sound_click", "dict_en");
    }

    @OnClick
    void onUKSoundClick(View view) {
        TTSImageView ttsView = findTtsView(view);
        if (ttsView != null) {
            ttsView.startPlayback(query, "dict_uk");
        } else {
            TtsManager.getInstance().speak(query, "dict_uk");
        }
        Analytics.onEvent(mContext, "dict_popup_sound_click", "dict_uk");
    }

    @OnClick
    void onOtherSoundClick(View view) {
        TTSImageView ttsView = findTtsView(view);
        if (ttsView != null) {
            ttsView.startPlayback(query, "en");
        } else {
            TtsManager.getInstance().speak(query, "en");
        }
        Analytics.onEvent(mContext, "dict_popup_sound_click", "en");
    }

    /**
     * Depth-first search that returns the view itself if it is a TTSImageView, otherwise the first
     * match among its descendants in child order, or null if there is none.
     */
    private TTSImageView findTtsView(View view) {
        if (view instanceof TTSImageView) {
            return (TTSImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TTSImageView ttsView = findTtsView(group.getChildAt(i));
                if (ttsView != null) {
                    return ttsView;
                }
            }
        }
        return null;
    }

}
