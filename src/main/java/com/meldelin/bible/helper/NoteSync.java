/*
 * Pulls verse text corrections from the server and writes them into the local Bible database. sync
 * reads the last applied correction id from AppPreferences and asks for the corrections after it.
 * For each parsed range it finds the chapter by book id and chapter number, then the verse, and
 * overwrites the text field picked by the range's version. After a non-empty batch the id of the
 * last range is saved, so the next call starts after it.
 */
package com.meldelin.bible.helper;

import android.content.Context;

import com.meldelin.bible.data.model.VerseRange;
import com.meldelin.bible.data.parser.SentenceRecordParser;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.TextCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经文纠错同步工具类
 */
public class NoteSync {

    private AppPreferences prefs;
    private Context context;
    private SentenceRecordParser parser;

    public NoteSync(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = AppPreferences.getInstance(context);
        parser = new SentenceRecordParser();
    }

    /**
     * 同步纠错记录
     *
     * 请求上次同步之后的纠错记录列表，把纠错内容写入本地对应的经文
     */
    public void sync() {
        // 获取上次同步过的ID
        int lastId = prefs.getLastCorrectId();
        // 向远程获取纠错记录
        BibleApi.getVerseCorrections(context, lastId, new TextCallback() {
            @Override
            protected void onSuccess(String res) {
                try {
                    // A malformed body ends in the JSONException catch before any id is saved, so
                    // the next sync asks again from the same id.
                    JSONObject json = new JSONObject(res);
                    // optInt gives 0 when "error" is missing, so a body without that key is
                    // handled as a success.
                    int code = json.optInt("error");
                    if (code == 0) {
                        JSONArray list = json.optJSONArray("list");
                        List<VerseRange> ranges = parser.parseArray(list);
                        // A null parse result counts as zero ranges, which leaves the saved id
                        // unchanged.
                        int size = ranges == null ? 0 : ranges.size();
                        // 遍历纠错记录
                        for (int i=0; i<size; i++) {
                            VerseRange range = ranges.get(i);
                            // 获取章
                            Chapter chapter = BibleQueryService.getChapterByNumber(context, range.bookId, range.chapter);
                            // 再获取该章的某一节
                            Sentence sentence = BibleQueryService.getSentence(context, chapter, range.verse);
                            if (sentence != null) {
                                // 按译本把纠错内容写入该节
                                if ("zh".equals(range.version) || "hhb".equals(range.version)) {
                                    sentence.setChineseSource(range.text);
                                } else if ("kjv".equals(range.version)) {
                                    sentence.setEnglishStandard(range.text);
                                } else if ("niv".equals(range.version)) {
                                    sentence.setEnglishNiv(range.text);
                                }
                                BibleQueryService.updateSentence(context, sentence);
                            }
                        }
                        // A range whose verse is not found locally is skipped, but it still counts
                        // toward size and can be the one whose id is saved.
                        if (size > 0) {
                            // 记录最后一条纠错记录的ID
                            VerseRange range = ranges.get(size - 1);
                            prefs.setLastCorrectId(range.id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
