package com.frank.ffmpeg.base;

import com.frank.ffmpeg.fragment.BaseDialogFragment;

/**
 * Base of the main screen's tabs. A tap stores what it wants done, then startPendingAction runs it
 * through initData.
 */
public abstract class BaseTabFragment extends BaseDialogFragment {

    protected abstract void initData();

    protected void startPendingAction() {
        initData();
    }
}
