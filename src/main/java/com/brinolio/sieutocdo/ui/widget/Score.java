package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

/**
 * Hiển thị điểm
 * 
 */
public class Score extends Bubble {
	/**
	 * The bubble is sized once, from the text "10", before any real score is set; longer scores
	 * keep that width and height.
	 */
	public Score( ) {
		super();
	
		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/number/score_num");
		node = new TextView(numFont);
		((TextView)node).setText("10");
		
		setWidthHeight(node.getWidth() , node.getHeight());
		
		addChild(node);
	}
	
	/**
	 * Hiển thị điểm
	 * @param postion Vị trí hiển thị.
	 * @param score Giá trị điểm
	 */
	public void showScore(int postion , int score) {
		((TextView)node).setText(String.valueOf(score));
		
		float sw = Racing.sceneViewManager.getWidth();
		float centerX = sw/2f;				
		//0 trai, 1 giua, con lai phai
		if(postion == 0) {
			// centerX - sw/2f is 0, so a left score starts one text width in from the left edge of the
			// scene view.
			_position.x = centerX - sw/2f + node.getWidth();
		}
		else if(postion == 1) {
			_position.x = centerX + 0f;
		}
		else {
			// Mirrors the left case: one text width in from the right edge.
			_position.x = centerX + sw/2f - node.getWidth();
		}					
		show();
	}	
	
}
