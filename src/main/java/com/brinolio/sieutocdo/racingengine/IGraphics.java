package com.brinolio.sieutocdo.racingengine;

public interface IGraphics
{
    /**
     * get width of viewport
     */
    int getWidth();
    
    /**
     * get height of viewport
     */
    int getHeight();

}
