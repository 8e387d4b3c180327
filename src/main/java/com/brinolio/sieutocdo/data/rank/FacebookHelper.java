package com.brinolio.sieutocdo.data.rank;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.facebook.Session;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.global.Shared;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook login and the user's and friends' ids and names for the friends' ranking. Once a session
 * opens, the user and the friends are read from the Graph API on a worker thread, and
 * RankDataManager is told of each step.
 */
public class FacebookHelper {
	private static final String GRAPH_URL = "https://graph.facebook.com/";
	private static final List<String> READ_PERMISSIONS = Arrays.asList("user_friends");

	private static FacebookHelper instance = new FacebookHelper();

	private Handler _handler;

	private volatile String _id;
	private volatile String _name;
	private volatile String[] _friendIds = new String[0];
	private volatile String[] _friendNames = new String[0];
	private volatile String[] _friendsInstalled = new String[0];

	private final Session.StatusCallback _callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, Exception exception) {
			onSessionStateChange(session, exception);
		}
	};

	public static FacebookHelper getInstance() {
		return instance;
	}

	private FacebookHelper() {
	}

	/**
	 * The handler belongs to the UI thread; logins are posted through it.
	 */
	public void init(Handler handler, GameActivity activity) {
		_handler = handler;
	}

	public Session.StatusCallback getCallback() {
		return _callback;
	}

	/**
	 * Opens a session only from a cached token, without showing anything.
	 */
	public void facebookLoginWithoutUI(Activity activity) {
		login(activity, false);
	}

	public void facebookLoginForRead(Activity activity) {
		login(activity, true);
	}

	// Logins are asked for on the GL thread; the session is opened on the UI thread.
	private void login(final Activity activity, final boolean allowLoginUI) {
		_handler.post(new Runnable() {
			@Override
			public void run() {
				Session.openActiveSession(activity, allowLoginUI, READ_PERMISSIONS, _callback);
			}
		});
	}

	private void onSessionStateChange(Session session, Exception exception) {
		if (session == null || !session.isOpened()) {
			Log.w(Shared.TAG, "Facebook login failed", exception);
			return;
		}
		RankDataManager.getInstance().setFacebookLoginSuccess();

		final String token = session.getAccessToken();
		new Thread() {
			@Override
			public void run() {
				requestUserAndFriends(token);
			}
		}.start();
	}

	/**
	 * User first, since the rank handle is made from the user id; the friend arrays are filled
	 * before RankDataManager hears of them, ids and names at the same index.
	 */
	private void requestUserAndFriends(String token) {
		try {
			JSONObject me = new JSONObject(graphGet("me?fields=id,name", token));
			_id = me.getString("id");
			_name = me.optString("name");
			RankDataManager.getInstance().setUserInfoRequireSuccess();

			JSONArray friends = new JSONObject(graphGet("me/friends?fields=id,name,installed", token))
					.getJSONArray("data");
			String[] ids = new String[friends.length()];
			String[] names = new String[friends.length()];
			ArrayList<String> installed = new ArrayList<String>();
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				ids[i] = friend.getString("id");
				names[i] = friend.optString("name");
				if (friend.optBoolean("installed")) {
					installed.add(ids[i]);
				}
			}
			_friendNames = names;
			_friendIds = ids;
			_friendsInstalled = installed.toArray(new String[installed.size()]);
			RankDataManager.getInstance().setFriendsInfoRequireSuccess();
		} catch (IOException e) {
			Log.w(Shared.TAG, "Facebook request failed", e);
		} catch (JSONException e) {
			Log.w(Shared.TAG, "Facebook answer unreadable", e);
		}
	}

	private static String graphGet(String path, String token) throws IOException {
		URL url = new URL(GRAPH_URL + path + "&access_token=" + URLEncoder.encode(token, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public String[] getFriendIds() {
		return _friendIds;
	}

	public String[] getFriendNames() {
		return _friendNames;
	}

	public String[] getFriendsInstalled() {
		return _friendsInstalled;
	}
}
