/*
 * Shows four contact rows for customer service, namely a WeChat service account, a WeChat
 * subscription account, an email address and a phone line, and acts on taps. onCreate finds the
 * rows and resolves each value from ConfigStore, falling back to a bundled string resource when
 * the config value is empty. It then sets icons, titles and subtitles from those resolved fields.
 * onClick uses the same fields: the two WeChat rows copy their ID to the clipboard, the email row
 * opens a mail chooser, and the phone row opens an action sheet to copy or dial the number.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.module.setting.ContactServiceInterface;
import com.bradarix.tlx.module.setting.presenter.impl.ContactServicePresenter;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.item.CommonSettingItem;

public class ContactServiceActivity extends BradarixBaseActivity
        implements View.OnClickListener, ContactServiceInterface.IView {
    /**
     * Row views, assigned in initViews; every later step in onCreate and onClick calls methods on
     * them, so initViews must run first.
     */
    private CommonSettingItem wechatServiceItem;
    private CommonSettingItem wechatRssItem;
    private CommonSettingItem emailItem;
    private CommonSettingItem phoneItem;

    /**
     * Resolved contact values, filled once in initViews and shared by the subtitles and the click
     * handlers, so a tap acts on the same value that the row displays.
     */
    private String wechatServiceId;
    private String wechatRssId;
    private String emailAddress;
    private String phoneNumber;
    private String phoneTime;

    @Override
    protected IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_contact_service;
    }

    protected ContactServicePresenter createPresenter() {
        return new ContactServicePresenter();
    }

    @Override
    @NonNull
    protected String initView() {
        return "联系方式页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.profile_contact_service));

        // The order matters: setSubTitles reads the fields that initViews fills, and all three
        // setters call methods on the row views that initViews looks up.
        initViews();
        setLeftIcons();
        setMainTitles();
        setSubTitles();
    }


    private void initViews() {
        wechatServiceItem = (CommonSettingItem) findViewById(R.id.csi_contact_wechat_service);
        wechatRssItem = (CommonSettingItem) findViewById(R.id.csi_contact_wechat_rss);
        emailItem = (CommonSettingItem) findViewById(R.id.csi_contact_email);
        phoneItem = (CommonSettingItem) findViewById(R.id.csi_contact_phone);

        wechatServiceItem.setOnClickListener(this);
        wechatRssItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);

        wechatServiceItem.setArrowVisible(false);
        wechatRssItem.setArrowVisible(false);
        emailItem.setArrowVisible(false);
        phoneItem.setArrowVisible(false);
        // Fall back to the bundled defaults when the remote config has no value
        wechatServiceId = StringUtil.isEmpty(ConfigStore.getWechatService()) ?
                StringUtil.getString(R.string.profile_contact_wechat_service) : ConfigStore.getWechatService();
        wechatRssId = StringUtil.isEmpty(ConfigStore.getWechatRss()) ?
                StringUtil.getString(R.string.profile_contact_wechat_rss) : ConfigStore.getWechatRss();
        emailAddress = StringUtil.isEmpty(ConfigStore.getServiceMail()) ?
                StringUtil.getString(R.string.profile_contact_email_address) : ConfigStore.getServiceMail();
        // Each ConfigStore getter is called twice, once for the emptiness test and once for the
        // value; the resource default is used only when StringUtil.isEmpty reports the config
        // value as empty.
        phoneNumber = StringUtil.isEmpty(ConfigStore.getServiceTel()) ? StringUtil.getString(R.string.profile_contact_phone_number) : ConfigStore.getServiceTel();
        phoneTime = StringUtil.isEmpty(ConfigStore.getServiceTelTime()) ? StringUtil.getString(R.string.profile_contact_phone_time) : ConfigStore.getServiceTelTime();
    }

    private void setLeftIcons() {
        wechatServiceItem.setLeftIcon(R.drawable.profile_contact_wechat);
        wechatRssItem.setLeftIcon(R.drawable.profile_contact_bradarix);
        emailItem.setLeftIcon(R.drawable.profile_contact_email);
        phoneItem.setLeftIcon(R.drawable.profile_contact_phone);
    }

    private void setMainTitles() {
        wechatServiceItem.setMainTitle(R.string.profile_contact_service_wechat);
        wechatRssItem.setMainTitle(R.string.profile_contact_subscribe_wechat);
        emailItem.setMainTitle(R.string.profile_contact_email);
        phoneItem.setMainTitle(R.string.profile_contact_phone);
    }

    private void setSubTitles() {
        wechatServiceItem.setSubTitle(wechatServiceId);
        wechatRssItem.setSubTitle(wechatRssId);
        emailItem.setSubTitle(emailAddress);
        // The phone subtitle joins number and hours with a full-width comma; with no config values
        // it shows the bundled number, then the comma, then the bundled hours.
        phoneItem.setSubTitle(phoneNumber + "，" + phoneTime);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.csi_contact_wechat_service:
                ClipboardUtil.copy(wechatServiceId);
                // Both WeChat rows show the same toast after copying.
                showToast(R.string.profile_contact_copy_wechat_id);
                break;
            case R.id.csi_contact_wechat_rss:
                ClipboardUtil.copy(wechatRssId);
                showToast(R.string.profile_contact_copy_wechat_id);
                break;
            case R.id.csi_contact_email:
                try {
                    // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, and the
                    // subject is prefilled from a resource. Any exception while starting it is
                    // only printed, so the screen stays open.
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:" + emailAddress));
                    data.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getString(R.string.profile_contact_user_feedback));
                    startActivity(Intent.createChooser(data, "选择打开方式"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.csi_contact_phone:
                BradarixDialog.showActionSheet(ContactServiceActivity.this, new String[]{StringUtil.getString(R.string.phone_number_copy),
                        StringUtil.getString(R.string.phone_number_dial)}, new BradarixDialog.ItemSelectedListener() {
                    @Override
                    public void onSelected(String input) {
                        // The selected label is compared with literal text, so these case strings
                        // must match the resource strings shown in the sheet exactly; any other
                        // input matches no case and does nothing.
                        switch (input) {
                            case "复制电话号码":
                                ClipboardUtil.copy(phoneNumber);
                                showToast(R.string.copy_to_clip_broad);
                                break;
                            case "拨打电话":
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + phoneNumber);
                                intent.setData(data);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;
        }
    }
}
