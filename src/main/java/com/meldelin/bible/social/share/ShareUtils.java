/*
 * Builds plain-text shares of notes and verses and passes them to an ACTION_SEND intent. Each text
 * starts with a heading made of the localized book title and the chapter number, followed by a
 * newline and the body.
 */
package com.meldelin.bible.social.share;

import android.content.Context;
import android.content.Intent;

import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.NoteService;

import java.util.List;

public class ShareUtils {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    public static void shareNote(Context context, Bookmark2 note) {
        Chapter chapter = NoteService.getChapterOfNote(context, note);
        String source = chapter.getBook().getLocalizedTitle() + " " + chapter.getChapterNumber();
        // The note title and body go on separate lines, so the shared text reads heading, then
        // title, then note.
        String text = note.getTitle() + "\n" + note.getNote();
        String shareText = source + "\n" + text;
        shareText(context, shareText);
    }

    public static void shareVerse(Context context, Sentence verse) {
        Chapter chapter = verse.getChapter();
        String source = chapter.getBook().getLocalizedTitle() + " " + chapter.getChapterNumber();
        String text = BibleConverter.formatVerseText(verse);
        String shareText = source + "\n" + text;
        shareText(context, shareText);
    }

    public static void shareVerses(Context context, List<Sentence> verses) {
        // The heading uses only the first verse's chapter, so the list must be non-empty, and
        // verses from other chapters share that heading.
        Chapter chapter = verses.get(0).getChapter();
        String source = chapter.getBook().getLocalizedTitle() + " " + chapter.getChapterNumber();
        String text = BibleConverter.formatVerses(verses);
        String shareText = source + "\n" + text;
        shareText(context, shareText);
    }
}
