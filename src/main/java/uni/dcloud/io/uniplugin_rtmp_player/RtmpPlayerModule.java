/*
 * Plays a stream through IjkMediaPlayer and publishes to a URL through a PushClient, exposing both
 * to JavaScript as a Weex module that reports results through callbacks kept alive for repeated
 * calls. play and publish each stop and drop any earlier player or push client before building a
 * new one. The playing and pushing flags let late error callbacks be ignored after stopplay or
 * stoppublish.
 */
package uni.dcloud.io.uniplugin_rtmp_player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.upyun.hardware.Config;
import com.upyun.hardware.PushClient;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RtmpPlayerModule extends WXModule{
	private IjkMediaPlayer player;
	private Context mContext;
	private boolean playing= false;
	private boolean pushing= false;
	private PushClient pushClient;
	private JSCallback playcallback;
	private JSCallback callback;
	
	
	@JSMethod(uiThread = false)
	public boolean play(String path,JSCallback callback) {
		playing = true;
		if(player!=null){
			try {
				player.stop();
				player.release();
			} catch (Exception e) {
			}
			player = null;
		}
		playcallback=callback;
		mContext=mWXSDKInstance.getContext();
		IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player = new IjkMediaPlayer();
       
        try {
        	// A short analysis time, a small probe size and no packet buffering cut startup delay
        	// for a live stream.
        	player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 0L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1l);
            
         // 视频帧处理不及时丢帧设置
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 10);    
            
        	player.setOnErrorListener(errorListener);
        	player.setOnInfoListener(infoListener);
            // prepareAsync returns at once, so true only means preparation began; "success" comes
            // later from infoListener.
            player.setDataSource(path);
            player.prepareAsync();
        	return true;
		} catch (IOException e) {
			// Only an IOException from setup is reported here; the method then returns false.
			playcallback.invokeAndKeepAlive("error");
		}
        
        return false;
	}
	
	private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener(){
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			// Errors after stopplay are not passed to JavaScript.
			if(playing){
				playcallback.invokeAndKeepAlive("error");
			}
			return true;
		}
		
	};
	private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener(){

		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			// audio rendering has started
			if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
				// Success is signalled on the start of audio rendering, so a stream with no audio
				// never reports it.
				playcallback.invokeAndKeepAlive("success");
			} 
			return true;
		}
		
	};
	
	
	@JSMethod(uiThread = false)
	public void stopplay() {
		try {
			playing = false;
			if(player!=null){
				player.stop();
				player.release();
			}
			// Cleared whether or not a player existed, so the next play always starts fresh.
			player = null;
		} catch (Exception e) {
			player = null;
		}
			
	}
	@JSMethod(uiThread = false)
	public void publish(String path,JSCallback callback)throws IOException{
		try{
			pushing = true;
			this.callback=callback;
			if(pushClient!=null){
				try {
					if(pushClient.isStart()){
						pushClient.stopPush();
					}
				} catch (Exception e) {
				}
			}
			// Cleared even if stopPush threw, so a new client is always built.
			pushClient=null;
			mContext=mWXSDKInstance.getContext();
			Config config=Config.getInstance();
			config.url=path;
			// This view is created in code and not added to any layout here.
			SurfaceView mCameraView=new SurfaceView(mContext);
			pushClient = new PushClient(mContext, mCameraView, handler, config);
			pushClient.startPush();
		} catch (Exception e) {
			this.callback.invokeAndKeepAlive("语音插件错误："+e.getMessage());
		}
	}
	// status messages posted by the PushClient
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// pushing is cleared first, so a repeated 103 or 105 is ignored; 105 also drops the
			// client, while 103 keeps it for stoppublish to stop.
			if(msg.what==103&&pushing){
				pushing = false;
				if(pushClient.isStart()){
					pushClient.stopPush();
				}
				callback.invokeAndKeepAlive("error");
			}else if(msg.what==105&&pushing){
				pushing = false;
				if(pushClient.isStart()){
					pushClient.stopPush();
				}
				pushClient = null;
				callback.invokeAndKeepAlive("无法发布语音");
			}else if(msg.what==101){
				callback.invokeAndKeepAlive("success");
			}
		}
		
	};
	@JSMethod(uiThread = false)
	public void stoppublish() {
		try {
			pushing = false;
			if(pushClient!=null){
				// Any exception from stopPush is swallowed and the client is still cleared.
				pushClient.stopPush();
				System.out.println("停止发布成功");
			}
			pushClient = null;
		} catch (Exception e) {
			pushClient=null;
		}
	}

}
