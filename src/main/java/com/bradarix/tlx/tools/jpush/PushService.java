/*
 * Subclasses JPush's JCommonService without adding or changing any behavior.
 */
package com.bradarix.tlx.tools.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
