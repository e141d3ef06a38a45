// Stand-in for the native stream player's interface and listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
	int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
