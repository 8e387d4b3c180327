/*
 * Runs a full round trip against a local RankServer. Scores of several users under one game id are
 * submitted one at a time. Then a ranking request for another user and three friends returns
 * records whose pictures the Avatars adapter fetches from a small HttpServer on the loopback
 * interface, and each is printed with its size. Waiter turns each asynchronous request into a
 * blocking step, so submits go in order and the list is read only after its data and all its
 * pictures have arrived.
 */
package com.elvetro.rank;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.elvetro.rank.server.RankServer;
import com.sun.net.httpserver.HttpServer;

/**
 * Example (not part of the default test run): mvn -q test -Dtest=RankExample
 * Starts the stand-in rank server, submits scores for four players, then lists ann's rank among
 * her friends and fetches their pictures from a small local picture server.
 */
@RunWith(RobolectricTestRunner.class)
public class RankExample {

	/** The caller's download adapter: picture file "<uid>.png", fetched from the picture server. */
	static class Avatars extends RankDownloadImpl {
		/**
		 * This is the base address of the picture server; each record's uid is appended to it.
		 */
		final String pictureUrl;

		Avatars(RankPrefer prefer, File folder, String pictureUrl) {
			super(prefer);
			this.pictureUrl = pictureUrl;
			// Pictures are saved under the given folder in an avatars subfolder.
			setBaseFolder(folder);
			setPath("avatars");
		}

		@Override
		protected String initUrl(RankRecord record, RankPrefer prefer) {
			// Sets the record's download address and returns the file name the picture is saved
			// under. When small pictures are preferred, the address gets a ?small query.
			record.setUrl(pictureUrl + "/" + record.getUid() + (prefer.isSmallPic() ? "?small" : ""));
			return record.getUid() + ".png";
		}
	}

	/** Waits for one request: a submit's finish, or a list's data and all its pictures. */
	static class Waiter implements IRankCallback {
		final CountDownLatch finished = new CountDownLatch(1);
		/**
		 * icons starts at zero so that a submit, which receives no data, never waits on it.
		 * onDataReceive replaces it with one count per record.
		 */
		CountDownLatch icons = new CountDownLatch(0);
		RankRecord[] records;

		public void onDataReceive(LocalRank rank, int method, RankRecord[] records) {
			this.records = records;
			icons = new CountDownLatch(records.length);
		}
		public void onIconAvaiable(LocalRank rank, RankRecord record) {
			icons.countDown();
		}
		public void onSubmitFinish(LocalRank rank, int method) {
			finished.countDown();
		}
		public void onError(LocalRank rank, int method, RankError error) {
			System.out.println("error " + error);
			// An error also releases the finish wait, so a failed request does not block for the
			// whole timeout.
			finished.countDown();
		}
		Waiter await() throws InterruptedException {
			// Waits for the finish first and then for the pictures. Each wait gives up after 20
			// seconds without failing.
			finished.await(20, TimeUnit.SECONDS);
			icons.await(20, TimeUnit.SECONDS);
			return this;
		}
	}

	@Test
	public void run() throws Exception {
		RankServer server = new RankServer(0);
		// The rank client takes its server address from the rank.url property, so this must be set
		// before RankManager is used.
		System.setProperty("rank.url", server.getUrl());
		// Port 0 lets the system pick a free port, which is read back below to build the picture
		// address.
		HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		pictures.createContext("/", ex -> {
			// The body is text naming the requested path, so its length differs per user and per
			// ?small query.
			byte[] png = ("picture of " + ex.getRequestURI()).getBytes("utf-8");
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		pictures.start();

		RankManager manager = RankManager.getInstance();
		// Small pictures are preferred before the adapter is built, since initUrl reads the
		// preference for each record.
		manager.getPrefer().smallpic();
		manager.setDownloadAdapter(new Avatars(manager.getPrefer(), Files.createTempDirectory("rank").toFile(),
				"http://127.0.0.1:" + pictures.getAddress().getPort()));

		String gid = "com.speed.moto";
		// One user appears twice, with 41200 and then 25000, so the printed list shows which of
		// the two scores the server keeps.
		String[] users = { "bob", "cid", "dan", "eve", "bob" };
		long[] scores = { 41200, 18750, 30500, 99000, 25000 };
		for (int i = 0; i < users.length; i++) {
			manager.init(users[i], gid);
			Waiter w = new Waiter();
			manager.createRank().ranksource(IRankSource.Facebook).callback(w).submit(scores[i]);
			w.await();
			System.out.println("submitted " + users[i] + " " + scores[i]);
		}

		manager.init("ann", gid);
		Waiter w = new Waiter();
		manager.createRank().ranksource(IRankSource.Facebook).callback(w)
				.ranklist(27300, Arrays.asList("bob", "cid", "dan"));
		System.out.println("ann scores 27300; ranking among ann's friends bob, cid, dan:");
		// await runs on every pass of the loop, but after the first pass both latches are already
		// at zero, so it returns at once.
		for (int i = 0; i < w.await().records.length; i++) {
			RankRecord r = w.records[i];
			System.out.println((i + 1) + ". " + r.getUid() + " " + r.getScore() + "  picture "
					+ r.getImage().getName() + " (" + r.getImage().length() + " bytes)");
		}
		pictures.stop(0);
		server.stop();
	}
}
