/*
 * Shows a semi-transparent loading screen with a spinner that turns in 45-degree jumps. Each
 * update adds angleStep to a running total, and the spinner jumps to the next multiple of 45 each
 * time the total crosses one.
 */
package com.brinolio.sieutocdo.ui.window;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class LoadingPanel extends Window {

    private Sprite _background;
    private Sprite _loading;
    private Sprite _rotatingCursor;
    
    private float angle = 0.0f;
    private float mAngle = 0.0f;
    private float mTotalAngle = 0.0f;
    private float mRadius = 70; 
    private float angleStep = 9;
    private int step;

    public LoadingPanel() {
        super("LoadingPanel", 480, 800);
        setBackgroundAlpha(0.6f);
        _background = new Sprite("loading_bg");
        addChild(_background);
        _loading = new Sprite("loading");
        _rotatingCursor = new Sprite("rotate");
        // A centre anchor makes the spinner rotate in place around its midpoint.
        _rotatingCursor.setAnchorPoint(0.5f, 0.5f);
        addChild(_loading);
        addChild(_rotatingCursor);
    }

    @Override
    public void layoutSelf() {
        super.layoutSelf();
        LayoutUtil.layout(_background, AlignType.CENTER, this, AlignType.CENTER);
        LayoutUtil.layout(_loading, AlignType.CENTER, this, AlignType.CENTER, 20, 200);
        LayoutUtil.layout(_rotatingCursor, AlignType.CENTER, this, AlignType.CENTER, -84 ,200);
    }

    @Override
    public void update(long dt) {
        super.update(dt);
        
        // The spinner advances per update call, not per elapsed dt, so its speed depends on the
        // frame rate.
        mTotalAngle +=angleStep;

        // the cursor turns in 45 degree steps
        if ((int)(mTotalAngle / 45) > step) {
        	step++;
        	mAngle = step * 45.0f;
        }	
        
        _rotatingCursor.setRotation(mAngle);
    }
}
