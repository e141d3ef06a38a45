// Stand-in for the app host's module base class; the host sets mWXSDKInstance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
	public WXSDKInstance mWXSDKInstance;
}
