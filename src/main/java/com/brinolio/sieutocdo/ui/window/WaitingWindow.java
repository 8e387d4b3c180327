/*
 * Overlay shown while waiting: a background sprite with a spinning foreground and either a loading
 * or a matching label. setViewType picks which sprites are visible and how strongly the window
 * background is dimmed. update turns the foreground a little more each frame.
 */
package com.brinolio.sieutocdo.ui.window;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class WaitingWindow extends Window
{
    private Sprite bg;
    private Sprite fg;
    private Sprite match;
    private Sprite load;

    public WaitingWindow(String name, float width, float high)
    {
        super(name, width, high);

        bg = new Sprite("ui/both/loading_a");
        fg = new Sprite("ui/both/loading_b");
        // A centered anchor makes the rotation in update spin the foreground about its middle.
        fg.setAnchorPoint(0.5f, 0.5f);
        match = new Sprite("ui/both/loading_matching");
        load = new Sprite("ui/both/loading_loading");

        // Until setViewType is called, only bg and fg are visible.
        match.setVisible(false);
        load.setVisible(false);

        addChild(bg);
        addChild(fg);
        addChild(match);
        addChild(load);

    }

    /**
     * nothing hides every sprite and clears the background dimming; loading and matching show bg
     * and fg at 0.4 alpha with exactly one of the two labels.
     */
    public void setViewType(WaitingViewType viewType)
    {
        switch (viewType)
        {
            case nothing:
                load.setVisible(false);
                match.setVisible(false);
                bg.setVisible(false);
                fg.setVisible(false);
                setBackgroundAlpha(0f);
                break;
            case loading:
                load.setVisible(true);
                match.setVisible(false);
                bg.setVisible(true);
                fg.setVisible(true);
                setBackgroundAlpha(0.4f);
                break;
            case matching:
                load.setVisible(false);
                match.setVisible(true);
                bg.setVisible(true);
                fg.setVisible(true);
                setBackgroundAlpha(0.4f);
                break;

            default:
                break;
        }
    }

    @Override
    protected void layoutSelf()
    {
        super.layoutSelf();

        // Every other sprite centers on bg, which itself centers in the parent.
        LayoutUtil.layoutToParent(bg, AlignType.CENTER, AlignType.CENTER);
        LayoutUtil.layout(fg, AlignType.CENTER, bg, AlignType.CENTER);
        LayoutUtil.layout(match, AlignType.CENTER, bg, AlignType.CENTER);
        LayoutUtil.layout(load, AlignType.CENTER, bg, AlignType.CENTER);

    }
    @Override
    public void update(long dt)
    {
        super.update(dt);

        // Rotation grows by 0.2 per unit of dt and never wraps; for example, dt = 16 adds 3.2.
        fg.setRotation(fg.getRotation() + 0.2f * dt);

    }
    public enum WaitingViewType
    {
        nothing,
        loading,
        matching
    }
}
