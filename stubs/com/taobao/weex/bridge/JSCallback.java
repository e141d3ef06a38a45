// Stand-in for the app host's callback into script.
package com.taobao.weex.bridge;

public interface JSCallback {
	void invokeAndKeepAlive(Object data);
}
