/*
 * ButterKnife binding for ChapterListFragment. The constructor finds the required
 * R.id.chapter_list grid, assigns it to chapterList and forwards item clicks as a position to
 * onChapterItemClick. unbind nulls the field and removes the listener.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class ChapterListFragment_ViewBinding implements Unbinder {
    private ChapterListFragment target;

    /**
     * Held separately so unbind can detach the listener after the fragment's field is nulled.
     */
    private View chapterListSource;

    public ChapterListFragment_ViewBinding(final ChapterListFragment target, View source) {
        this.target = target;

        View view;
        // Fails with this description if the layout lacks the id; castView then checks that the
        // view is a GridView.
        view = Utils.findRequiredView(source, R.id.chapter_list, "field 'chapterList' and method 'onChapterItemClick'");
        target.chapterList = Utils.castView(view, R.id.chapter_list, "field 'chapterList'", GridView.class);
        chapterListSource = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onChapterItemClick(position);
            }
        });
    }

    @Override
    public void unbind() {
        ChapterListFragment target = this.target;
        // A second unbind returns early, because target was cleared on the first call.
        if (target == null) {
            return;
        }
        this.target = null;

        target.chapterList = null;

        ((AdapterView<?>) chapterListSource).setOnItemClickListener(null);
        chapterListSource = null;
    }
}
