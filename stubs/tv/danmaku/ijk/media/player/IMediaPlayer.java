// Stand-in for the native stream player's interface and listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
