// Stand-in for the UnionPay plugin's pay screen: billing is not rebuilt, so it answers at once
// with the result "cancel" (the caller reads the extra "pay_result": success, fail or cancel).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
