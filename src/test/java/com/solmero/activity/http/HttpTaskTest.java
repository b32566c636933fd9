/*
 * Sends real HTTP requests from HttpTask through TaskDispatcher to a local JDK HttpServer on a
 * free loopback port, and records every state the task reports. A task reports -2 first. Then it
 * reports the HTTP status on success, -3 on a refused connection or a 404, or -4 with no active
 * network, in which case nothing reaches the server. After reset the state is -1. The last test
 * fixes HttpRequest.encode's output for a known input.
 */
package com.solmero.activity.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Counts every request the server answers during one test, so sends that never arrive can be
	 * detected.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private HttpServer server;

	// Answers 200 (404 on /missing) with the path as body, and the request's "X-Name" header as "Echo".
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			byte[] body = exchange.getRequestURI().getPath().getBytes();
			exchange.getResponseHeaders().add("Echo", exchange.getRequestHeaders().getFirst("X-Name"));
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Records the states a task reports and the threads it reports them on. */
	static class Recorder implements StateListener {
		/**
		 * Copy-on-write lists, because the task reports from its worker thread while the test
		 * thread reads them.
		 */
		final List<Integer> states = new CopyOnWriteArrayList<Integer>();
		final List<Thread> threads = new CopyOnWriteArrayList<Thread>();
		final CountDownLatch done = new CountDownLatch(1);

		public void onStateChanged(RequestTask task, int state) {
			states.add(state);
			threads.add(Thread.currentThread());
			// -2 is an intermediate state, so only the next report releases the latch; a task that
			// reported only -2 would make await time out.
			if (state != -2) {
				done.countDown();
			}
		}
	}

	private HttpTask task(String url, Recorder recorder) {
		HttpTask task = new HttpTask(context, new HttpRequest(url));
		task.setListener(recorder);
		return task;
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		// Uses the platform charset, which is enough for the ASCII paths used here.
		return out.toString();
	}

	@Test
	public void twoRequestsRunOnAWorkerAndReach200() throws Exception {
		TaskDispatcher dispatcher = new TaskDispatcher();
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		HttpTask a = task(url("/a"), first);
		HttpTask b = task(url("/b"), second);
		a.getRequest().addHeader("X-Name", "first");
		b.getRequest().addHeader("X-Name", "second");
		dispatcher.submit(a);
		dispatcher.submit(b);
		assertTrue(first.done.await(10, TimeUnit.SECONDS));
		assertTrue(second.done.await(10, TimeUnit.SECONDS));

		// Each task reports exactly two states: -2, then the status.
		assertEquals(List.of(-2, 200), first.states);
		assertEquals(List.of(-2, 200), second.states);
		// The first report arrives on a thread other than the test's, so the dispatcher runs tasks
		// off the caller's thread.
		assertNotSame(Thread.currentThread(), first.threads.get(0));
		// The body and headers can still be read after the final state, and each task holds its
		// own response.
		assertEquals("/a", read(a.getStream()));
		assertEquals("/b", read(b.getStream()));
		// Echo shows that each request carried its own X-Name header.
		assertEquals("first", a.getHeaders().get("Echo"));
		assertEquals("second", b.getHeaders().get("Echo"));

		a.reset();
		assertEquals(-1, a.getState());
	}

	@Test
	public void failuresEndAtMinus3AndNoNetworkSendsNothing() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket at once leaves a port with nothing listening, so
		// the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Recorder refused = new Recorder();
		HttpTask task = task("http://127.0.0.1:" + closedPort + "/", refused);
		new TaskDispatcher().submit(task);
		assertTrue(refused.done.await(10, TimeUnit.SECONDS));
		assertEquals(-3, task.getState());
		// A refused connection leaves an error on the task as well as state -3.
		assertNotNull(task.getError());

		Recorder missing = new Recorder();
		task = task(url("/missing"), missing);
		task.getRequest().addHeader("X-Name", "missing");
		new TaskDispatcher().submit(task);
		assertTrue(missing.done.await(10, TimeUnit.SECONDS));
		// A 404 is reported as -3 after -2, not as the status 404. canStart is true afterwards, so
		// the task may be submitted again.
		assertEquals(List.of(-2, -3), missing.states);
		assertTrue(task.canStart());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network in the shadow, the task must end at -4 without sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		Recorder offline = new Recorder();
		task = task(url("/"), offline);
		new TaskDispatcher().submit(task);
		assertTrue(offline.done.await(10, TimeUnit.SECONDS));
		assertEquals(-4, task.getState());
		// Only the /missing request reached the server: the refused one never connected and the
		// offline one was never sent.
		assertEquals(1, hits.get());
	}

	/**
	 * Each of the ten input bytes becomes % followed by a decimal number, so the expected string
	 * holds ten such groups.
	 */
	@Test
	public void encodeShiftsEachByteByTheRepeatingKey() {
		// the key is "solmero", seven bytes, so the eighth byte takes the key's first again
		assertEquals("%212%209%207%209%202%216%214%219%216%214", HttpRequest.encode("abcdefghij"));
	}
}
