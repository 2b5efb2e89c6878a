/*
 * Shows the FAQ web page through the inherited web view screen and adds a toolbar icon that opens
 * the contact-service screen. Tapping it records a "Profile"/"ProfileContactClicked" stat event
 * first.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.util.StatUtil;

public class FAQActivity extends V15WebViewActivity implements WebViewInterface.IView {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate so the inherited toolbar setup has already run when the right
        // item is placed.
        initRightItem();
    }
    
    private void initRightItem() {
        setRightItem(BradarixToolBar.Item.newIconItem(R.drawable.profile_main_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(FAQActivity.this, "Profile", "ProfileContactClicked");
                Intent intent = new Intent(FAQActivity.this, ContactServiceActivity.class);
                startActivity(intent);
            }
        }));
    }
}
