/*
 * Login screen taking an account and password, with SMS login, password recovery, registration and
 * WeChat sign-in. Credential and WeChat requests go to the AccountLoginPresenter created with this
 * view, and outcomes come back through the IView methods below. For WeChat, onClickWeixin sends an
 * auth request, the response arrives as a local broadcast handled by LoginReceiver, and its code
 * goes to reqThirdLogin. onLoginSuccess announces the login with its own local broadcast, then
 * either runs a pending JumpAction or returns a result, and finishes.
 */
package com.bradarix.tlx.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth.Req;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.account.AccountLoginInterface;
import com.bradarix.tlx.presenter.account.AccountLoginPresenter;
import com.bradarix.tlx.tools.interceptor.login.JumpAction;
import com.bradarix.tlx.tools.util.ConfigDefinition.WeiPay;
import com.bradarix.tlx.tools.util.KeyboardUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;

public class AccountLoginActivity extends BaseActivity<AccountLoginInterface.IPresenter> implements AccountLoginInterface.IView {
    /**
     * Action of the local broadcast sent by onLoginSuccess; other views can register for it to
     * refresh after a login.
     */
    public static final String LOGIN_SUCCESS_BROADCAST = "com.bradarix.tlx.login";
    /**
     * Request codes for RegisterActivity launches; onActivityResult treats RESULT_OK from any of
     * them as a completed login.
     */
    public final int REQ_REGISTER = 0;
    public final int REQ_MSG_LOGIN = 1;
    public final int REQ_THIRD_LOGIN = 2;
    @Bind(R.id.et_name)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    @Bind(R.id.tv_message_login)
    TextView tvMessageLogin;
    @Bind(R.id.tv_weixin_login)
    TextView tvWeixinLogin;
    @Bind(R.id.btn_login)
    Button btnLogin;
    // WeChat api
    private IWXAPI api;
    /**
     * Registered in onCreate and unregistered in onDestroy, so WeChat responses are handled only
     * while this activity exists.
     */
    private LoginReceiver loginReceiver;

    private void setListeners() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed values are checked, so whitespace-only input counts as empty: account
                // "abc" with password "  " leaves the button disabled in the hint color. Both
                // watchers run the same check because either field can be the one that changes.
                if (StringUtil.isEmpty(etAccount.getText().toString().trim()) || StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                    btnLogin.setTextColor(getResources().getColor(R.color.text_hint));
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.orange));
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(etAccount.getText().toString().trim()) || StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                    btnLogin.setTextColor(getResources().getColor(R.color.text_hint));
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.orange));
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's Done key submits with the same trimmed values as onClickLogin; returning
        // true consumes that action, and any other action returns false so default handling
        // continues.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(etPassword);
                    getPresenter().reqLogin(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick
    public void onClickLogin() {
        getPresenter().reqLogin(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
    }

    @OnClick
    public void onClickForget() {
        // Each entry point passes its own "flag" to RegisterActivity; FLAG_BIND is for a WeChat user
        // with no account. Only FLAG_FORGET is started without a result, so it never closes this
        // screen.
        startActivity(new Intent(this, RegisterActivity.class).putExtra("flag", RegisterActivity.FLAG_FORGET));
    }

    @OnClick
    public void onClickMessage() {
        // Started for a result with REQ_MSG_LOGIN, so a successful SMS login closes this screen
        // through onActivityResult.
        startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("flag", RegisterActivity.FLAG_MESSAGE_LOGIN), REQ_MSG_LOGIN);
    }

    @OnClick
    public void onClickWeixin() {
        // The dialog shown here is cleared by onResume when the user comes back from WeChat, or by
        // LoginReceiver when the response broadcast arrives.
        showLoading();
        final Req req = new Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WeiPay.operateType = "login";
        // A false return from sendReq shows an alert instead of waiting for the broadcast.
        if (!api.sendReq(req)) {
            showAlert("请先安装微信客户端~");
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the bottom; onBackPressed plays the matching bottom_out exit.
        overridePendingTransition(R.anim.bottom_in, R.anim.none);
        // Bound fields such as tvForget are used only after super.onCreate returns; the HTML u tag
        // underlines the text.
        tvForget.setText(Html.fromHtml("<u>忘记密码？</u>"));

        setLeftItem(Item.newIconItem(R.drawable.nav_close_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        setRightItem(Item.newTextItem("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with REQ_REGISTER, so a completed sign-up logs the user in
                // and closes this screen.
                startActivityForResult(new Intent(AccountLoginActivity.this, RegisterActivity.class).putExtra("flag", RegisterActivity.FLAG_REGISTER), REQ_REGISTER);
            }
        }));

        setFullScreen(true);

        // WeChat api
        api = WXAPIFactory.createWXAPI(this, WeiPay.APP_ID, false);
        api.registerApp(WeiPay.APP_ID);

        // register login broadcast to handle login stuff
        loginReceiver = new LoginReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.thirdlogin");
        // LocalBroadcastManager delivers only broadcasts sent within this app to the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);

        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the manager would keep holding the
        // receiver and, through it, this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    protected AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hide loading here
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child screen, are ignored and this
        // screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_REGISTER:
                    onLoginSuccess();
                    break;
                case REQ_MSG_LOGIN:
                    onLoginSuccess();
                    break;
                case REQ_THIRD_LOGIN:
                    onLoginSuccess();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.none, R.anim.bottom_out);
    }

    @Override
    public void onLoginSuccess() {
        // create a login broadcast so any view registered can get updated later
        Intent broadcastIntent = new Intent(LOGIN_SUCCESS_BROADCAST);
        // The same intent is reused below as the result intent, so a returned result carries this
        // login action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

        // check if the interceptor needs to be invoked
        JumpAction jumpAction = getIntent().getParcelableExtra("invoker");
        if (jumpAction != null) {
            jumpAction.invoke(BradarixApplication.instance().getApplicationContext());
        } else {
            // return intent
            if (getIntent().getExtras() != null) {
                // The returned intent carries every extra this screen was started with.
                broadcastIntent.putExtras(getIntent().getExtras());
            }
            setResult(RESULT_OK, broadcastIntent);
        }

        // end the activity
        finish();
    }

    @Override
    public void onThirdLoginSuccess(boolean hasAccount) {
        // A WeChat user with no account goes to RegisterActivity with FLAG_BIND, carrying this
        // screen's extras. Its RESULT_OK comes back as REQ_THIRD_LOGIN and ends in onLoginSuccess.
        if (!hasAccount) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("flag", RegisterActivity.FLAG_BIND);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivityForResult(intent, REQ_THIRD_LOGIN);
        } else {
            // An existing account needs no binding, so the presenter is asked for the user's
            // profile instead.
            getPresenter().reqUserInfo();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showAlert(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * this class get called when wei chat sdk send the
     * response after the log in process
     */
    class LoginReceiver extends BroadcastReceiver {
        final AccountLoginActivity activity;

        LoginReceiver(AccountLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is hidden for every broadcast, whether it reports success or not.
            activity.hideLoading();

            // Only errCode 0 forwards the WeChat code to the presenter; Bundle.getInt returns 0
            // when the key is absent, so a broadcast without errCode is forwarded too.
            if (intent != null && intent.getExtras().getInt("errCode") == 0) {
                activity.getPresenter().reqThirdLogin(intent.getExtras().getString("code"));
            }
        }

    }
}
