/*
 * Runs the module against a local ServerSocket that stands in for the stream server, so the stub
 * players connect to it and the test can drop or watch that connection. Each test checks the exact
 * order of callback data: a connection gives "success", a dropped one an error message, and
 * stopping closes the socket with no callback after it.
 */
package uni.dcloud.io.uniplugin_rtmp_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.weex.WXSDKInstance;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtmpPlayerModuleTest {
	private final RtmpPlayerModule module = new RtmpPlayerModule();
	/**
	 * Copy-on-write because callbacks may be added from the players' threads while the test thread
	 * reads the size.
	 */
	private final List<Object> got = new CopyOnWriteArrayList<>();
	private ServerSocket server;
	private String url;

	@Before
	public void setUp() throws Exception {
		module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
		// Port 0 picks a free port; the 5 s timeout makes accept fail instead of hanging when
		// nothing connects.
		server = new ServerSocket(0);
		server.setSoTimeout(5000);
		url = "rtmp://127.0.0.1:" + server.getLocalPort() + "/live/room";
	}

	/**
	 * Waits at most 40 rounds of 50 ms (2 s) and returns even with fewer than n entries, so the
	 * later assertEquals catches a missing or extra callback.
	 */
	private void await(int n) throws Exception {
		for (int i = 0; i < 40 && got.size() < n; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void assertClosed(Socket conn) throws Exception {
		conn.setSoTimeout(5000);
		// -1 means the module's side closed the connection; one left open makes the read time out
		// after 5 s.
		assertEquals(-1, conn.getInputStream().read());
	}

	@Test
	public void play() throws Exception {
		assertTrue(module.play(url, got::add));
		Socket conn = server.accept();
		await(1);
		conn.close();
		await(2);
		assertEquals(List.of("success", "error"), got);

		assertTrue(module.play(url, got::add));
		conn = server.accept();
		await(3);
		module.stopplay();
		assertClosed(conn);
		// Here the full 2 s pass, showing stopplay produced no fourth callback.
		await(4);
		assertEquals(List.of("success", "error", "success"), got);
	}

	@Test
	public void playFailures() throws Exception {
		server.close();
		assertTrue(module.play(url, got::add));
		// Lets the async refusal arrive before the next call's synchronous error, fixing their
		// order.
		await(1);
		assertFalse(module.play("/live/room", got::add));
		assertEquals(List.of("error", "error"), got);
	}

	@Test
	public void publish() throws Exception {
		module.publish(url, got::add);
		Socket conn = server.accept();
		await(1);
		conn.close();
		await(2);
		module.publish(url, got::add);
		conn = server.accept();
		await(3);
		module.stoppublish();
		assertClosed(conn);
		await(4);
		assertEquals(List.of("success", "无法发布语音", "success"), got);
	}

	@Test
	public void publishFailures() throws Exception {
		module.publish("/live/room", got::add);
		server.close();
		module.publish(url, got::add);
		await(2);
		assertEquals(List.of("语音插件错误：No host in /live/room", "error"), got);
	}
}
