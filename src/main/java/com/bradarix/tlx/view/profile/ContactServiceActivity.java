/*
 * Shows a contact screen with four rows: two messaging accounts, an email address and a phone
 * number, all taken from string resources. onCreate looks up the rows and sets their icons,
 * titles, subtitles and hidden arrows, and taps arrive through the view binder's click methods.
 * The email row opens a mail composer, the phone row offers calling or copying, and the two
 * account rows copy their account text to the clipboard.
 */
package com.bradarix.tlx.view.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.ContactServiceInterface;
import com.bradarix.tlx.presenter.profile.ContactServicePresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.CommonSettingItem;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog.ItemSelectedListener;

public class ContactServiceActivity extends BaseActivity<ContactServicePresenter> implements ContactServiceInterface.IView {
    /*
     * View Field
     */
    private CommonSettingItem csiContactWechatService;
    private CommonSettingItem csiContactWechatSubscribe;
    private CommonSettingItem csiContactEmail;
    private CommonSettingItem csiContactPhone;

    /**
     * Init View
     */
    private void initView() {
        // Each row is cast to CommonSettingItem; the four setters below dereference these fields,
        // so this method has to run before them.
        csiContactWechatService = (CommonSettingItem) findViewById(R.id.csi_contactService_wechatService);
        csiContactWechatSubscribe = (CommonSettingItem) findViewById(R.id.csi_contactService_wechatSubscribe);
        csiContactEmail = (CommonSettingItem) findViewById(R.id.csi_contactService_email);
        csiContactPhone = (CommonSettingItem) findViewById(R.id.csi_contactService_phone);
    }

    /**
     * Set Arrow Visible
     */
    private void setArrowVisible() {
        csiContactWechatService.setArrowVisible(false);
        csiContactWechatSubscribe.setArrowVisible(false);
        csiContactEmail.setArrowVisible(false);
        csiContactPhone.setArrowVisible(false);
    }

    /**
     * Set Left Icon
     */
    private void setLeftIcon() {
        // Both account rows use the same icon and differ only in title and subtitle.
        csiContactWechatService.setLeftIcon(R.drawable.icon_contact_wechat);
        csiContactWechatSubscribe.setLeftIcon(R.drawable.icon_contact_wechat);
        csiContactEmail.setLeftIcon(R.drawable.icon_contact_email);
        csiContactPhone.setLeftIcon(R.drawable.icon_contact_phone);
    }

    /**
     * Set Main Title
     */
    private void setMainTitle() {
        csiContactWechatService.setMainTitle(R.string.title_contactService_wechat);
        csiContactWechatSubscribe.setMainTitle(R.string.title_contactService_subscription);
        csiContactEmail.setMainTitle(R.string.title_contactService_email);
        csiContactPhone.setMainTitle(R.string.title_contactService_phone);
    }

    /**
     * Set Sub Title
     */
    private void setSubTitle() {
        // The subtitles show the same resource values that the click handlers read, so the copied
        // account names, the mail address and the dialed number always match what is shown. Only
        // the phone subtitle is passed as an already resolved string instead of a resource id.
        csiContactWechatService.setSubTitle(R.string.sub_title_contactService_wechat);
        csiContactWechatSubscribe.setSubTitle(R.string.sub_title_contactService_subscription);
        csiContactEmail.setSubTitle(R.string.sub_title_contactService_email);
        csiContactPhone.setSubTitle(StringUtil.getStringRes(R.string.sub_title_contactService_phone));
    }

    /*
     * Override Methods
     */

    /**
     * Create Presenter
     */
    @Override
    protected ContactServicePresenter createPresenter() {
        // The presenter receives this activity as its view.
        return new ContactServicePresenter(this);
    }

    /**
     * Get Content Layout
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_contact_service;
    }

    /*
     * Click Methods
     */

    /**
     * On Click Email
     */
    @OnClick
    public void onClickEmail() {
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the address is the email
        // row's subtitle resource, and the subject comes from label_contactService_mailTitle.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + StringUtil.getStringRes(R.string.sub_title_contactService_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getStringRes(R.string.label_contactService_mailTitle));
        startActivity(intent);
    }

    /**
     * On Click Phone
     */

    @OnClick
    public void onClickPhone() {
        // The sheet lists the calling option first and the copying option second; the listener
        // receives the chosen item's text.
        final String copyPhone = StringUtil.getStringRes(R.string.label_contactService_copyPhoneList);
        final String callPhone = StringUtil.getStringRes(R.string.label_contactService_callPhoneList);

        BradarixDialog.showActionSheet(this, new String[]{callPhone, copyPhone}, new ItemSelectedListener() {
            @Override
            public void onSelected(String item) {
                // The item text is matched against two fixed literals, which select copying and
                // dialing; any other text falls through without any action.
                switch (item){
                    case "\u590d\u5236\u7535\u8bdd\u53f7\u7801":
                        // Copies the number under the clip label "tel" and confirms with
                        // notice_copySuccess.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("tel", StringUtil.getStringRes(R.string.sub_title_contactService_phone)));
                        showMessageTip(R.string.notice_copySuccess);
                        break;
                    case "\u62e8\u6253\u7535\u8bdd":
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + StringUtil.getStringRes(R.string.sub_title_contactService_phone)));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * On Click Wechat Service
     */
    @OnClick
    public void onClickWechatService() {
        // Copies the account name from the row's subtitle resource and shows notice_copy; the clip
        // label only names the content.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("wechat_service", StringUtil.getStringRes(R.string.sub_title_contactService_wechat)));
        showMessageTip(R.string.notice_copy);
    }

    /**
     * On Click Wechat Subscribe
     */
    @OnClick
    public void onClickWechatSubscribe() {
        // Same steps as onClickWechatService, but with the subscription account text and its own
        // clip label.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("wechat_subscribe", StringUtil.getStringRes(R.string.sub_title_contactService_subscription)));
        showMessageTip(R.string.notice_copy);
    }

    /**
     * On Create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.title_contactService_title));

        // initView has to come before the four setters below, since they use the fields it fills.
        initView();

        setLeftIcon();
        setMainTitle();
        setSubTitle();
        setArrowVisible();
    }

}
