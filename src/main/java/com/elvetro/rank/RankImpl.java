/*
 * Makes the network calls behind LocalRank. Each public operation builds a JSON body, posts it
 * with doPost, and parses a JSON array reply into RankRecord objects. Failures are never thrown to
 * the caller; they are written into the caller's RankError, so the result is only meaningful when
 * hasError is false. The static initializer loads the native library that supplies md5 and
 * signature, so the class cannot initialize without it.
 */
package com.elvetro.rank;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankImpl {
	
	public static final boolean debug=false;
	/**
	 * Read once when the class initializes, so setting rank.url afterwards has no effect. The
	 * three endpoint URLs below are built from it.
	 */
	private static final String LEADERBOARD_URL=System.getProperty("rank.url","http://scores.example:80");
	private static final String URL_SUBMIT = LEADERBOARD_URL+"/submit";
	private static final String URL_GET = LEADERBOARD_URL+"/get";
	private static final String URL_SUBMIT_AND_GET = LEADERBOARD_URL+"/submit_and_get";
	/**
	 * Used only as the read timeout in doPost; no connect timeout is set there.
	 */
	private static final int TIMEOUT = 8000;
	private static final int VERSION = 0;

	private static final String KEY_USER_ID = "uid";
	private static final String KEY_GAME_ID = "gid";
	private static final String KEY_SCORE = "score";
	private static final String KEY_FRIENDS = "fuid_list";
	private static final String KEY_SIGNATURE = "signature";
	private static final String KEY_RANK_SOURCE = "rank_source";
	private static final String KEY_VERSION = "version";

	static{
		System.loadLibrary("rank");
	}
	
	/**
	 * Sends content as UTF-8 bytes and returns the body joined without line breaks, because
	 * readLine strips them. On a non-200 status it sets ERROR_BAD_REQUEST but still returns the
	 * empty string. On an exception it returns null.
	 */
	public static  String doPost(RankError error,String urlString,String content){
		try {
            URL url=new URL(urlString);
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.connect();
            OutputStream out=new DataOutputStream(conn.getOutputStream());
            out.write(content.getBytes("utf-8"));
            out.flush();
            out.close();

            String readLine;
            StringBuffer sb=new StringBuffer();
            int responseCode=conn.getResponseCode();
            if(HttpURLConnection.HTTP_OK==responseCode){
	            BufferedReader responseReader=new BufferedReader(new InputStreamReader(
	            		conn.getInputStream(),"utf-8"));
	            while((readLine=responseReader.readLine())!=null){
	                sb.append(readLine);
	            }
	            responseReader.close();
            }else{
            	error.setError(RankError.ERROR_BAD_REQUEST);
            }
            conn.disconnect();
            return sb.toString();
        } catch (MalformedURLException e) {
        	error.setError(RankError.ERROR_BAD_URL, e);
			
		} catch (IOException e) {
			error.setError(RankError.ERROR_IOEXCEPTION, e);
		}
        // ERROR_ANY only where no catch above has set a more specific code.
        if(!error.hasError()){
        	error.setError(RankError.ERROR_ANY);
        }
		return null;
	}
	
	/**
	 * Signs uid, game_id, score and rank_source concatenated in that order. For example, "u1",
	 * "g2", 50, "google" gives "u1g250google". The reply body is discarded, so only the error
	 * state reaches the caller.
	 */
	public static void submit(RankError error,String uid,String game_id,String rank_source,long score) {
		
		StringBuffer buf=new StringBuffer();
		buf.append(uid);
		buf.append(game_id);
		buf.append(score);
		buf.append(rank_source);
		String md5=signature(buf.toString());
		
		JSONObject json=new JSONObject();
		try{
			json.put(KEY_USER_ID, uid);
			json.put(KEY_GAME_ID, game_id);
			json.put(KEY_RANK_SOURCE, rank_source);
			json.put(KEY_SCORE, score);
			json.put(KEY_SIGNATURE, md5);
			json.put(KEY_VERSION, VERSION);
			
			doPost(error,URL_SUBMIT, json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
			error.setError(RankError.ERROR_JSON_FORMAT,e);
			//-2 is json error
		}
	}
	
	
	/**
	 * Uses the same signature input as submit, and also sends the filtered friend list. Returns
	 * null whenever error ends up set, including when the reply is not a JSON array.
	 */
	public static RankRecord[] ranklist(RankError error,String uid, String game_id,String rank_source, long score, String[] friend_ui_list) {
		
		StringBuffer buf=new StringBuffer();
		buf.append(uid);
		buf.append(game_id);
		buf.append(score);
		buf.append(rank_source);
		
		RankRecord[] records=null;
		String md5=signature(buf.toString());
		JSONObject json=new JSONObject();
		try {
			json.put(KEY_USER_ID, uid);
			json.put(KEY_GAME_ID, game_id);
			json.put(KEY_RANK_SOURCE, rank_source);
			json.put(KEY_SCORE, score);
			json.put(KEY_SIGNATURE, md5);
			json.put(KEY_VERSION, VERSION);
			json.put(KEY_FRIENDS, toJsonArray(friend_ui_list));
			
			String response=doPost(error,URL_SUBMIT_AND_GET, json.toString());
			// Both checks are needed: on a bad status doPost returns "" with error set, and on an
			// exception it returns null.
			if(!error.hasError()&&response!=null){
				records=createRecord(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error.setError(RankError.ERROR_JSON_FORMAT,e);
		}
		return records;
	}
	
	/**
	 * Read-only variant: it sends no score or signature and posts to the get endpoint.
	 */
	public static RankRecord[] ranklist(RankError error, String uid, String game_id,String rank_source,
			String[] friend_ui_list) {
		RankRecord[] records=null;
		JSONObject json=new JSONObject();
		try {
			json.put(KEY_USER_ID, uid);
			json.put(KEY_GAME_ID, game_id);
			json.put(KEY_RANK_SOURCE, rank_source);
			json.put(KEY_VERSION, VERSION);
			json.put(KEY_FRIENDS, toJsonArray(friend_ui_list));
			
			String response=doPost(error,URL_GET, json.toString());
			if(!error.hasError()&&response!=null){
				records=createRecord(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error.setError(RankError.ERROR_JSON_FORMAT,e);
		}
		
		return records;
	}

	/**
	 * The reply must be a top-level JSON array; otherwise JSONException propagates and callers
	 * record ERROR_JSON_FORMAT. An empty array yields a zero-length result.
	 */
	private static RankRecord[] createRecord(
			String response) throws JSONException {
		JSONArray list=new JSONArray(response);
		RankRecord[] records=new RankRecord[list.length()];
		for(int i=0;i<records.length;i++){
			records[i]=new RankRecord().init(list.optJSONObject(i));
		}
		return records;
	}

	/**
	 * Skips null and empty ids, so {"a", null, "", "b"} becomes ["a","b"].
	 */
	private static JSONArray toJsonArray(String[] friend_ui_list) {
		JSONArray array=new JSONArray();
		for(int i=0;i<friend_ui_list.length;i++){
			String id=friend_ui_list[i];
			if(id!=null&&id.length()>0){
				array.put(id);
			}
		}
		return array;
	}

	public native static String md5(String str);
	public native static String signature(String str);

}
