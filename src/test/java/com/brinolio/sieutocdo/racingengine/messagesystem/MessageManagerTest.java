/*
 * Checks that cleaning the message queue from another thread waits for the dispatch already under
 * way to end, so both queued messages still reach the handler.
 */
package com.brinolio.sieutocdo.racingengine.messagesystem;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageManagerTest {

	@Test
	public void cleanFromAnotherThreadWaitsForTheDispatchUnderWay() throws Exception {
		final MessageManager messages = MessageManager.getInstance();
		// The manager is one shared instance, so it is cleaned first to start from an empty queue.
		messages.clean();
		final List<Integer> seen = new ArrayList<Integer>();
		final Thread cleaner = new Thread(new Runnable() {
			@Override
			public void run() {
				messages.clean();
			}
		});
		// the first message handled has another thread clean the queue
		MessageManager.IMessageHandler handler = new MessageManager.IMessageHandler() {
			@Override
			public boolean handleMessage(GameMessage message) {
				seen.add(message.id);
				if (seen.size() == 1) {
					cleaner.start();
					try {
						// The join is capped at 200 ms, so the handler goes on if the cleaner
						// blocks; the cleaner is joined fully after handleMessages.
						cleaner.join(200);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
				message.stop();
				return true;
			}
		};
		messages.addHandler(handler);
		try {
			messages.sendSimpleMessage(MessageTypes.GENERAL_MESSAGE, 1);
			messages.sendSimpleMessage(MessageTypes.GENERAL_MESSAGE, 2);
			messages.handleMessages();
			cleaner.join();
		} finally {
			// Removing the handler in finally keeps it off the shared manager for later tests.
			messages.removeHandler(handler);
		}
		assertEquals(Arrays.asList(1, 2), seen);
	}
}
