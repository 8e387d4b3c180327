package com.brinolio.sieutocdo.racingengine.messagesystem;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Process-wide queue of GameMessage objects that handlers consume on each handleMessages call.
 */
public class MessageManager {

	public static class MessageHandler implements IMessageHandler {

		@Override
		public boolean handleMessage(GameMessage message) {
			return false;
		}
	}

	private ArrayList<GameMessage> messageQueue = new ArrayList<GameMessage>();
	private ArrayList<GameMessage> messageHandled = new ArrayList<GameMessage>();
	private ArrayList<IMessageHandler> handlers = new ArrayList<IMessageHandler>();// TODO
																					// use
																					// weak
																					// reference?

	private MessageManager() {

	}

	public static MessageManager getInstance() {
		return MessageManagerHolder.INSTANCE;
	}

	/**
	 * Same as sendMessage(type,id,null); refer to sendMessage(type,id,data).
	 * 
	 * @param type
	 *            message type;
	 * @param id
	 *            message id;
	 */
	public void sendSimpleMessage(int type, int id) {
		sendMessage(type, id, null);
	}

	public void sendNoKeyMessage(int type, Object object) {
		GameMessage message = GameMessage.obtainMessage(type, object);
		sendMessage(message);
	}

	/**
	 * Send a message to the event queue.
	 * </p>
	 * Some message may use an unique Id,e.g.:#KEY_MESSAGE, #TOUCHSCREEN_MESSAGE.
	 * but some may not;
	 * 
	 * @param type
	 * @param id
	 */
	public void sendMessage(int type, int id, Object data) {
		GameMessage message = GameMessage.obtainMessage(type, id, data);
		sendMessage(message);
	}

	/**
	 * Only queues the message; handlers see it at the next handleMessages call, and the return
	 * value is always true.
	 */
	public synchronized boolean sendMessage(GameMessage message) {
		messageQueue.add(message);
		return true;
	}

	/**
	 * Null and duplicate handlers are ignored, so each handler gets a message at most once per
	 * pass.
	 */
	public synchronized void addHandler(IMessageHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(IMessageHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Handlers run in the order they were added, and the first one that calls stop() ends delivery
	 * for that message. Messages nobody stops stay queued and are offered again on the next call.
	 */
	public synchronized void handleMessages() {
		messageHandled.clear();
		int len = messageQueue.size();
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < handlers.size(); j++) {
				// len is read before the loop, so messages queued by a handler during this pass
				// wait until the next call.
				GameMessage message = messageQueue.get(i);

				// TODO length very large ,consider with index
				IMessageHandler handler = handlers.get(j);
				handler.handleMessage(message);
				if (message.isHandled) {
					messageHandled.add(message);
					break;
				}
			}
		}

		// Handled messages are removed only after the dispatch loop, so queue indexes stay valid
		// while it runs.
		len = messageHandled.size();
		for (int i = 0; i < len; i++) {// put message that is handled into the pool.
			GameMessage message = messageHandled.get(i);
			messageQueue.remove(message);
			// Touch messages carry a MotionEvent in data, which has to be recycled before the
			// message goes back to the pool.
			if (message.type == MessageTypes.TOUCHSCREEN_MESSAGE) {
				((MotionEvent) message.data).recycle();
			}
			GameMessage.releaseTemp(message);
		}
	}

	/**
	 * Locks the manager like the other queue methods, so it waits for a dispatch under way.
	 */
	public void clean() {
		synchronized (this) {
			messageQueue.clear();
		}
	}

	public interface IMessageHandler {

		/*
		 * The key event would be given to every handler at sequence, if a handler handle the event,
		 * it would stop the transmit of the event.
		 */
		/**
		 * @param message
		 * @return Whether the event was handled by the listener.
		 */
		boolean handleMessage(GameMessage message);

	}

	/**
	 * Holder class makes the singleton get created lazily on first getInstance call, thread-safely
	 * by class initialization.
	 */
	private static class MessageManagerHolder {
		public static final MessageManager INSTANCE = new MessageManager();
	}
}
