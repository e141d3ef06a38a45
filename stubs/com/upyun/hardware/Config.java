// Stand-in for the voice push client's shared settings.
package com.upyun.hardware;

public class Config {
	private static final Config INSTANCE = new Config();
	public String url;

	public static Config getInstance() {
		return INSTANCE;
	}
}
