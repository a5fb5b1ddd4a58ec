/*
 * Shows a chapter's verses as rows with a verse number, one or two text lines in Chinese and
 * English, and an optional selection checkbox. The language mode and word-meaning flag are read
 * from AppPreferences once, in the constructor, so every row uses the same layout choices.
 * Selection state is kept by row position in a SparseBooleanArray. toggleChecked, checkItem and
 * setSelectionMode each refresh the list, while setSentences does not.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.component.span.WordLinkifier;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.widget.FontTextView;
import com.meldelin.lib.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class SentenceListAdapter extends BaseAdapter {
    private List<Sentence> sentences;
    /**
     * Mode 0 shows Chinese then English, mode 1 English then Chinese, mode 2 Chinese only, and
     * mode 3 English only.
     */
    private int languageMode;
    private boolean wordMeaning;

    /**
     * Keyed by position, not by sentence, so checks stay on the same positions if setSentences
     * swaps the list.
     */
    private SparseBooleanArray checkedItems;
    private boolean selectionMode = false;

    public SentenceListAdapter(Context context) {
        languageMode = AppPreferences.getInstance(context).getBibleShowMode();
        wordMeaning = AppPreferences.getInstance(context).isShowWordMeanWhileReading();
        checkedItems = new SparseBooleanArray();
    }

    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }

    /**
     * Leaving selection mode drops every check, so re-entering starts with nothing selected.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            checkedItems.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void toggleChecked(int position) {
        boolean checked = checkedItems.get(position);
        checkedItems.put(position, !checked);
        notifyDataSetChanged();
    }

    public void checkItem(int position) {
        checkedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Walks positions 0 to getCount minus one in order, so checks stored for positions beyond the
     * current list are ignored and results follow row order.
     */
    public List<Sentence> getCheckedSentences() {
        List<Sentence> result = new ArrayList<>();
        int size = getCount();
        for (int i=0; i<size; i++) {
            if (checkedItems.get(i)) {
                result.add(sentences.get(i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return sentences == null ? 0 : sentences.size();
    }

    @Override
    public Object getItem(int position) {
        return getSentence(position);
    }

    public Sentence getSentence(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_sentence_list, parent, false);
        }
        Sentence sentence = getSentence(position);
        TextView sentenceNum = ViewFinder.find(convertView, R.id.sentence_num);
        sentenceNum.setText(parent.getResources().getString(R.string.sentence_num, sentence.getNumber()));

        FontTextView sentenceText = ViewFinder.find(convertView, R.id.sentence);
        FontTextView sentenceTextE = ViewFinder.find(convertView, R.id.sentence_e);

        // Because languageMode never changes after construction, recycled rows were set up under
        // the same mode; views hidden in modes 2 and 3 therefore never need making visible again.
        if (languageMode == 0) {
            sentenceText.setText(sentence.getChinese());
            sentenceTextE.setText(sentence.getEnglish());
            sentenceTextE.useEnglishFont();
        } else if (languageMode == 1) {
            sentenceText.setText(sentence.getEnglish());
            sentenceText.useEnglishFont();
            sentenceTextE.setText(sentence.getChinese());
        } else if (languageMode == 2) {
            sentenceTextE.setVisibility(View.GONE);
            sentenceText.setText(sentence.getChinese());
        } else if (languageMode == 3) {
            sentenceTextE.setVisibility(View.GONE);
            sentenceText.setText(sentence.getEnglish());
            sentenceText.useEnglishFont();
        }
        // Each English word opens its meaning when tapped.
        if (wordMeaning && languageMode != 2) {
            // The English line is the second view in mode 0 and the first view in modes 1 and 3.
            // Mode 2 is skipped because it has no English text.
            new WordLinkifier(languageMode == 0 ? sentenceTextE : sentenceText).linkify();
        }

        CheckBox checkBox = ViewFinder.find(convertView, R.id.sentence_check);
        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            // Checked state is reapplied on every bind, so recycled rows show the right box state.
            checkBox.setChecked(checkedItems.get(position));
        } else {
            checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
