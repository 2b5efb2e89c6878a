/*
 * Request body for editing nickname, WeChat, email and mobile, sent to modifyUserInfo. validate
 * checks only the email.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class ModifyUserInfoReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("NickName")
    public String nickName;
    @Expose
    @SerializedName("WeChat")
    public String weChat;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Override
    public String getPath() {
        return Path.Wireless.modifyUserInfo;
    }

    @Override
    public TError validate() {
        // An empty email passes, so the field can be left blank. A non-empty email must satisfy
        // isEmail, or the request fails with -11004.
        if(!StringUtil.isEmail(email) && !StringUtil.isEmpty(email)) return new TError(-11004, StringUtil.getString(R.string.profile_passenger_email_format_err));
        return TError.create(0, "\u6210\u529f");
    }
}
