/*
 * Robolectric tests that read the sample bible.db and dict.db through BibleQueryService and
 * DictionaryHelper. They cover book and chapter lists, navigation across books, verses and
 * commentary, paged two-language search, writing a corrected verse, and dictionary lookup. Each
 * test takes its context from DataTestSupport.freshData. The asserted counts and strings are tied
 * to the contents of those database files.
 */
package com.meldelin.bible.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.DictionaryEntry;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.DictionaryHelper;
import com.meldelin.bible.helper.AppPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped bible.db and dict.db, read through the app's query services. */
@RunWith(RobolectricTestRunner.class)
public class BibleDbTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from whatever state freshData prepares.
        context = DataTestSupport.freshData();
    }

    @Test
    public void readsBooksChaptersVersesAndCommentary() {
        // Type 0 selects Old Testament books and type 1 the New Testament; the sample holds two
        // books of type 0.
        List<Book> oldTestament = BibleQueryService.getBooksByType(context, 0);
        assertEquals(2, oldTestament.size());
        assertEquals("Genesis", oldTestament.get(0).getTitleEn());
        assertEquals("约翰福音", BibleQueryService.getBooksByType(context, 1).get(0).getTitleZh());

        // Book id 1 is Genesis, which has two chapters in the sample.
        List<Chapter> genesis = BibleQueryService.getChaptersOfBook(context, 1);
        assertEquals(2, genesis.size());
        // Navigation crosses book boundaries: after Genesis's last chapter comes Psalms 23, and
        // going back returns there. Genesis 1 has no previous chapter, and chapter 4 of book 62
        // has no next.
        Chapter next = BibleQueryService.getNextChapter(context, genesis.get(1));
        assertEquals("Psalms", next.getBook().getTitleEn());
        assertEquals(23, (int) next.getChapterNumber());
        assertEquals(genesis.get(1).getChapterId(), BibleQueryService.getPreviousChapter(context, next).getChapterId());
        assertNull(BibleQueryService.getPreviousChapter(context, genesis.get(0)));
        assertNull(BibleQueryService.getNextChapter(context, BibleQueryService.getChapterByNumber(context, 62, 4)));

        // Genesis 1 holds four verses; index 2 is the third verse, and its chapter leads back to
        // the Genesis book.
        List<Sentence> verses = BibleQueryService.getSentencesOfChapter(context, genesis.get(0));
        assertEquals(4, verses.size());
        assertEquals("起初，神创造天地。", verses.get(0).getChinese());
        assertEquals("And God said, Let there be light: and there was light.", verses.get(2).getEnglish());
        assertEquals("Genesis", verses.get(2).getChapter().getBook().getTitleEn());
        assertEquals("神用话语创造", BibleQueryService.getExplanations(context, genesis.get(0)).get(0).getContent());
    }

    @Test
    public void searchesBothLanguagesInPagesAndFollowsTheEnglishVersion() {
        // Search matches both the Chinese and the English text: one term in each language finds
        // two verses.
        assertEquals(2, BibleQueryService.searchSentences(context, "光", 0, 10).size());
        assertEquals(2, BibleQueryService.searchSentences(context, "light", 0, 10).size());
        List<Sentence> all = BibleQueryService.searchSentences(context, "God", 0, 100);
        assertTrue(all.size() > 4);
        // The two numbers are an offset and a count: offset 2 with count 2 must start at the third
        // result of the unpaged search, compared by id.
        List<Sentence> page = BibleQueryService.searchSentences(context, "God", 2, 2);
        assertEquals(2, page.size());
        assertEquals(all.get(2).getId(), page.get(0).getId());

        assertTrue(BibleQueryService.searchSentences(context, "Yahweh", 0, 10).isEmpty());
        // The English text searched follows the chosen English version. "Yahweh" appears only in
        // the niv text, and the preference goes back to kjv afterwards.
        AppPreferences.setEnglishBibleVersion("niv");
        List<Sentence> niv = BibleQueryService.searchSentences(context, "Yahweh", 0, 10);
        assertEquals("Yahweh is my shepherd; I shall lack nothing.", niv.get(0).getEnglish());
        AppPreferences.setEnglishBibleVersion("kjv");
    }

    @Test
    public void correctedVerseIsWrittenToTheFile() throws Exception {
        Chapter chapter = BibleQueryService.getChapterByNumber(context, 1, 1);
        Sentence verse = BibleQueryService.getSentence(context, chapter, 3);
        // The change goes through updateSentence, and the verse is read again after
        // DataTestSupport.reopen to check the stored value.
        verse.setEnglishStandard("corrected");
        BibleQueryService.updateSentence(context, verse);

        DataTestSupport.reopen();
        chapter = BibleQueryService.getChapterByNumber(context, 1, 1);
        assertEquals("corrected", BibleQueryService.getSentence(context, chapter, 3).getEnglishStandard());
    }

    @Test
    public void looksUpWordsWithMeaningsAndPronunciations() {
        // A word can have several entries, each with a meaning and UK and US pronunciations; a
        // word absent from dict.db gives an empty list.
        List<DictionaryEntry> god = DictionaryHelper.lookupWord(context, "God");
        assertEquals(2, god.size());
        assertEquals("n.    上帝; 神", god.get(0).getMeaning());
        assertEquals("ɡɒd", god.get(0).getUkPron());
        assertEquals("ɡɑːd", god.get(0).getUsPron());
        assertEquals("n.    神; 神像", god.get(1).getMeaning());

        DictionaryEntry shepherd = DictionaryHelper.lookupWord(context, "shepherd").get(0);
        assertEquals("牧羊人；牧者", shepherd.getMeaning());
        assertTrue(DictionaryHelper.lookupWord(context, "world").isEmpty());
    }
}
