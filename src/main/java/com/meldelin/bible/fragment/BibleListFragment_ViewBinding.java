/*
 * ButterKnife binding for BibleListFragment. The constructor finds the required R.id.list view,
 * assigns it to listView and forwards each item click as a row position to onItemClick; unbind
 * reverses both steps.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class BibleListFragment_ViewBinding implements Unbinder {
    private BibleListFragment target;

    /**
     * Kept so unbind can still clear the click listener after the fragment's field has been
     * nulled.
     */
    private View listViewSource;

    public BibleListFragment_ViewBinding(final BibleListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the id, rather than
        // leaving the field null.
        view = Utils.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
        listViewSource = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
    }

    @Override
    public void unbind() {
        BibleListFragment target = this.target;
        // A repeated unbind returns here, because target was cleared by the first call.
        if (target == null) {
            return;
        }
        this.target = null;

        target.listView = null;

        ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
        listViewSource = null;
    }
}
