// Stand-in for the native stream player: holds a TCP connection to the stream's server and reads it; decodes and plays nothing.
package tv.danmaku.ijk.media.player;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

public class IjkMediaPlayer implements IMediaPlayer {
	public static final int OPT_CATEGORY_FORMAT = 1;
	public static final int OPT_CATEGORY_PLAYER = 4;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private URI uri;
	private volatile Socket socket;
	private volatile boolean stopped;

	/**
	 * Loads nothing in this stub, unlike ijkplayer, which loads its native libraries.
	 */
	public static void loadLibrariesOnce(Object loader) {
	}

	public static void native_profileBegin(String libName) {
	}

	/**
	 * Ignored in this stub; ijkplayer passes each option to its native player.
	 */
	public void setOption(int category, String name, long value) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setDataSource(String path) throws IOException {
		try {
			uri = new URI(path);
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (uri.getHost() == null) {
			throw new IOException("No host in " + path);
		}
	}

	public void prepareAsync() {
		new Thread(() -> {
			try (Socket s = new Socket(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort())) {
				socket = s;
				if (!stopped) {
					infoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
				}
				while (!stopped && s.getInputStream().read() >= 0) {
				}
			} catch (IOException e) {
			}
			if (!stopped) {
				errorListener.onError(this, 1, 0);
			}
		}).start();
	}

	public void stop() {
		stopped = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	public void release() {
		stop();
	}
}
