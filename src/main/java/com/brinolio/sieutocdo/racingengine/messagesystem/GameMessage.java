package com.brinolio.sieutocdo.racingengine.messagesystem;

import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

/**
 * Pooled message object; instances come from obtainMessage and go back through releaseTemp, so
 * fields may hold values from an earlier use until reset.
 */
public class GameMessage {
	public static final int DEFAULT_MESSAGE_ID = -1;

	private static MessagePool pool;
	public int type; // message type
	public int id; // each type may has other ids. same as KEYCODES.
	public Object data; // sub-message data

	public boolean isHandled; // if the message has been handled, it will be
								// stop.

	public long eventTime; // timestamp
	static {
		pool = new MessagePool();
	}

	/**
	 * eventTime is stamped at construction and again by every obtain overload.
	 */
	protected GameMessage() {
		this.eventTime = System.nanoTime();
	}

	protected GameMessage(int eventType) {
		type = eventType;
		this.eventTime = System.nanoTime();
	}

	/**
	 * Returns a message of type GENERAL_MESSAGE with its id set to <code>what</code>.
	 *
	 * @param what
	 *            Value to assign to the returned message's id field.
	 * @return A message from the global pool.
	 */
	public static GameMessage obtainMessage(int what) {
		return obtainMessage(MessageTypes.GENERAL_MESSAGE, what);
	}

	/**
	 * Every obtain overload resets type, id, data, isHandled and eventTime, because a pooled
	 * instance keeps whatever the last user left in them.
	 */
	public static GameMessage obtainMessage(int eventType, int id) {
		GameMessage message = getTemp();
		message.type = eventType;
		message.id = id;
		message.data = null;
		message.isHandled = false;
		message.eventTime = System.nanoTime();
		return message;
	}

	public static GameMessage obtainMessage(int type, int id, Object attribute) {
		GameMessage message = getTemp();
		message.type = type;
		message.id = id;
		message.data = attribute;
		message.isHandled = false;
		message.eventTime = System.nanoTime();
		return message;
	}

	/**
	 * Messages without a key get id DEFAULT_MESSAGE_ID, which is -1.
	 */
	public static GameMessage obtainMessage(int type, Object attribute) {
		GameMessage message = getTemp();
		message.type = type;
		message.id = DEFAULT_MESSAGE_ID;
		message.data = attribute;
		message.isHandled = false;
		message.eventTime = System.nanoTime();
		return message;
	}

	/**
	 * Marks the message handled; MessageManager then stops passing it to later handlers and
	 * returns it to the pool.
	 */
	public void stop() {
		isHandled = true;
	}

	@SuppressWarnings("cast")
	public static GameMessage getTemp() {
		return (GameMessage) pool.pop();
	}

	/**
	 * The caller must not touch the message after this, since the next obtain may hand it out
	 * again.
	 */
	public static void releaseTemp(GameMessage message) {
		pool.push(message);
	}

	@Override
	public String toString() {

		return "type:" + type + "  id:" + id + "  data:" + data + " isHandled: " + isHandled;
	}

	private static class MessagePool extends ObjectPool {
		public MessagePool() {
			super();
		}

		@Override
		public Object createInstance() {
			return new GameMessage();
		}
	}
}
