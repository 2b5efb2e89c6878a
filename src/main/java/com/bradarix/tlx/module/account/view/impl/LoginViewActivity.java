/*
 * Two-step phone login dialog in a swipe-locked pager: a phone-number page, then a code-entry
 * page. sendVerificationCode asks the presenter to send a captcha, requests SMS permissions and
 * moves to the code page. There the fragment receives the number and starts its countdown. If both
 * SMS permissions end up granted, a receiver reads incoming texts and fills a six-character code
 * into the code page. Back on the code page returns to the phone page; back or cancel on the phone
 * page closes the dialog.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.account.LoginViewInterface;
import com.bradarix.tlx.module.account.presenter.impl.LoginViewPresenter;
import com.bradarix.tlx.module.account.view.impl.fragment.LoginInputCodeFragment;
import com.bradarix.tlx.module.account.view.impl.fragment.LoginInputPhoneFragment;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.viewpager.SwipeDisableViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoginViewActivity extends BradarixRouterActivity implements LoginViewInterface.IView {
    /**
     * Page titles in page order; createFragment matches these exact strings and onPageSelected
     * repeats them for the header.
     */
    private static final String[] tabTitles = {"登录", "输入验证码"};

    private View backView;
    private TextView titleView;
    private SwipeDisableViewPager viewPager;

    private LoginViewInterface.IPresenter presenter;

    /**
     * Null until registerSmsReceiver runs; onDestroy unregisters only when it is set.
     */
    private SMSBroadcastReceiver smsReceiver;

    private final String[] requiredPermissions = new String[] {
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS"
    };

    /**
     * This is assigned when the adapter creates or restores page 1, so it stays null until then.
     */
    private LoginInputCodeFragment codeFragment;
    /**
     * Number as entered, spaces kept, for display on the code page; only the copy sent to the
     * presenter has its spaces removed.
     */
    private String phone = "";
    /**
     * From the param_from extra, -1 when absent; only the value 1 triggers the cancel analytics
     * event.
     */
    private int fromType = -1;

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_view;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createLoginPresenter();
    }

    protected LoginViewInterface.IPresenter createLoginPresenter(){
        presenter = new LoginViewPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "登录对话框";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        initViews();
        fromType = getIntent().getIntExtra("param_from", -1);
    }

    private void initViews() {
        // Fetch view references.
        View cancelView = findViewById(R.id.iv_cancel);
        backView = findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        TextView agreementView = (TextView)findViewById(R.id.tv_agreement);
        viewPager = (SwipeDisableViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));

        // Set events.
        UICallback uiCallback = new UICallback();
        cancelView.setOnClickListener(uiCallback);
        agreementView.setOnClickListener(uiCallback);
        backView.setOnClickListener(uiCallback);
        viewPager.addOnPageChangeListener(uiCallback);
    }

    /**
     * Example: "123 4567 8901" goes to the presenter as "12345678901" while the field keeps the
     * spaced form. Permission request code 1 is matched in onRequestPermissionsResult.
     */
    public void sendVerificationCode(String phone) {
        // 请求服务器向这个手机号发送验证码
        presenter.sendCaptcha(StringUtil.removeChar(phone, ' ').toString());
        this.phone = phone;

        // 向用户申请SM接受权限并对符合条件的广播进行监听
        ActivityCompat.requestPermissions(this, requiredPermissions, 1);

        // 切换到二级界面
        switchToCodePage();
    }

    @Override
    public void onBackPressed() {
        // On the code page back steps to the phone page and clears the code input instead of
        // closing. On the phone page it closes with the slide-down exit matching the push_up
        // entry.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            codeFragment.resetCodeInput();
        } else if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
            LoginViewActivity.this.overridePendingTransition(R.anim.post_delay, R.anim.push_down);
            if (fromType == 1) {
                StatUtil.trackEvent(this, "DIY", "GetRedpocket_LogCancle");
            }
        }
    }

    private void switchToCodePage() {
        // Only switches from page 0, so a second send while already on the code page neither moves
        // pages nor restarts the countdown. The fragment calls are skipped while codeFragment is
        // still null.
        if (viewPager.getCurrentItem() == 0) {
            // 切换到验证码界面
            viewPager.setCurrentItem(1);

            // 设置文本
            if (codeFragment != null) {
                codeFragment.setPhoneNumber(phone);
                codeFragment.startCountdown();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receiver is registered only when filterUngrantedPermissions returns an empty list;
        // otherwise the code must be typed by hand.
        if (requestCode == 1) {
            // 检查是否还有用户没有授予的权限
            List<String> failedPermissions = filterUngrantedPermissions(permissions);
            if (ListUtil.isEmpty(failedPermissions)) {
                // 注册SM接收器
                registerSmsReceiver();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK closes this dialog with RESULT_OK and the slide-down exit;
        // other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.post_delay, R.anim.push_down);
                    break;
            }
        }
    }

    private void registerSmsReceiver() {
        // 已注册过则不重复注册
        if (smsReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SMSBroadcastReceiver();
        registerReceiver(smsReceiver, filter);
    }


    /**
     * Returns the permissions that count as not granted: those whose check fails, plus those for
     * which shouldShowRequestPermissionRationale is true. An empty list means all requested
     * permissions are granted.
     */
    private List<String> filterUngrantedPermissions(String[] permissions) {
        List<String> failedPermissions = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                failedPermissions.add(p);
            }
        }
        return failedPermissions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    private Fragment createFragment(String tabId) {
        BradarixBaseFragment newFragment;
        switch (tabId) {
            case "登录":
                newFragment = new LoginInputPhoneFragment();
                break;
            case "输入验证码":
                codeFragment = new LoginInputCodeFragment();
                newFragment = codeFragment;
                break;
            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', " +
                        "which is not defined in AccountLoginActivity.");
        }
        return newFragment;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. After
     * recreation it reuses the saved fragment, so instantiateItem is overridden to capture page 1
     * in both cases.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {

        LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(tabTitles[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                codeFragment = (LoginInputCodeFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    private class UICallback implements ViewPager.OnPageChangeListener, View.OnClickListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 什么都不做
        }

        @Override
        public void onPageSelected(int position) {
            // The back arrow shows only on the code page, where tapping it steps back to the phone
            // page.
            if (position == 0) {
                titleView.setText("登录");
                backView.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                titleView.setText("输入验证码");
                backView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 什么都不做
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    {
                        // Calls the base onBackPressed directly, skipping this class's page-1
                        // step-back, so cancel closes the dialog from either page.
                        LoginViewActivity.super.onBackPressed();
                        LoginViewActivity.this.overridePendingTransition(R.anim.post_delay, R.anim.push_down);
                        if (fromType == 1) {
                            StatUtil.trackEvent(LoginViewActivity.this, "DIY", "GetRedpocket_LogCancle");
                        }
                    }
                    break;
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_agreement:
                    {
                        Intent intent = new Intent(LoginViewActivity.this, V15WebViewActivity.class);
                        intent.putExtra("title", "隐私条款");
                        intent.putExtra("fullscreen", false);
                        // The privacy page URL is the app's mobile host plus the policy path.
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.copyrightPolicy);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    private class SMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Converts every PDU in the broadcast and joins their bodies, so a text split into
            // parts is read as one message.
            SmsMessage[] msg = null;
            Bundle bundle = intent.getExtras();
            Object[] objects = (Object[])bundle.get("pdus");
            if (objects != null) {
                msg = new SmsMessage[objects.length];
                for (int i = 0; i < msg.length; i++) {
                    msg[i] = SmsMessage.createFromPdu((byte[])objects[i]);
                }
                String content = "";
                String code = "";
                for (SmsMessage message : msg) {
                    content += message.getMessageBody();
                }

                // Only a message starting with this prefix yields a code: the six characters right
                // after it. For example, "【示例应用】验证码：482913，…" gives "482913". Any other message
                // passes an empty string to fillCode.
                if (content.startsWith("【示例应用】验证码：")) {
                    code = content.substring("【示例应用】验证码：".length(), "【示例应用】验证码：".length() + 6);
                }
                codeFragment.fillCode(code);
            }
        }
    }

}
