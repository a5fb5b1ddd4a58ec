package com.meldelin.lib.base;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown as one page among others (tabs, pager pages). onPageStart is called when the
 * page becomes visible to the user (resumed and its user-visible hint set) and onPageEnd when it
 * stops being so (hint cleared or paused); the two always alternate, starting with onPageStart.
 */
public class PageFragment extends Fragment {
    private boolean pageStarted;

    public void onPageStart() {
    }

    public void onPageEnd() {
    }

    /**
     * Called by the host activity on back; true when the page consumed it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint may arrive before or after onResume; both paths re-check the combined state.
        super.setUserVisibleHint(isVisibleToUser);
        updatePageState();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageState();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageState();
    }

    private void updatePageState() {
        // Both are needed: a resumed page that is off-screen has no hint, and a hinted page may
        // not be resumed yet.
        boolean shown = isResumed() && getUserVisibleHint();
        // The flag makes repeated calls fire each callback only once per change.
        if (shown && !pageStarted) {
            pageStarted = true;
            onPageStart();
        } else if (!shown && pageStarted) {
            pageStarted = false;
            onPageEnd();
        }
    }
}
