/*
 * Keeps one shared friend ranking whose state is driven by three sign-in setters. The user-info
 * setter sets up the rank service and its callback. Only after both user and friend info have
 * arrived does requireFriendRank send a query. RankCallback then rebuilds the list with resolved
 * names and raises the refresh flag so views reload.
 */
package com.brinolio.sieutocdo.data.rank;

import com.elvetro.rank.IRankCallback;
import com.elvetro.rank.LocalRank;
import com.elvetro.rank.RankError;
import com.elvetro.rank.RankManager;
import com.elvetro.rank.RankRecord;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gamemode.BaseMode;
import com.brinolio.sieutocdo.gamemode.IGameMode;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.ui.datamanager.BaseDataManager;

import java.util.ArrayList;

public class RankDataManager extends BaseDataManager {
	private static RankDataManager instance = new RankDataManager();
	/**
	 * Each is set to true by its setter and never reset here; only the last two gate
	 * requireFriendRank.
	 */
	private boolean isFacebookLoginSuccess, isUserInfoRequireSuccess, isFriendsInfoRequireSuccess;
	private ArrayList<RankData> rankDatas = new ArrayList<RankData>();
	/**
	 * Stays null until setUserInfoRequireSuccess runs, which is why requireFriendRank checks that
	 * flag before using it.
	 */
	private LocalRank localRank;
	
	public static RankDataManager getInstance() {
		return instance;
	}
	
	private RankDataManager() {

	}
	
	public void setFacebookLoginSuccess() {
		this.isFacebookLoginSuccess = true;
		
	}
	
	/**
	 * Must run before any query: it initialises the rank manager with the user's id and registers
	 * RankCallback to receive results.
	 */
	public void setUserInfoRequireSuccess() {
		this.isUserInfoRequireSuccess = true;
		String userId = FacebookHelper.getInstance().getId();
		RankManager.getInstance().init(userId, "com.speed.moto");
		localRank = RankManager.getInstance().createRank();
		localRank.ranksource("facebook")
				.callback(new RankCallback());
	}
	
	public void setFriendsInfoRequireSuccess() {
		isFriendsInfoRequireSuccess = true;
		IGameMode currentMode = GameSceneController.getInstance().getCurrentGameMode();
		if (currentMode != null && currentMode instanceof BaseMode) {
			BaseMode baseMode = (BaseMode)currentMode;
			BaseMode.ModeState modeState = baseMode.getModeState();
			// Friend data arrived after the game ended: load the ranking now
			if (modeState == BaseMode.ModeState.GameOver)
				this.requireFriendRank((long) Shared.score);
		}
	}

    public boolean isFacebookLoginSuccess() {
        return this.isFacebookLoginSuccess;
    }

    public boolean isFriendsInfoRequireSuccess() {
        return isFriendsInfoRequireSuccess;
    }
	
	public void requireFriendRank(long score) {
		// The list is cleared and the flag raised even when a flag is unset and no query is sent,
		// so views then show an empty ranking.
		rankDatas.clear();
		setRefreshViewFlagOn();
		if (isFriendsInfoRequireSuccess && isUserInfoRequireSuccess) {
			String[] friendIds = FacebookHelper.getInstance().getFriendsInstalled();
			localRank.ranklist(score, friendIds);
		}
	}
	
	public ArrayList<RankData> getRankDatas() {
		return rankDatas;
	}
		
	/**
	 * Finds the id's index among the friend ids and takes the name at that same index, so both
	 * arrays must stay aligned; an id at index 2 gives the third name. The user's own id falls
	 * back to their own name.
	 */
	private String getUserName(String userId) {
		int currentFriendIndex = -1;
		String[] friendIds = FacebookHelper.getInstance().getFriendIds();
		for (int i = 0; i < friendIds.length; i++) {
			String uid = friendIds[i];
			if (uid.equals(userId)) {
				currentFriendIndex = i;
				break;
			}
		}
		
		if (currentFriendIndex >= 0) {
			return FacebookHelper.getInstance().getFriendNames()[currentFriendIndex];
		} else if (userId.equals(FacebookHelper.getInstance().getId())) {
			return FacebookHelper.getInstance().getName();
		} else {
			return "no name"; 
		}
	}
	
	public class RankCallback implements IRankCallback {

		@Override
		public void onError(LocalRank handler, int type, RankError error) {

		}
		
		@Override
		public void onDataReceive(LocalRank handler, int type, RankRecord[] records) {
			
			// The list is rebuilt rather than appended to, and order follows array order: the
			// record at index 0 gets position 1.
			rankDatas.clear();
			for (int i = 0; i < records.length; i++) {
				RankRecord record = records[i];
				String userName = RankDataManager.this.getUserName(record.getUid());
				RankData rankData = new RankData(userName, i + 1, record);
				rankDatas.add(rankData);
			}
			setRefreshViewFlagOn();
		}

		@Override
		public void onSubmitFinish(LocalRank handler, int type) {
		}


		@Override
		public void onIconAvaiable(LocalRank handler, RankRecord record) {
			
		}
		
	}



	
	protected void addRankData(RankData rankData) {
		
	}
}
