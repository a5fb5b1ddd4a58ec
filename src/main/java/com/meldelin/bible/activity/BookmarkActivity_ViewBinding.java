/*
 * Connects BookmarkActivity to its layout for ButterKnife. The list view becomes the activity's
 * listView field and receives item-click and item-long-click listeners, while the back and clear
 * buttons get debounced click listeners. Each listener calls straight into the matching activity
 * method. unbind detaches every listener and nulls the field, and a second call throws because
 * activity is already null.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class BookmarkActivity_ViewBinding implements Unbinder {
    private BookmarkActivity activity;
    /**
     * The list is stored as a plain View so unbind can detach both item listeners from it.
     */
    private View listView;
    private View backButton;
    private View clearButton;

    public BookmarkActivity_ViewBinding(final BookmarkActivity target, View source) {
        this.activity = target;
        View view;
        // One lookup serves the field and both listeners; castView then checks that the view is a
        // ListView.
        view = Utils.findRequiredView(source, R.id.list, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
        target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is passed on; the activity looks the entry up in its adapter.
                target.onItemClick(p2);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The activity's return value is passed back, so the activity decides whether the
                // long press is consumed.
                return target.onItemLongClick(p0, p1, p2, p3);
            }
        });

        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });

        clearButton = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClearBtnClick'");
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        BookmarkActivity target = this.activity;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.activity = null;

        target.listView = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        ((AdapterView<?>) listView).setOnItemLongClickListener(null);
        listView = null;
        backButton.setOnClickListener(null);
        backButton = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
    }
}
