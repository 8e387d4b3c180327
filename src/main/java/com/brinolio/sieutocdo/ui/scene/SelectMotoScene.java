/*
 * Motorcycle selection scene that shows the select-moto panel by default and refreshes that panel
 * when logic messages report changed coins or motorcycle data.
 */
package com.brinolio.sieutocdo.ui.scene;

import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneView;
import com.brinolio.sieutocdo.ui.SceneFactory;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.window.SelectMotoPanel;

public class SelectMotoScene
        extends BaseScene
{

    public SelectMotoScene()
    {
    }

    @Override
    protected SceneView initSceneView()
    {
        SceneView sceneView = new SceneView(this);
        // Matches the SELECT_MOTO_SCENE key, so registration under getName lines up with the
        // factory lookup.
        this.name = SceneFactory.SELECT_MOTO_SCENE;
        return sceneView;
    }

    @Override
    public Window getDefaultWindow()
    {
        return WindowFactory.getInstance().getWindow(WindowFactory.SELECT_MOTO);
    }

    @Override
    protected boolean handleLogicMessage(GameMessage msg)
    {
        boolean ret = false;
        // Only the two ids below are handled, and any other logic message leaves ret false.
        switch (msg.id)
        {
            // message ids that require the moto panel to be refreshed
            case MessageWhats.MSG_LOGIC_UPDATE_COINS:
            case MessageWhats.MSG_LOGIC_UPDATE_MOTO:
            {
                // getDefaultWindow goes through WindowFactory, so this is the same registered
                // panel, built on first use. The cast relies on SELECT_MOTO mapping to
                // SelectMotoPanel.
                SelectMotoPanel selectMotoPanel = (SelectMotoPanel)getDefaultWindow();
                selectMotoPanel.refresh();
                ret = true;
                break;
            }
        }
        return ret;
    }
}
