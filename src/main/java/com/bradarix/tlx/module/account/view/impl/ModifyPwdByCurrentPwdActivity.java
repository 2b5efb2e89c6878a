/*
 * Password change screen that takes the current and a new password and passes both to the
 * presenter when save is tapped. Two text watchers enable save only while both trimmed fields are
 * non-empty. A focus listener on the new-password field shows a length message when the field
 * loses focus holding a password of strength 1. Success hides the keyboard, shows a toast and
 * brings UserInfoActivity forward.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.account.ModifyPwdByCurrentPwdInterface;
import com.bradarix.tlx.module.account.presenter.impl.ModifyPwdByCurrentPwdPresenter;

/**
 * 通过当前密码修改密码
 */
public class ModifyPwdByCurrentPwdActivity extends BradarixBaseActivity implements View.OnClickListener, ModifyPwdByCurrentPwdInterface.IView {

    private AlwaysSelectLastEditText oldPwdEdit;
    private AlwaysSelectLastEditText newPwdEdit;
    private TextView saveButton;
    private ModifyPwdByCurrentPwdInterface.IPresenter presenter;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_modify_pwd_by_current_pwd;
    }

    protected ModifyPwdByCurrentPwdInterface.IPresenter initPresenter() {
        presenter = new ModifyPwdByCurrentPwdPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "更改密码页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_security);
        initViews();
        // Watchers are attached after initViews because they read both edit fields and write to
        // saveButton.
        addTextWatchers();
        setupFocusValidation();
    }

    private void initViews() {
        oldPwdEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_new_pwd);
        saveButton= (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
    }

    private void addTextWatchers() {
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs in onTextChanged, where the field already holds the new text, and reads
                // both fields rather than s, so either watcher gives the same result; after
                // trimming, a field of only spaces counts as empty.
                if (StringUtil.isEmpty(getOldPwd()) || StringUtil.isEmpty(getNewPwd())) {
                    saveButton.setTextColor(
                            getResources().getColor(R.color.color_66FFFFFF));
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setTextColor(
                            getResources().getColor(R.color.color_FFFFFFFF));
                    saveButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the old-password watcher, repeated so typing in either field
                // re-evaluates save.
                if (StringUtil.isEmpty(getOldPwd()) || StringUtil.isEmpty(getNewPwd())) {
                    saveButton.setTextColor(
                            getResources().getColor(R.color.color_66FFFFFF));
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setTextColor(
                            getResources().getColor(R.color.color_FFFFFFFF));
                    saveButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupFocusValidation() {
        // The outer listener does no check itself; on its first focus change it replaces itself
        // with the inner one, so the length check applies only from the next focus change on.
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // An empty field gets no message; the save-button rule already covers
                            // it.
                            if (getNewPwd().length() == 0) {
                                //密码为空
                                return;
                            }
                            //密码过短
                            if (StringUtil.getPasswordStrength(getNewPwd()) == 1) {
                                // Only a strength value of exactly 1 from
                                // StringUtil.getPasswordStrength triggers this message.
                                showToast(R.string.profile_userinfo_err_pwd_length);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Both getters trim, so leading and trailing spaces are never part of a submitted password.
     */
    private String getOldPwd() {
        return oldPwdEdit.getText().toString().trim();
    }

    private String getNewPwd() {
        return newPwdEdit.getText().toString().trim();
    }

    @Override
    public void onChangeSuccess() {
        KeyboardUtil.hideKeyboard(saveButton);
        showToast(R.string.profile_security_modify_pwd_success);
        Intent intent = new Intent(ModifyPwdByCurrentPwdActivity.this, UserInfoActivity.class);
        // CLEAR_TOP removes the activities above an existing UserInfoActivity, this screen
        // included, rather than opening a second copy; the screen does not call finish itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        showAlert(msg);
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Sends without checking the fields again; the watchers disable save whenever
                // either trimmed field is empty.
                presenter.changePassword(getOldPwd(), getNewPwd());
                break;
            default:
                break;
        }
    }
}
