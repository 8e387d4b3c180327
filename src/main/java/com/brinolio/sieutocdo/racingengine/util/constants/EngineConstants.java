package com.brinolio.sieutocdo.racingengine.util.constants;

/**
 * Engine constant values.
 */
public class EngineConstants
{
    /**
     * Engine TAG for log.
     */
    public static final String TAG = "RacingEngine";

    /**
     * Disallow instantiation of this class.
     */
    private EngineConstants()
    {
    }
}
