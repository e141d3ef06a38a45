// The start: does the app host's part, plays and publishes -Durl=... and prints each callback's data.
package uni.dcloud.io.uniplugin_rtmp_player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayExample {
	@Test
	public void run() throws Exception {
		RtmpPlayerModule module = new RtmpPlayerModule();
		// Set here as the host would set it, before any module method is called.
		module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
		String url = System.getProperty("url");
		// The printed boolean is whether play accepted the url; a url without a host gives false.
		System.out.println("play started: " + module.play(url, data -> System.out.println("play: " + data)));
		module.publish(url, data -> System.out.println("publish: " + data));
		// Thirty rounds of 100 ms give about three seconds; each idle runs what was posted to the
		// main looper, so callbacks routed there get printed.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		module.stoppublish();
		module.stopplay();
	}
}
