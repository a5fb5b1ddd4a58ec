/*
 * Lists the chapters of one book, each with a button that queues that chapter's audio in the
 * shared DownloadManager. loadChapters sets the book and its chapters, and getView binds each row
 * through a SubtitleHolder that reads the current download state to show or hide the button. A
 * single listener calls notifyDataSetChanged on start, progress and error, so every row rebinds
 * with fresh state. The book and chapter fields are shared by loadChapters, downloadAll and every
 * holder.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Attachment;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.downloader.DownloadListener;
import com.meldelin.lib.downloader.DownloadManager;

import java.util.List;

public class DownloadAudioAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Chapter> chapters;
    private Book book;

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public DownloadAudioAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A positive id loads that book and its chapters. Zero or below reloads the chapters of the
     * book already loaded, or sets the list to null when no book has been loaded. For example,
     * loadChapters(5) and then loadChapters(0) reloads book 5's chapters.
     */
    public void loadChapters(long bookId) {
        if (bookId <= 0) {
            chapters = (book == null) ? null : BibleQueryService.getChaptersOfBook(context, book.getBookId().longValue());
        } else {
            book = BibleQueryService.getBook(context, bookId);
            chapters = BibleQueryService.getChaptersOfBook(context, bookId);
        }
    }

    /**
     * Enqueues every loaded chapter in order; with no chapters loaded, getCount is 0 and nothing
     * is queued.
     */
    public void downloadAll() {
        for (int i = 0; i < getCount(); i++) {
            startDownload(chapters.get(i));
        }
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public Chapter getChapter(int location) {
        return chapters.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent) {
        // The holder is created once per inflated row and kept in the view's tag. A recycled row
        // reuses it, and bind replaces its chapter so a click downloads the chapter now shown.
        SubtitleHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_download_audio_subtitle_list, parent, false);
            holder = new SubtitleHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (SubtitleHolder) view.getTag();
        }
        holder.bind(getChapter(location));
        return view;
    }

    private void startDownload(Chapter chapter) {
        // The audio item is derived from the chapter, and its path is the URL used as the download
        // key, the same key bind passes to getState.
        Attachment item = AudioHelper.createAudioItem(chapter);
        Logger.log("开始下载: " + item.getPath() + " 本地路径：" + item.getFilePath());
        // The same listener is used for every download, so progress on any chapter refreshes the
        // whole list.
        DownloadManager.getInstance().enqueue(item.getPath(), listener);
    }

    /**
     * Each callback ignores which URL changed and only redraws, because bind re-reads the state
     * for every row.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(String url) {
            notifyDataSetChanged();
        }

        @Override
        public void onProgress(String url, int progress) {
            notifyDataSetChanged();
        }

        @Override
        public void onError(String url, int type, String message) {
            notifyDataSetChanged();
        }
    };

    private class SubtitleHolder implements View.OnClickListener {
        private TextView titleText;
        private View downloadButton;
        private Chapter chapter;

        SubtitleHolder(View parent) {
            titleText = parent.findViewById(R.id.title_text);
            downloadButton = parent.findViewById(R.id.download_audio_btn);
            downloadButton.setOnClickListener(this);
        }

        void bind(Chapter chapter) {
            this.chapter = chapter;

            // With a book loaded, the title is the book's localized title, two spaces, then the
            // formatted chapter number; without one, only the chapter number is shown.
            final String chapterNumber = context.getString(R.string.chapter_num, chapter.getChapterNumber());
            if (book != null) {
                titleText.setText(book.getLocalizedTitle() + "  " + chapterNumber);
            } else {
                titleText.setText(chapterNumber);
            }

            String url = AudioHelper.createAudioItem(chapter).getPath();
            int state = DownloadManager.getInstance().getState(url);
            Logger.log(chapterNumber + " state: " + state);
            // No download shows the button, a finished or running one hides it, and any other state
            // leaves the visibility of the recycled view unchanged.
            if (state == DownloadManager.STATE_NONE) {
                // 未初始化
                downloadButton.setVisibility(View.VISIBLE);
            } else if (state == DownloadManager.STATE_DONE) {
                // 下载完成
                downloadButton.setVisibility(View.GONE);
            } else if (state == DownloadManager.STATE_RUNNING) {
                // 正在下载
                Logger.log("URL: " + url + "  progress:" + DownloadManager.getInstance().getProgress(url));
                downloadButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The holder listens only on the download button, and the id check confirms the click
            // came from it.
            if (v.getId() == R.id.download_audio_btn) {
                startDownload(chapter);
            }
        }
    }
}
