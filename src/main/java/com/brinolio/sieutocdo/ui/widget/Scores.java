package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

/**
 * Hiển thị tập các score
 * 
 */
public class Scores extends FlatSceneNode{
	public Scores() {
		super();
		
		Score temp = new Score();
		// Starts with one hidden bubble ready for the first score.
		temp.setVisible(false);
		addChild(temp);
	}
	
	/**
	 * Hiển thị điểm
	 * @param postion Vị trí hiển thị.
	 * @param score Giá trị điểm
	 */
	public void showScore(int postion , int score) {
		Score temp = getScoreBubble();
		temp.showScore(postion, score);
	}
	
	private Score getScoreBubble() {
		Score temp = null;
			
		// Every child is cast to Score, so this node must only ever hold Score children.
		for(int i = 0; i< _children.size() ; i++) {
			Score v = (Score)_children.get(i);
			if(!v.isVisible()) {
				temp = v;
				break;
			}				
		}	
		//không có cái nào rảnh thì tạo
		if(temp == null) {
			temp = new Score();
			addChild(temp);
		}
		
		return temp;
	}
	
}
