// Stand-in for QQ's sign-in screen, started by Tencent.login. It signs this install's QQ user in
// at once: one QQ user per install, a random openid made on the first sign-in and kept in the
// app's SharedPreferences "stub_qq", with a fresh access token each time. The stand-in backend
// takes the openid (ThirdLoginReq.UserAppId) as the QQ identity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class QQLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("stub_qq", MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).apply();
        }
        Intent result = new Intent();
        result.putExtra("openid", openId);
        result.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
        setResult(RESULT_OK, result);
        finish();
    }
}
