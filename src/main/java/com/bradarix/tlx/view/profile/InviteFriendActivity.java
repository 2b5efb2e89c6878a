/*
 * Shows an invite offer (amount, title and text) and lets the user share an invitation link, copy
 * it or open the record list. onCreate reads five cached values from the account store. If all are
 * present it fills the screen from them; otherwise it asks the presenter, which answers through
 * the success or failure callback. The share buttons start disabled and are enabled only once a
 * share title and text are known. Every share and copy action uses the url built in onCreate.
 */
package com.bradarix.tlx.view.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum;
import com.bradarix.tlx.api.invite.QueryMarketingActivityTextInfoResp;
import com.bradarix.tlx.interfaces.profile.InviteFriendInterface;
import com.bradarix.tlx.presenter.profile.InviteFriendPresenter;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.share.ShareObject;
import com.bradarix.tlx.tools.share.SinaEntryActivity;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity<InviteFriendPresenter> implements InviteFriendInterface.IView{
    private TextView tvAmount, tvTitle, tvContent;
    private TextView tvInviteFriend, tvMoments, tvWeibo;
    private AccountInfoStore accountInfoStore;

    /**
     * Stays empty until onCreate builds it from the host and SCHEME; the click handlers read it.
     */
    private String url = "";
    private static final String SCHEME = "/static/invite";
    /**
     * Filled by requestDataFromLocal or onRequestInviteFriendSuccess, then used as the share title
     * by each share handler.
     */
    private String shareTitle = "";
    private String shareContent = "";

    private void initView() {
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvInviteFriend = (TextView) findViewById(R.id.tv_invite_friend);
        tvMoments = (TextView) findViewById(R.id.tv_moments);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);

        // The share views start disabled so no share runs with an empty title or text before the
        // data arrive.
        setButtonEnable(false);
    }

    @Override
    protected InviteFriendPresenter createPresenter() {
        return new InviteFriendPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.str_invite_friends);
        initView();
        // Set before either loading path runs, so the link is ready by the time any button is
        // enabled.
        url = BradarixApplication.H5Host + SCHEME;
        accountInfoStore = BradarixApplication.instance().accountInfoStore();

        // A stored amount of -1 counts as missing, alongside empty strings.
        int amount = accountInfoStore.getAmount();
        String title = accountInfoStore.getTitle();
        String content = accountInfoStore.getContent();
        // These locals shadow the fields and only feed the check below; the fields are set later
        // by whichever path is chosen.
        String shareTitle = accountInfoStore.getShareTitle();
        String shareContent = accountInfoStore.getShareContent();

        // Fall back to the network when any cached value is missing
        if (amount == -1
                || StringUtil.isEmpty(title)
                || StringUtil.isEmpty(content)
                || StringUtil.isEmpty(shareTitle)
                || StringUtil.isEmpty(shareContent)) {
            requestDataFromInternet();
        } else {
            requestDataFromLocal();
        }
    }

    private void requestDataFromInternet() {
        getPresenter().requestInviteFriend();
    }

    private void requestDataFromLocal() {
        // Reads the store again rather than using onCreate's locals; it runs only after onCreate
        // has found all five values present.
        SpannableString spannableString = getSpannableString(accountInfoStore.getAmount());
        tvAmount.setText(spannableString);
        tvTitle.setText(accountInfoStore.getTitle());
        tvContent.setText(accountInfoStore.getContent());
        shareTitle = accountInfoStore.getShareTitle();
        shareContent = accountInfoStore.getShareContent();
        setButtonEnable(true);
    }

    /**
     * Only the three share views are toggled; copy link and record stay clickable either way.
     */
    private void setButtonEnable(boolean isEnable) {
        tvInviteFriend.setEnabled(isEnable);
        tvMoments.setEnabled(isEnable);
        tvWeibo.setEnabled(isEnable);
    }

    /**
     * Formats the amount into the string resource, then enlarges everything from index 1 to the
     * end to 54 dp converted to pixels. Example: a formatted text of 4 characters gets the span
     * over indices 1 to 3, so the first character keeps its normal size.
     */
    private SpannableString getSpannableString(int amount) {
        String str = getResources().getString(R.string.str_invite_account, String.valueOf(amount));
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(54.0F)), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onRequestInviteFriendFail() {
        // The share buttons stay disabled on this path, since setButtonEnable(true) is never
        // reached.
        tvAmount.setText("");
        tvTitle.setText("");
        tvContent.setText("\n");
    }

    @Override
    public void onRequestInviteFriendSuccess(QueryMarketingActivityTextInfoResp response) {
        SpannableString spannableString = getSpannableString(response.couponAmount);
        tvAmount.setText(spannableString);
        tvTitle.setText(response.activityTitle);
        tvContent.setText(response.activityContent);

        // The fields take the response values even when they are empty. The buttons are enabled
        // only when both values are non-empty; otherwise they keep their current state.
        shareTitle = response.shareTitle;
        shareContent = response.shareContent;
        if (!StringUtil.isEmpty(response.shareTitle) && !StringUtil.isEmpty(response.shareContent)) {
            setButtonEnable(true);
        }
    }

    @Override
    public void showCustomDialog(String message) {
        showAlert(message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @OnClick
    public void onClickInviteFriend() {
        UmengUtil.stat(this, "InviteFriendWxFriends");
        // Builds a fresh share object on each click, with the shared url, title and text and a
        // thumbnail decoded from resources every time.
        ShareObject shareObject = new ShareObject(this, Enum.SharePlatforms.WeChat, 0);
        shareObject.setUrl(url);
        shareObject.setTitle(shareTitle);
        shareObject.setDescription(shareContent);
        shareObject.setThumb(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_invite_friend));
        shareObject.share();
    }

    @OnClick
    public void onClickWechatMoments() {
        UmengUtil.stat(this, "InviteFriendWxMoments");
        // Same steps as onClickInviteFriend, but with the WeMoment platform value.
        ShareObject shareObject = new ShareObject(this, Enum.SharePlatforms.WeMoment, 0);
        shareObject.setUrl(url);
        shareObject.setTitle(shareTitle);
        shareObject.setDescription(shareContent);
        shareObject.setThumb(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_invite_friend));
        shareObject.share();
    }

    @OnClick
    public void onClickSinaWeibo() {
        UmengUtil.stat(this, "InviteFriendSinaWeibo");
        // Instead of a share object, this passes the share data as extras to SinaEntryActivity.
        // The title gets a fixed suffix appended, and the thumbnail bitmap travels inside the
        // intent.
        Intent intent = new Intent(this, SinaEntryActivity.class);
        intent.putExtra("title", shareTitle + "@示例账号");
        intent.putExtra("description", shareContent);
        intent.putExtra("actionUrl", url);
        intent.putExtra("thumb", BitmapFactory.decodeResource(getResources(), R.mipmap.logo_invite_friend));
        startActivity(intent);
    }

    @OnClick
    public void onClickCopyLink() {
        UmengUtil.stat(this, "InviteFriendCopylink");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the bare url under the label "url", then confirms with a tip.
        cmb.setPrimaryClip(ClipData.newPlainText("url", url));
        showMessageTip(R.string.str_copy_link_success);
    }

    @OnClick
    public void onClickRecord() {
        UmengUtil.stat(this, "InviteFriendRecord");
        // Logged like the other actions before the record list is opened.
        startActivity(InviteRecordActivity.buildIntent(this));
    }


}
