/*
 * Tests the rank client against a local RankServer whose address is set once for the class. It
 * covers best-score ranking among friends and the error flags for a bad request and an unreachable
 * port. It also covers RankDownloadImpl's choice of which pictures to fetch and where to keep
 * them. Calls records every callback as a short event string and also serves as the download
 * adapter, so a list request ends at the images step without fetching anything.
 */
package com.elvetro.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.elvetro.rank.server.RankServer;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// RankImpl reads rank.url once, when it loads: one stand-in server serves the whole run.
		if (System.getProperty("rank.url") == null) {
			// Port 0 lets the server take any free port, and getUrl reports the address it got.
			System.setProperty("rank.url", new RankServer(0).getUrl());
		}
	}

	/** Records the callbacks of one request; done when it has finished or failed. */
	static class Calls implements IRankCallback, IRankDownloadAdapter {
		/**
		 * Callbacks can arrive on another thread than the test, hence the synchronized list and
		 * the volatile fields.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		volatile RankRecord[] records;
		volatile RankError error;

		public void onDataReceive(LocalRank rank, int method, RankRecord[] records) {
			events.add("data" + method);
			this.records = records;
		}
		public void onIconAvaiable(LocalRank rank, RankRecord record) {
			events.add("icon");
		}
		public void onSubmitFinish(LocalRank rank, int method) {
			events.add("finish" + method);
			// Only a submit's finish, recorded as finish0, ends the wait. A ranklist's finish2 is
			// followed by the images step, which ends it instead.
			if (method == METHOD_SUBMIT) done.countDown();
		}
		public void onError(LocalRank rank, int method, RankError error) {
			events.add("error" + method);
			this.error = error;
			done.countDown();
		}
		public void downloadImages(LocalRank rank, IRankCallback callback, RankRecord[] data) {
			events.add("images");
			done.countDown();
		}
		Calls await() throws InterruptedException {
			assertTrue("request did not end", done.await(20, TimeUnit.SECONDS));
			return this;
		}
	}

	/**
	 * Sets the user and game id on the shared manager and blocks until the submit ends. It expects
	 * exactly one finish event and no error.
	 */
	private static void submit(String uid, String gid, long score) throws Exception {
		RankManager.getInstance().init(uid, gid);
		Calls c = new Calls();
		RankManager.getInstance().createRank().ranksource(IRankSource.Facebook).callback(c).submit(score);
		// the stand-in server refuses missing fields (400) and a signature of another string (403)
		assertEquals(Arrays.asList("finish0"), c.await().events);
	}

	@Test
	public void ranklistGivesBestScoresOfUserAndFriendsBestFirst() throws Exception {
		String gid = "game.order";
		// The second user's later 100 does not replace the earlier 900. The 9999 comes from
		// someone outside the friend list, and the 5000 is under another game id, so neither
		// appears.
		submit("ann", gid, 300);
		submit("bob", gid, 900);
		submit("bob", gid, 100);
		submit("cid", gid, 500);
		submit("eve", gid, 9999);
		submit("ann", "game.other", 5000);

		Calls c = new Calls();
		LocalRank rank = new LocalRank("ann", gid).ranksource(IRankSource.Facebook).callback(c).downloadAdapter(c);
		// The null and empty ids are tolerated, and the last friend has no score, so only two
		// friends join. The requesting user is listed with the 700 sent in this request, not the
		// saved 300.
		rank.ranklist(700, new String[] { "bob", null, "", "cid", "dan" });
		assertEquals(Arrays.asList("data2", "finish2", "images"), c.await().events);
		// The records come best score first.
		assertEquals("[{uid:bob,score:900}, {uid:ann,score:700}, {uid:cid,score:500}]", Arrays.toString(c.records));

		Calls list = new Calls();
		// clone copies the request with a new callback. The friend-list-only form (method 1) sends
		// no score and gives no finish event. The requesting user still appears with 700, so the
		// earlier ranklist with a score also stored it.
		rank.clone(list).downloadAdapter(list).ranklist(Arrays.asList("cid"));
		assertEquals(Arrays.asList("data1", "images"), list.await().events);
		assertEquals("[{uid:ann,score:700}, {uid:cid,score:500}]", Arrays.toString(list.records));
	}

	@Test
	public void badStatusOrUnreachableServerGivesRankError() throws Exception {
		// no user id: the server answers 400
		Calls c = new Calls();
		// Without a user id the request ends with only the error event, flagged as a bad request.
		new LocalRank(null, "game.errors").ranksource(IRankSource.Facebook).callback(c).downloadAdapter(c)
				.ranklist(10, new String[0]);
		assertEquals(Arrays.asList("error2"), c.await().events);
		assertTrue(c.error.toString(), c.error.toString().contains("flag:" + RankError.ERROR_BAD_REQUEST));

		int port;
		// The socket takes a free port and is closed at once, leaving a port that nothing listens
		// on, so doPost returns null and flags an IO error.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		RankError error = new RankError();
		assertNull(RankImpl.doPost(error, "http://127.0.0.1:" + port + "/submit", "{}"));
		assertTrue(error.toString(), error.toString().contains("flag:" + RankError.ERROR_IOEXCEPTION));
	}

	@Test
	public void downloadSkipsGifNamesAndExistingFiles() throws Exception {
		File base = Files.createTempDirectory("rank").toFile();
		File have = new File(base, "icons/have.png");
		have.getParentFile().mkdirs();
		have.createNewFile();
		RankDownloadImpl impl = new RankDownloadImpl(new RankPrefer()) {
			protected String initUrl(RankRecord record, RankPrefer prefer) {
				String uid = record.getUid();
				// initUrl returns no name for an empty uid and a .gif name for anim.
				return uid.isEmpty() ? null : uid + (uid.equals("anim") ? ".gif" : ".png");
			}
		};
		impl.setBaseFolder(base);
		impl.setPath("icons");
		RankRecord[] records = { record("have"), record("anim"), record("") };
		Calls c = new Calls();
		// none of them is fetched: a fetch would fail on the records' missing URL
		impl.downloadImages(null, c, records);
		// None of the three records produces a callback.
		assertEquals(Collections.emptyList(), c.events);
		// An existing file counts as loaded, with its path as the image. A .gif name and a missing
		// name both mark their record unsupported, and neither is loaded.
		assertTrue(records[0].isLoaded());
		assertEquals(have, records[0].getImage());
		assertFalse(records[1].isSupport() || records[1].isLoaded() || records[2].isSupport());

		RankRecord fresh = record("new");
		// prepare returns true for a file that is not there yet, setting the image path without
		// marking it loaded.
		assertTrue(impl.prepare(fresh));
		assertFalse(fresh.isLoaded());
		assertEquals(new File(base, "icons/new.png"), fresh.getImage());
	}

	@Test
	public void downloadOfAnErrorStatusIsNeitherSavedNorReported() throws Exception {
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets a 404 with a short body.
		host.createContext("/", ex -> {
			byte[] page = "not found".getBytes("utf-8");
			ex.sendResponseHeaders(404, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		host.start();
		File base = Files.createTempDirectory("rank").toFile();
		RankDownloadImpl impl = new RankDownloadImpl(new RankPrefer()) {
			protected String initUrl(RankRecord record, RankPrefer prefer) {
				record.setUrl("http://127.0.0.1:" + host.getAddress().getPort() + "/" + record.getUid());
				return record.getUid() + ".png";
			}
		};
		impl.setBaseFolder(base);
		impl.setPath("icons");
		Calls c = new Calls();
		impl.downloadImages(null, c, new RankRecord[] { record("gone") });
		host.stop(0);
		assertEquals(Collections.emptyList(), c.events);
		// The 404 body is not written to disk, and no icon event is sent.
		assertFalse(new File(base, "icons/gone.png").exists());
	}

	private static RankRecord record(String uid) throws Exception {
		// Builds a record from JSON that holds only a uid.
		return new RankRecord().init(new JSONObject().put("uid", uid));
	}
}
