/*
 * Updates a user's email, mobile, nickname and WeChat for a UID, with user info attached. Only the
 * email is checked on the client.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;
import com.bradarix.tlx.tools.util.StringUtil;

/**
 * 修改用户信息
 *
 */
public class ModifyUserInfoReq extends TaoRequest<ModifyUserInfoResp> {

    /**
     * A boxed Integer, so unlike the int UIDs in the other requests it can stay null when unset.
     */
    @Expose
    @SerializedName("UID")
    public Integer UID;

    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("NickName")
    public String nickName;

    @Expose
    @SerializedName("WeChat")
    public String weChat;

    @Override
    protected String getPath() {
        return Path$Account.MODIFY_USER_INFO;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }

    @Override
    protected TError validate() {
        // Email is optional: an empty or well-formed email goes on to the base check, and anything
        // else returns -11004. For example, "abc" fails and "" passes.
        return (StringUtil.isEmail(email) || StringUtil.isEmpty(email)) ? super.validate() :
                new TError(-11004, StringUtil.getStringRes(R.string.email_has_unavailable_format));
    }
}
