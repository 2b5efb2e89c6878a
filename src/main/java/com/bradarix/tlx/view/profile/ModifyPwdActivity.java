/*
 * Lets the user change the password by entering the old and new ones, or switch to the
 * mobile-based flow. Two text watchers keep Save enabled only while both trimmed fields are
 * non-empty. A focus listener warns about a badly formed new password. Save hands both values to
 * the presenter, whose success callback shows a tip and closes the screen.
 */
package com.bradarix.tlx.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.ModifyPwdInterface;
import com.bradarix.tlx.presenter.profile.ModifyPwdPresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;

public class ModifyPwdActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdInterface.IView{
    private EditText etOldPwd;
    /**
     * Package-private, unlike etOldPwd; both password fields are read only through the trimmed
     * getters below.
     */
    EditText etNewPwd;
    TextView tvSave;

    /**
     * Must run before the listener setup in onCreate, which uses these fields.
     */
    private void initView() {
        etOldPwd = (EditText) this.findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) this.findViewById(R.id.et_new_pwd);
        tvSave = (TextView) this.findViewById(R.id.tv_save);
    }

    @Override
    protected ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.str_reset_pwd);
        initView();
        // Called after initView, because the watchers and the focus listener all use the fields it
        // sets.
        addTextChangedListener();
        setOnFocusChangeListener();
    }

    private void setOnFocusChangeListener() {
        // The first focus change only installs the listener that validates the new password
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // From the second focus change on, this warns only when the field loses
                        // focus, holds text and isPassword returns 1. An empty field, or gaining
                        // focus, shows nothing.
                        if (!hasFocus && 0 != getNewPwd().length() && StringUtil.isPassword(getNewPwd()) == 1){
                            showMessageTip(R.string.str_main_hint_password_error);
                        }
                    }
                });
            }
        });
    }

    private void addTextChangedListener() {
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks both fields, not just this one, so clearing either disables Save.
                // Whitespace-only input counts as empty because the getters trim.
                if(!StringUtil.isEmpty(getOldPwd()) && !StringUtil.isEmpty(getNewPwd())){
                    tvSave.setTextColor(getResources().getColor(R.color.bradarix_light_blue));
                    tvSave.setEnabled(true);
                }else {
                    tvSave.setTextColor(getResources().getColor(R.color.bradarix_gray_text_info));
                    tvSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the old-password watcher, so the order in which the fields are
                // filled does not matter.
                if(!StringUtil.isEmpty(getOldPwd()) && !StringUtil.isEmpty(getNewPwd())){
                    tvSave.setTextColor(getResources().getColor(R.color.bradarix_light_blue));
                    tvSave.setEnabled(true);
                }else {
                    tvSave.setTextColor(getResources().getColor(R.color.bradarix_gray_text_info));
                    tvSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

    @Override
    public void onRequestResetPwdSucceed() {
        showMessageTip(R.string.str_pwd_has_been_reset);
        // Closes the screen only after the presenter reports success.
        finish();
    }

    @OnClick
    public void onClickModifyByMobile() {
        // Opens the alternative flow without finishing this screen, so going back returns here.
        startActivity(new Intent(this, ModifyPwdByMobileActivity.class));
    }

    @OnClick
    public void onClickSave() {
        // Sends the trimmed values, so leading or trailing spaces are part of neither password.
        getPresenter().requestResetPwd(getOldPwd(), getNewPwd());
    }

    /**
     * Trims on every call, so "  abc " becomes "abc" for both the enable check and the request.
     */
    final String getOldPwd() {
        return etOldPwd.getText().toString().trim();
    }

    final String getNewPwd() {
        return etNewPwd.getText().toString().trim();
    }


}
