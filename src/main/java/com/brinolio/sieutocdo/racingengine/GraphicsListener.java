/*
 * Listener whose graphics-changed and graphics-created callbacks do nothing until a subclass
 * overrides them.
 */
package com.brinolio.sieutocdo.racingengine;

public class GraphicsListener
{
    public void onGraphicsChanged()
    {
    }
    
    public void onGraphicsCreated()
    {
    }
    
}
