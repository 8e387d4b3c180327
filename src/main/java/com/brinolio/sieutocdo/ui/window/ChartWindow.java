/*
 * Shows a ranking list built from RankDataManager's RankData entries, or a Facebook login prompt
 * over the list while friend data is not loaded. A two-value state decides which one. onEnter
 * picks the state from the manager, and update polls every frame so the window switches to the
 * list once login data arrives and rebuilds it whenever the manager raises its refresh flag. Each
 * rebuild clears the scroll view and adds one FakeChartListItem per entry. Share takes a
 * screenshot, retry and close both leave for the moto selection panel, and the Facebook button
 * starts a login.
 */
package com.brinolio.sieutocdo.ui.window;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.rank.FacebookHelper;
import com.brinolio.sieutocdo.data.rank.RankData;
import com.brinolio.sieutocdo.data.rank.RankDataManager;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextBgButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.listview.ScrollBarView;
import com.brinolio.sieutocdo.racingengine.ui.widget.listview.ScrollBarViewWithVisibleCheck;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollBar;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollParam;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView;
import com.brinolio.sieutocdo.ui.widget.chart.FakeChartListItem;
import com.brinolio.sieutocdo.util.ScreenShootUtil;

import java.util.ArrayList;

public class ChartWindow extends Window implements BaseButton.ClickListener {
	
	public static enum ChartWindowState {
		FaceBookConnected,
		FaceBookNotConnect
	}
	
	/**
	 * Starts null, so the first setState call in the constructor always differs from it and
	 * applies its visibility.
	 */
	private ChartWindowState state;
	
	private RankDataManager manager;
	
	private Sprite bg;
	private Sprite title;
	
	private ScrollBarViewWithVisibleCheck rankListView;
	
	private Sprite facebookBg;
	
	private BitmapButton facebookButton;
	
	private BitmapButton shareButton;
	private BitmapButton retryButton;
	private BitmapButton closeButton;
	
	
	public ChartWindow(){
		super("ChartWindow", 448, 604);
		
		setBackgroundAlpha(0.5f);
		
		manager = RankDataManager.getInstance();
		
		bg = new Sprite("weeklychart_bg");
		title = new Sprite("title_wc");
		
		// Scrolling is vertical only and may be dragged to overshoot past its ends.
		ScrollParam param = new ScrollParam(ScrollView.FlickableDirection.Vertical, ScrollView.BoundsBehavior.DragAndOvershootBounds, 1400);
	    rankListView = new ScrollBarViewWithVisibleCheck(param, ScrollBarView.ScrollBarType.vertical, 1) {
	        @Override
	        public ScrollBar createScrollBar() {
	            FlatSceneNode bg = new FlatSceneNode();
	            FlatSceneNode fg = new FlatSceneNode();
	            ScrollBar bar = new ScrollBar(bg, fg, 0.0f, 0.0f, 12.0f);
	            bar.setXMargine(0.5f);
	            return bar;
	        }
	    };
	    
	    rankListView.setWidthHeight(438, 400);
	    
	    // Hides every child of the vertical bar, so the list scrolls with no visible bar.
	    for(int i=0; i<rankListView.getVerticalBar().getChildCount(); i++){
	    	rankListView.getVerticalBar().getChild(i).setVisible(false);
	    }
	    
	    facebookBg = new Sprite("promptloginfb");
	    facebookButton = new BitmapButton("btn_bigfb_normal", "btn_bigfb_press");
	    
	    shareButton = new TextBgButton("btnblue_normal", "btnblue_press", "btnfont_share");
	    //replay button
	    retryButton = new TextBgButton("btnblue_normal", "btnblue_press", "btnfont_retry");
	    closeButton = new BitmapButton("btn_close_normal", "btn_close_press");
	    
	    shareButton.setClickListener(this);
	    retryButton.setClickListener(this);
	    closeButton.setClickListener(this);
	    
	    facebookButton.setClickListener(this);
	    
	    addChild(bg);
	    addChild(title);
	    
	    addChild(closeButton);
	    addChild(rankListView);
	    
	    addChild(facebookBg);
	    addChild(facebookButton);
	    
	    addChild(shareButton);
	    addChild(retryButton);
	    
	    setState(ChartWindowState.FaceBookNotConnect);
	}
	
	/**
	 * Does nothing when the state is unchanged. The list view stays visible in both states; only
	 * the Facebook prompt and its button are toggled.
	 */
	public void setState(ChartWindowState newState){
		if(state != newState){
			state = newState;
			switch (state) {
				case FaceBookConnected:
					facebookBg.setVisible(false);
					facebookButton.setVisible(false);
					rankListView.setVisible(true);
					break;
				case FaceBookNotConnect:
					facebookBg.setVisible(true);
					facebookButton.setVisible(true);
					rankListView.setVisible(true);
					break;
	
				default:
					break;
			}
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		// The check runs again on each entry, so a login that finished while the window was closed
		// shows the list at once.
		if(RankDataManager.getInstance().isFriendsInfoRequireSuccess()){
			setState(ChartWindowState.FaceBookConnected);
			syncRankData();
		}else{
			setState(ChartWindowState.FaceBookNotConnect);
		}
	}
	
	@Override
	public void onExit() {
		Shared.gameManager().hideAdView();
		super.onExit();
	}
	
	@Override
	public void update(long dt){
		super.update(dt);
		
		switch(state){
		case FaceBookConnected:
			// In the connected state the list is rebuilt only when the manager raises its refresh
			// flag, which is cleared afterwards so later frames skip the rebuild.
			if(manager.isRefreshViewFlagOn()){
				syncRankData();
				manager.resetRefreshViewFlag();
			}
			break;
		case FaceBookNotConnect:
			//check if facebook login handler is success now 
			if(RankDataManager.getInstance().isFriendsInfoRequireSuccess()){
				// After this switch, later frames take the connected branch, so this rebuild runs
				// once per switch.
				setState(ChartWindowState.FaceBookConnected);
				syncRankData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Removes all current rows first, so a second call replaces the list rather than appending to
	 * it; an empty list from the manager leaves the view empty.
	 */
	private void syncRankData(){
		//set rank data here!
		rankListView.releaseContains();
		
		ArrayList<RankData> datas = manager.getRankDatas();
		for(int i=0; i<datas.size(); i++) {
			RankData rankInfo = datas.get(i);
			FakeChartListItem item = new FakeChartListItem();
			item.setRankItemWidgetData(rankInfo);
			rankListView.addBoxChild(item);
			// Each row is laid out after it joins the scroll view, and the view itself is laid out
			// once all rows are in.
			item.layout();
		}
		rankListView.layout();
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(title, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 5, -17);
		
		// The close button's center sits 13 units in and down from the window's top-right corner,
		// so the button overlaps that corner.
		LayoutUtil.layout(closeButton, AlignType.CENTER, this, AlignType.RIGHT_TOP, -13, -13);
		
		LayoutUtil.layout(facebookBg, AlignType.CENTER, this, AlignType.CENTER, 0, 15);
		LayoutUtil.layout(facebookButton, AlignType.CENTER, this, AlignType.CENTER);
		
		LayoutUtil.layout(rankListView, AlignType.CENTER, this, AlignType.CENTER);
		
		// Share and retry sit 100 units left and right of the bottom center, 30 units up.
		LayoutUtil.layout(shareButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, -100, 30);
		LayoutUtil.layout(retryButton, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 100, 30);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		if(button == shareButton){
			GameActivity.playSound(Sounds.Click);
			ScreenShootUtil.shoot();
		}else if(button == retryButton){
			// Retry and close run the same steps: the window is popped before the sound plays,
			// then the scene returns to the moto selection panel.
			popFromManager();
			GameActivity.playSound(Sounds.Click);
			GameSceneController.getInstance().returnToSelectMotoPanel();
		}else if(button == closeButton){
			popFromManager();
			GameActivity.playSound(Sounds.Click);
			GameSceneController.getInstance().returnToSelectMotoPanel();
		}else if(button == facebookButton){
			GameActivity.playSound(Sounds.Click);
			FacebookHelper.getInstance().facebookLoginForRead(Racing.app);
		}
	}

}
