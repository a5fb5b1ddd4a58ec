/*
 * Groups verse search results by book into header rows and result rows for a pinned-section list
 * view, highlighting the keyword in each result. setResults replaces the results and addResults
 * appends to them; both rebuild items through buildItems. setKeyword affects only rows bound after
 * it is called. Header rows are pinned. Result rows show the verse's book, chapter and number and
 * its two text fields joined by a newline.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.helper.TextHelper;
import com.meldelin.lib.util.ThemeUtils;
import com.meldelin.lib.widget.ViewFinder;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Highlight term used by getContentView; it is read at bind time, so it should be set before
     * results are shown.
     */
    private String keyword;
    private int highlightColor;
    /**
     * Source list behind items; setResults stores the caller's list itself.
     */
    private List<Sentence> results;
    private List<Holder<Sentence>> items = new ArrayList<>();

    public SearchListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The highlight colour is resolved once from the theme attribute when the adapter is
        // constructed.
        highlightColor = ThemeUtils.getAttrColor(context, R.attr.searchKeywordColor);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setResults(List<Sentence> results) {
        this.results = results;
        buildItems();
    }

    /**
     * A null argument is ignored. Otherwise the new results are appended to the held list, which
     * is the list passed to setResults if one was given, and every row is rebuilt.
     */
    public void addResults(List<Sentence> results) {
        if (results == null) {
            return;
        } else if (this.results == null) {
            this.results = new ArrayList<>();
        }
        this.results.addAll(results);
        buildItems();
    }

    /**
     * Rebuilds every row from results. A book header is inserted whenever a result's book id
     * differs from the previous result's, so book ids X, X, Y give H(X), X, X, H(Y), Y. Each
     * result costs up to two book lookups through BibleQueryService.
     */
    private void buildItems() {
        items.clear();
        int size = results == null ? 0 : results.size();
        for(int i=0; i<size; i++) {
            Sentence result = results.get(i);
            Book book = BibleQueryService.getBookOfChapter(context, result.getChapterId());
            boolean displayHeader = false;
            if (i == 0) {
                displayHeader = true;
            } else {
                long prevChapterId = results.get(i-1).getChapterId();
                Book prevBook = BibleQueryService.getBookOfChapter(context, prevChapterId);
                displayHeader = book.getBookId() != prevBook.getBookId();
            }

            // The book title becomes the label of both the header and the result row.
            String sectionTitle = book.getLocalizedTitle();
            // Note that Header item is added before normal item
            if (displayHeader) {
                Holder<Sentence> header = new Holder<Sentence>();
                header.type = 1;
                header.label = sectionTitle;
                header.value = result;
                items.add(header);
            }
            Holder<Sentence> entry = new Holder<>();
            entry.label = sectionTitle;
            entry.type = 0;
            entry.value = result;
            items.add(entry);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Holder<Sentence> entry = getEntry(position);
        // Positions past the end yield a null entry from getEntry and are reported as the content
        // type.
        if (entry == null) {
            return 0;
        }
        return entry.type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public Holder<Sentence> getEntry(int position) {
        // Returns null instead of throwing for positions at or beyond items' size; negative
        // positions still throw from get.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder<Sentence> entry = getEntry(position);
        // Unlike getItemViewType, this dereferences the entry without a null check.
        if (entry.type == 1) {
            return getSectionView(convertView, parent, entry);
        }
        return getContentView(convertView, parent, entry);
    }

    private View getSectionView(View convertView, ViewGroup parent, Holder<Sentence> entry) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_list_section, parent, false);
        }
        TextView sectionTitleText = ViewFinder.find(convertView, R.id.section_title_text);
        sectionTitleText.setText(entry.label);
        TextHelper.applySectionStyle(sectionTitleText);

        TextView sectionStateText = ViewFinder.find(convertView, R.id.section_state_text);
        sectionStateText.setVisibility(View.GONE);
        return convertView;
    }

    private View getContentView(View convertView, ViewGroup parent, Holder<Sentence> entry) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_list_content, parent, false);
        }
        Sentence item = entry.value;

        TextView contentTitleText = ViewFinder.find(convertView, R.id.content_title_text);
        // The reference comes from the verse's own chapter and book. For book T, chapter 3, verse
        // 16 the title is "T 3:16".
        Chapter chapter = item.getChapter();
        contentTitleText.setText(chapter.getBook().getLocalizedTitle()
                + " " + chapter.getChapterNumber() + ":" + item.getNumber());

        TextView contentSubText = ViewFinder.find(convertView, R.id.content_sub_text);
        String content = item.getChinese() + "\n" + item.getEnglish();
        // The Chinese and English text are highlighted together as one string, so keyword matches
        // in either line get highlightColor.
        CharSequence spannableString = TextHelper.highlight(content, keyword, highlightColor);
        contentSubText.setText(spannableString);
        return convertView;
    }
}
