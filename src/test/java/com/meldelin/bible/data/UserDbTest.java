/*
 * Checks user.db through the app's data services on freshly copied databases, with book 43 chapter
 * 3 as the chapter that each test bookmarks, records, plays and annotates. The first two tests
 * write through the helper services and read the results straight back. The third builds a user.db
 * at schema version 3 by hand, including an old NOTES table with one row, and lets the services
 * open and upgrade it. It then calls DataTestSupport.reopen so the final reads open the file again
 * instead of using the static sessions.
 */
package com.meldelin.bible.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meldelin.bible.data.dao.AnnouncementStateDao;
import com.meldelin.bible.data.dao.BookmarkDao;
import com.meldelin.bible.data.dao.HistoryDao;
import com.meldelin.bible.data.dao.MediaDataDao;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.AnnouncementHelper;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.data.history.PlayHistoryService;
import com.meldelin.bible.data.history.PreferenceService;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** user.db, written and read through the app's services, and brought up from an old schema. */
@RunWith(RobolectricTestRunner.class)
public class UserDbTest {

    private Context context;
    private Chapter john3;

    @Before
    public void setUp() throws Exception {
        // freshData drops the static sessions left by the previous test's application and copies
        // the bundled databases, so each test starts from its own files.
        context = DataTestSupport.freshData();
        john3 = BibleQueryService.getChapterByNumber(context, 43, 3);
    }

    @Test
    public void keepsBookmarksHistoryAndPlayPositions() {
        Sentence v16 = BibleQueryService.getSentence(context, john3, 16);
        Sentence v17 = BibleQueryService.getSentence(context, john3, 17);
        // Adding the same verse twice returns 0 and then 1, yet only one bookmark is listed below,
        // so a second add of a bookmarked verse stores nothing new.
        assertEquals(0, BookmarkHelper.addBookmark(context, v16));
        assertEquals(1, BookmarkHelper.addBookmark(context, v16));
        List<Bookmark> bookmarks = BookmarkHelper.getBookmarks(context, 0);
        assertEquals(1, bookmarks.size());
        assertTrue(bookmarks.get(0).getText().contains("神爱世人"));
        // getBookmarkChapter resolves the stored bookmark back to a chapter row in bible.db,
        // matched here by chapter id.
        assertEquals(john3.getChapterId(), BookmarkHelper.getBookmarkChapter(context, bookmarks.get(0)).getChapterId());
        BookmarkHelper.removeBookmark(context, bookmarks.get(0));
        assertNull(BookmarkHelper.findBookmark(context, v16));

        // Both calls are for the same chapter, and afterwards only one history record exists; the
        // assertions expect it to report verse 17 and status 2.
        HistoryHelper.recordHistory(context, v17, 0);
        HistoryHelper.recordHistory(context, v16, 2);
        SearchRecord latest = HistoryHelper.getLatestHistory(context);
        assertEquals(17, (int) latest.getVerseNo());
        assertEquals(2, (int) latest.getStatus());
        assertEquals(1, HistoryHelper.getHistory(context).size());
        assertEquals(john3.getChapterId(), HistoryHelper.getChapterOfHistory(context, latest).getChapterId());

        // Calls are (chapter, duration, progress): the second call replaces the first record's
        // progress, 1000 becoming 15000, and the record's status holds the 60000 duration.
        PlayHistoryService.savePlayPosition(context, john3, 60000, 1000);
        PlayHistoryService.savePlayPosition(context, john3, 60000, 15000);
        assertEquals(15000, (int) PlayHistoryService.getPlaybackRecord(context, john3).getProgress());
        assertEquals(60000, (int) PlayHistoryService.getLastPlayed(context).getStatus());
    }

    @Test
    public void keepsLocalNotesAnnouncementStatesAndValues() {
        Bookmark2 note = new Bookmark2();
        // The note is filed under the chapter's id through setUserId, and getActiveNotes filters
        // on that id, so asking for id 1 returns nothing.
        note.setUserId(john3.getChapterId());
        note.setTitle("神爱世人");
        note.setNote("note A");
        note.setColor(0);
        note.setCreatedAt(1L);
        note.setUpdatedAt(2L);
        NoteService.saveNote(context, note);
        assertEquals("note A", NoteService.getActiveNotes(context, john3.getChapterId()).get(0).getNote());
        assertTrue(NoteService.getActiveNotes(context, 1).isEmpty());

        // Setting 1001 before the local update lets getNoteByRemoteId find the same local row,
        // compared by bookmark id.
        note.setId(1001L);
        NoteService.updateNoteLocally(context, note);
        assertEquals(note.getBookmarkId(), NoteService.getNoteByRemoteId(context, 1001).getBookmarkId());
        NoteService.deleteNote(context, note);
        // An id of 0 returns notes from any chapter, as the chapter-5 note in the upgrade test
        // shows, so this checks that deleteNote leaves no active note at all.
        assertTrue(NoteService.getActiveNotes(context, 0).isEmpty());

        // An announcement with no saved state is pending; saving state 1 clears that, and saving 0
        // makes it pending again.
        assertTrue(AnnouncementHelper.isAnnouncementPending(context, 7));
        AnnouncementHelper.saveAnnouncementState(context, 7, 1);
        assertFalse(AnnouncementHelper.isAnnouncementPending(context, 7));
        AnnouncementHelper.saveAnnouncementState(context, 7, 0);
        assertTrue(AnnouncementHelper.isAnnouncementPending(context, 7));

        PreferenceService.putValue(context, "bible_audio_hosts", "a");
        // The second put on the same key replaces the value instead of adding a row.
        PreferenceService.putValue(context, "bible_audio_hosts", "b");
        assertEquals("b", PreferenceService.getValue(context, "bible_audio_hosts"));
    }

    @Test
    public void upgradesAVersion3UserDb() throws Exception {
        File file = context.getDatabasePath("user.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        StandardDatabase old = new StandardDatabase(db);
        // The other tables come from the current DAOs; only NOTES uses the old column layout, with
        // one row in chapter 5.
        HistoryDao.createTable(old, false);
        BookmarkDao.createTable(old, false);
        MediaDataDao.createTable(old, false);
        AnnouncementStateDao.createTable(old, false);
        db.execSQL("CREATE TABLE NOTES (_id INTEGER PRIMARY KEY, CHAPTER_ID INTEGER, SNAPSHOT TEXT,"
                + " CONTENT TEXT, CREATE_TIME INTEGER, UPDATE_TIME INTEGER, STATE INTEGER)");
        db.execSQL("INSERT INTO NOTES VALUES (1, 5, 'snapshot', 'old note', 1, 2, 0)");
        // Version 3 and the close make the next open through the services run the upgrade from
        // that version.
        db.setVersion(3);
        db.close();

        // This first read through the services opens and upgrades the file; the old CONTENT column
        // comes back as the note text.
        Bookmark2 note = NoteService.getActiveNotes(context, 0).get(0);
        assertEquals("old note", note.getNote());
        // Writes to three upgraded tables, so the reads after reopen show the data reached the
        // file and was not just held by the open session.
        note.setSyncTime(1001L);
        NoteService.updateNoteLocally(context, note);
        PlayHistoryService.savePlayPosition(context, john3, 60000, 15000);
        PreferenceService.putValue(context, "k", "v");

        // Dropping the static sessions forces the reads below to open user.db again.
        DataTestSupport.reopen();
        assertEquals("old note", NoteService.getNoteByRemoteId(context, 1001).getNote());
        assertEquals(60000, (int) PlayHistoryService.getPlaybackRecord(context, john3).getStatus());
        assertEquals("v", PreferenceService.getValue(context, "k"));
    }
}
