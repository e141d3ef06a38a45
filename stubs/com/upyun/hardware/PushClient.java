// Stand-in for the voice push client: holds a TCP connection to the url's server and reports through the handler; the microphone is a device, so it sends no audio.
package com.upyun.hardware;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

public class PushClient {
	private final Handler handler;
	private final Config config;
	private volatile Socket socket;
	private volatile boolean started;

	public PushClient(Context context, SurfaceView view, Handler handler, Config config) {
		this.handler = handler;
		this.config = config;
	}

	public boolean isStart() {
		return started;
	}

	public void startPush() throws IOException {
		URI uri = URI.create(config.url);
		if (uri.getHost() == null) {
			throw new IOException("No host in " + config.url);
		}
		started = true;
		new Thread(() -> {
			int code = 103;
			try (Socket s = new Socket(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort())) {
				socket = s;
				if (started) {
					handler.sendEmptyMessage(101);
				}
				code = 105;
				while (started && s.getInputStream().read() >= 0) {
				}
			} catch (IOException e) {
			}
			if (started) {
				handler.sendEmptyMessage(code);
			}
		}).start();
	}

	public void stopPush() {
		started = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
