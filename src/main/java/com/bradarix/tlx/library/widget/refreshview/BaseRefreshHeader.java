/*
 * Contract for a pull-to-refresh header; the state codes are ordered so callers compare them, as
 * in state < STATE_REFRESHING.
 */
package com.bradarix.tlx.library.widget.refreshview;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;

    int STATE_RELEASE_TO_REFRESH = 1;

    int STATE_REFRESHING = 2;

    int STATE_DONE = 3;

    int getState();

    void refreshComplete();

    void setVisibleHeight(int height);

    int getVisibleHeight();

    void onMove(float delta);

    boolean releaseAction();
}
