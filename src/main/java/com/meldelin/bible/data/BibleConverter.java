/*
 * Turns verse entities into display text and unsaved history records. The user's show-mode
 * preference is read on every call, so the output always follows the current setting. formatVerses
 * builds a block that can be shared: a header with the book title, then the text of each verse. It
 * uses BibleQueryService for the book and chapter lookups.
 */
package com.meldelin.bible.data;

import com.meldelin.bible.App;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.helper.AppPreferences;

import java.util.List;

public class BibleConverter {

    /**
     * Builds a SearchRecord for the verse, stamped with the current time. It is not saved here;
     * the caller sets the status and inserts it.
     */
    public static SearchRecord toHistory(Sentence sentence) {
        SearchRecord his = new SearchRecord();
        his.setChapterId(sentence.getChapterId());
        his.setVerseNo(sentence.getNumber());
        his.setKeyword(formatVerseText(sentence));
        his.setCreateTime(System.currentTimeMillis());
        return his;
    }

    /**
     * Modes 0 to 3 choose the languages and their order. Any other value falls back to the mode 0
     * layout: Chinese first, then English on the next line.
     */
    public static String formatVerseText(Sentence sentence) {
        int showMode = AppPreferences.getInstance(App.getContext()).getBibleShowMode();
        if (showMode == 0) { // 和英
            return sentence.getChinese() + "\n" + sentence.getEnglish();
        } else if (showMode == 1) { // 英和
            return sentence.getEnglish() + "\n" + sentence.getChinese();
        } else if (showMode == 2) { // 和
            return sentence.getChinese();
        } else if (showMode == 3) { // 英
            return sentence.getEnglish();
        } else {
            return sentence.getChinese() + "\n" + sentence.getEnglish();
        }
    }

    /**
     * A null or empty list gives an empty string. The book title comes only from the first verse,
     * so the header names one book even if the verses span several.
     */
    public static String formatVerses(List<Sentence> sentences) {
        StringBuilder sb = new StringBuilder();
        int size = sentences == null ? 0 : sentences.size();
        if (size >= 1) {
            Sentence sentence = sentences.get(0);
            Book book = BibleQueryService.getBookOfChapter(App.getContext(), sentence.getChapterId());
            if (book != null) {
                sb.append(book.getLocalizedTitle());
                sb.append(" ");
            }
            // A single verse gets its reference in the header, for example "Title 3:16" followed
            // by a newline and the text. With several verses the reference moves to each verse
            // line instead.
            if (size == 1) {
                Chapter chapter = BibleQueryService.getChapter(App.getContext(), sentence.getChapterId());
                if (chapter != null) {
                    sb.append(chapter.getChapterNumber());
                    sb.append(":");
                    sb.append(sentence.getNumber());
                }
            }
            sb.append("\n");
        }
        for (int i = 0; i < size; i++) {
            Sentence sentence = sentences.get(i);
            if (i != 0) {
                sb.append("\n");
            }
            // With two or more verses, each line is prefixed with its own reference, giving for
            // example "Title \n3:16 text\n3:17 text". Verses from different chapters can then be
            // told apart.
            if (size > 1) {
                Chapter chapter = BibleQueryService.getChapter(App.getContext(), sentence.getChapterId());
                if (chapter != null) {
                    sb.append(chapter.getChapterNumber());
                    sb.append(":");
                    sb.append(sentence.getNumber());
                    sb.append(" ");
                }
            }
            sb.append(formatVerseText(sentence));
        }
        return sb.toString();
    }
}
