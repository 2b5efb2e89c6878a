// Stand-in for the X5 WebView SDK's WebResourceRequest: the request of a failed load.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();
}
