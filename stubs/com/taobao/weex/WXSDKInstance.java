// Stand-in for the app host's page instance, which holds its Context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
	private final Context context;

	public WXSDKInstance(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
