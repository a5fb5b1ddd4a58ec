/*
 * Runs a two-way notes sync tied to a pull-to-refresh layout. start syncs at once when logged in;
 * otherwise it shows a reused login dialog, whose result comes back through onAuthResult, and the
 * host must forward onActivityResult to it. syncWithServer sends the notes changed since the saved
 * sync time, split by color into additions and deletions. applyServerData then parses the server's
 * adds, deletes and local-to-server id mapping, and applyChanges writes them to the local store.
 * Success, failure and a failed login each end in finishRefresh, which stops the spinner and posts
 * a reload event.
 */
package com.meldelin.bible.helper;

import android.content.Context;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Keyword;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.bible.social.oauth.AuthCallback;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.bible.social.oauth.LoginDialog;
import com.meldelin.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记云同步工具类
 */
public class NotesCloudSync {

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private AuthCallback authCallback = (code, data) -> onAuthResult(code, data);
    private LoginDialog loginDialog;

    public NotesCloudSync(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.context = refreshLayout.getContext();
    }

    public void start() {
        if (AuthManager.isLoggedIn()) {
            syncWithServer();
        } else {
            // 没有登录过的账号，先登录后同步
            if (loginDialog == null) {
                loginDialog = new LoginDialog(context);
                loginDialog.setTitleText(R.string.notes_login_dialog_title);
            }
            // When login finishes, onAuthResult runs the sync on code 0 and otherwise just stops
            // the refresh.
            loginDialog.showLogin(authCallback);
        }
    }

    /**
     * The hosting Activity must pass its results here so the dialog can finish sign-in. Before
     * start has created the dialog, calls do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginDialog != null) {
            loginDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 跟服务器进行笔记同步
     */
    private void syncWithServer() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // The same time is sent both in the body as sync_time and as the request argument.
        long lastSyncTime = prefs.getNotesLastSyncTime();
        List<Bookmark2> list = NoteService.getNotesUpdatedSince(context, lastSyncTime);
        // A null list gives count 0, and the request is still sent with empty arrays so the
        // server's changes can come down.
        int count = list ==  null ? 0 : list.size();
        try {
            JSONObject json = new JSONObject();
            JSONArray addArr = new JSONArray();
            // 删除的笔记
            JSONArray delArr = new JSONArray();
            for (int i=0; i<count; i++) {
                JSONObject item = toJson(list.get(i));
                // A note that toJson could not turn into JSON is left out of both arrays.
                if (item == null) {
                    continue;
                }
                // Color 1 marks a note deleted locally, which goes under data_delete. Every other
                // color is sent as an addition or update.
                if (list.get(i).getColor() == 1) {
                    delArr.put(item);
                } else {
                    addArr.put(item);
                }
            }
            json.put("data_add", addArr);
            json.put("data_delete", delArr);
            json.put("sync_time", lastSyncTime);
            BibleApi.syncNotes(context, json.toString(), lastSyncTime, new JsonCallback() {
                @Override
                protected void onSuccess(JSONObject res) {
                    // A missing "error" key reads as 0 and takes the success path.
                    int code = res.optInt("error");
                    if (code != 0) {
                        onSyncFailed();
                    } else {
                        JSONObject data = res.optJSONObject("data");
                        applyServerData(context, data);
                    }
                }

                @Override
                protected void onError(Exception e) {
                    onSyncFailed();
                }
            });
        } catch (Exception e) {
            // This catches failures while the request body is being built, before any callback is
            // set up.
            onSyncFailed();
        }
    }

    /**
     * 同步响应
     * @param data 响应体
     */
    private void applyServerData(Context context, JSONObject data) {
        if (data == null) {
            onSyncFailed();
            return;
        }
        // 解析出需要添加到客户端的笔记
        JSONArray addArr = data.optJSONArray("data_add");
        int addSize = addArr == null ? 0 : addArr.length();
        List<Bookmark2> addList = new ArrayList<>();
        for (int i=0; i<addSize; i++) {
            JSONObject item = addArr.optJSONObject(i);
            // parseNote gives null for entries without a positive notes_id or whose chapter is not
            // found locally, and those entries are dropped.
            Bookmark2 note = parseNote(item, false);
            if (note == null) {
                continue;
            }
            addList.add(note);
        }
        // 解析出需要从客户端删除的笔记
        JSONArray delArr = data.optJSONArray("data_delete");
        int delSize = delArr == null ? 0 : delArr.length();
        List<Bookmark2> delList = new ArrayList<>();
        for (int i=0; i<delSize; i++) {
            JSONObject item = delArr.optJSONObject(i);
            Bookmark2 note = parseNote(item, true);
            if (note == null) {
                continue;
            }
            delList.add(note);
        }
        // 解析出本地笔记对应的服务器id
        Map<String, String> idMap = new HashMap<>();
        // Keys are local note keys later looked up with NoteService.getNote, and values are server
        // ids held as strings.
        JSONObject idJson = data.optJSONObject("id_mapping");
        if (idJson != null) {
            Iterator<String> it = idJson.keys();
            while(it.hasNext()) {
                String key = it.next();
                idMap.put(key, idJson.optString(key));
            }
        }
        applyChanges(context, addList, delList, idMap);
        // A missing sync_time reads as 0, so the next sync would ask for changes from time 0.
        long syncTime = data.optLong("sync_time");
        // This is saved after applyChanges, which has already shown the success toast.
        AppPreferences.getInstance(context).setNotesLastSyncTime(syncTime);
    }

    /**
     * 处理添加/删除/更新笔记的数据
     *
     * @param addList 服务器添加的笔记
     * @param delList 服务器删除的笔记
     * @param idMap 服务器更新的笔记的服务器id
     */
    private void applyChanges(Context context, List<Bookmark2> addList, List<Bookmark2> delList, Map<String, String> idMap) {
        // 服务器添加的笔记
        int addSize = addList == null ? 0 : addList.size();
        for (int i=0; i<addSize; i++) {
            Bookmark2 item = addList.get(i);
            // Server additions are matched to local notes by server id, so a known id updates the
            // existing note instead of adding a copy.
            Bookmark2 note = NoteService.getNoteByRemoteId(context, item.getId());
            if (note == null) {
                // parseNote never sets a creation time, so a new note takes its update time as its
                // creation time.
                if (item.getCreatedAt() == null) {
                    item.setCreatedAt(item.getUpdatedAt());
                }
                // 添加到本地
                NoteService.saveNote(context, item);
            } else {
                // 直接更新内容
                note.setNote(item.getNote());
                note.setTitle(item.getTitle());
                // Setting color 0 clears any local deleted mark on the note being updated.
                note.setColor(0);
                note.setUpdatedAt(item.getUpdatedAt());
                NoteService.updateNoteLocally(context, note);
            }
        }
        // 服务器删除的笔记
        int delSize = delList == null ? 0 : delList.size();
        for (int i=0; i<delSize; i++) {
            Bookmark2 item = delList.get(i);
            NoteService.deleteNotesByRemoteId(context, item.getId());
        }
        // 给本地笔记配上服务器ID
        if (idMap != null) {
            Iterator<String> it = idMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Bookmark2 note = NoteService.getNote(context, key);
                if (note != null) {
                    // The mapped value must be numeric text, because Long.parseLong throws on
                    // anything else.
                    note.setId(Long.parseLong(idMap.get(key)));
                    NoteService.updateNoteLocally(context, note);
                }
            }
        }
        onSyncSucceeded();
    }

    /**
     * 构造Json数据
     *
     * @param note 笔记对象
     * @return 返回Json数据
     */
    private JSONObject toJson(Bookmark2 note) {
        try {
            JSONObject json = new JSONObject();
            // A null or 0 id means the note has no server id yet, so its bookmark id is sent as
            // notes_local_id instead of notes_id.
            if (note.getId() == null || note.getId() == 0) {
                json.put("notes_local_id", note.getBookmarkId());
            } else {
                json.put("notes_id", note.getId());
            }
            // Here getUserId holds a chapter id. It is turned into bible_id and chapter_num, and
            // both are left out when the chapter is not found.
            Long chapterId = note.getUserId();
            if (chapterId != null) {
                Chapter chapter = BibleQueryService.getChapter(context, chapterId);
                if (chapter != null) {
                    json.put("bible_id", chapter.getBookId());
                    json.put("chapter_num", chapter.getChapterNumber());
                }
            }
            json.put("snapshot", note.getTitle());
            json.put("content", note.getNote());
            // 优先使用更新时间，没有则使用创建时间
            if (note.getUpdatedAt() != null) {
                json.put("update_time", note.getUpdatedAt());
            } else {
                json.put("update_time", note.getCreatedAt());
            }
            return json;
        } catch (Exception e) {
            // do nothing
        }
        // Any exception while building the object gives null, and the caller skips that note.
        return null;
    }

    /**
     * 解析Json数据
     *
     * @param json Json数据
     * @return 返回笔记对象
     */
    private Bookmark2 parseNote(JSONObject json, boolean deleted) {
        Bookmark2 note = new Bookmark2();
        // The -1 default rejects a missing id, and 0 is rejected too.
        long id = json.optLong("notes_id", -1);
        if (id <= 0) {
            return null;
        }
        note.setId(id);
        // A deletion needs only the server id, so nothing else is parsed for it.
        if (deleted) {
            return note;
        }
        long bookId = json.optLong("bible_id");
        int chapterNum = json.optInt("chapter_num");
        // The server's book id and chapter number are mapped back to a local chapter id, which is
        // stored through setUserId.
        Chapter chapter = BibleQueryService.getChapterByNumber(context, bookId, chapterNum);
        if (chapter == null) {
            return null;
        }
        note.setUserId(chapter.getChapterId());
        note.setUpdatedAt(json.optLong("update_time"));
        note.setColor(0);
        note.setTitle(json.optString("snapshot"));
        note.setNote(json.optString("content"));
        return note;
    }

    /**
     * 同步成功
     */
    private void onSyncSucceeded() {
        ToastUtil.show(R.string.sync_success);

        finishRefresh();
    }

    /**
     * 同步失败
     */
    private void onSyncFailed() {
        ToastUtil.show(R.string.sync_failed);

        finishRefresh();
    }

    /**
     * 结束刷新并通知重新加载笔记列表
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // The reload event is posted after success and after failure alike, so the notes list
        // reloads either way.
        EventBus.getDefault().post(new Keyword("reload"));
    }

    /**
     * 登录回调
     *
     * @param code 登录状态码
     * @param data 登录数据
     */
    private void onAuthResult(int code, Map data) {
        // Code 0 means login succeeded. Any other code closes the spinner without syncing.
        if (code == 0) {
            // 登录完成后，重新执行同步
            syncWithServer();
        } else {
            // 关闭刷新动效
            finishRefresh();
        }
    }

}
