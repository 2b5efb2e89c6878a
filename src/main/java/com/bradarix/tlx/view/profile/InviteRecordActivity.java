/*
 * Shows the invite record list by supplying its presenter and layout to the base activity and
 * setting the toolbar title. Other screens start it through buildIntent, as InviteFriendActivity
 * does.
 */
package com.bradarix.tlx.view.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.InviteRecordInterface;
import com.bradarix.tlx.presenter.profile.InviteRecordPresenter;
import com.bradarix.tlx.view.base.BaseActivity;

public class InviteRecordActivity extends BaseActivity<InviteRecordPresenter> implements InviteRecordInterface.IView{

    /**
     * Adds no extras, and the shown onCreate reads nothing from the intent.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, InviteRecordActivity.class);
    }

    @Override
    protected InviteRecordPresenter createPresenter() {
        return new InviteRecordPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_invite_friend_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.str_record_list);
    }
}
