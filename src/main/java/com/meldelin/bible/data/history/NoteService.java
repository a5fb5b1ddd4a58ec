/*
 * Static helpers over the local notes table, each fetching the DAO from DaoManager and returning
 * null or doing nothing when it is unavailable. Queries are scoped by login state: when logged in
 * they match the current uid, and when logged out they match rows whose uid is null. Update and
 * delete also call the server through BibleApi when a note has a sync time and the user is logged
 * in; deletion then keeps the local row until the server reports error 0.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.dao.NotesDao;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.bible.social.oauth.AuthManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class NoteService {

    public static Bookmark2 getNote(Context context, String id) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return null;
        }
        // Any failure, including an id that is not a number such as "abc", yields null instead of
        // an exception.
        try {
            long longId = Long.parseLong(id);
            return notesDao.load(longId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing when logged out; otherwise each row with a null uid is passed to setTag with
     * the current uid, and all of them are updated in one transaction.
     */
    public static void bindNotesToUser(Context context) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        if (!AuthManager.isLoggedIn()) {
            return;
        }
        QueryBuilder<Bookmark2> queryBuilder = notesDao.queryBuilder().where(NotesDao.Properties.uid.isNull());
        List<Bookmark2> notes = queryBuilder.list();
        if (notes != null) {
            for (int i = 0, l = notes.size(); i < l; i++) {
                notes.get(i).setTag(AuthManager.getUid());
            }
            notesDao.updateInTx(notes);
        }
    }

    /**
     * A chapterId of 0 or less drops the chapter filter and returns notes from every chapter; only
     * rows with state 0 are returned, newest updateTime first.
     */
    public static List<Bookmark2> getActiveNotes(Context context, long chapterId) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return null;
        }
        QueryBuilder<Bookmark2> queryBuilder = notesDao.queryBuilder();
        if (AuthManager.isLoggedIn()) {
            queryBuilder.where(NotesDao.Properties.uid.eq(AuthManager.getUid()));
        } else {
            queryBuilder.where(NotesDao.Properties.uid.isNull());
        }
        if (chapterId > 0) {
            queryBuilder.where(NotesDao.Properties.chapterId.eq(chapterId));
        }
        return queryBuilder.where(NotesDao.Properties.state.eq(0))
                .orderDesc(NotesDao.Properties.updateTime)
                .list();
    }


    public static void saveNote(Context context, Bookmark2 note) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        // When logged out the tag is left as the caller set it; insertOrReplace overwrites any row
        // with the same key.
        if (AuthManager.isLoggedIn()) {
            note.setTag(AuthManager.getUid());
        }
        notesDao.insertOrReplace(note);
    }


    /**
     * The note's userId field holds its chapter id.
     */
    public static Chapter getChapterOfNote(Context context, Bookmark2 note) {
        ChapterDao chapterDao = DaoManager.getChapterDao(context);
        if (chapterDao == null) {
            return null;
        }
        // load returns null when no chapter row has that id.
        return chapterDao.load(note.getUserId());
    }

    /**
     * Writes locally first; the remote call runs only for notes with a server id while logged in,
     * and its response is ignored.
     */
    public static void updateNote(Context context, Bookmark2 note) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        notesDao.update(note);
        if (note.getSyncTime() != null && AuthManager.isLoggedIn()) {
            BibleApi.updateNote(context, note, new JsonCallback() {
                @Override
                protected void onResponse(JSONObject json) {

                }
            });
        }
    }

    /**
     * Same local write as updateNote, with no server call whatever the sync time or login state.
     */
    public static void updateNoteLocally(Context context, Bookmark2 note) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        notesDao.update(note);
    }

    public static void deleteNote(final Context context, final Bookmark2 note) {
        final NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        // A synced note is first passed to setColor(1) and updated locally, then deleted on the
        // server by its sync time; the local row is removed only in the callback when "error" is
        // 0, so a failed request leaves the updated row in place.
        if (note.getSyncTime() != null && AuthManager.isLoggedIn()) {
            note.setColor(1);
            notesDao.update(note);
            BibleApi.deleteNoteById(context, note.getSyncTime(), new JsonCallback() {
                @Override
                protected void onResponse(JSONObject json) {
                    // 删除笔记
                    if (json.optInt("error") == 0) {
                        notesDao.delete(note);
                    }
                }
            });
        } else {
            // Notes without a sync time, and any note while logged out, are deleted locally at
            // once.
            notesDao.delete(note);
        }
    }

    /**
     * 按更新时间筛选当前用户的笔记
     */
    public static List<Bookmark2> getNotesUpdatedSince(Context context, long time) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return null;
        }
        QueryBuilder<Bookmark2> queryBuilder = notesDao.queryBuilder();
        if (AuthManager.isLoggedIn()) {
            queryBuilder.where(NotesDao.Properties.uid.eq(AuthManager.getUid()));
        } else {
            queryBuilder.where(NotesDao.Properties.uid.isNull());
        }
        // The bound is exclusive: a note whose updateTime equals time is not returned. Results
        // come newest first.
        return queryBuilder.where(NotesDao.Properties.updateTime.gt(time))
                .orderDesc(NotesDao.Properties.updateTime)
                .list();
    }

    public static Bookmark2 getNoteByRemoteId(Context context, long remoteId) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return null;
        }
        // At most one row comes back, with no ordering applied; null when no note has that server
        // id.
        List<Bookmark2> list = notesDao.queryBuilder()
                .where(NotesDao.Properties.serverId.eq(remoteId))
                .limit(1)
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public static void deleteNotesByRemoteId(Context context, long remoteId) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        // Removes every row with that server id in one transaction, whatever its uid.
        List<Bookmark2> list = notesDao.queryBuilder()
                .where(NotesDao.Properties.serverId.eq(remoteId))
                .list();
        if (list != null) {
            notesDao.deleteInTx(list);
        }
    }

    public static void deleteAllNotes(Context context) {
        NotesDao notesDao = DaoManager.getNotesDao(context);
        if (notesDao == null) {
            return;
        }
        // Removes the notes of every user, not only the current one.
        notesDao.deleteAll();
    }
}
