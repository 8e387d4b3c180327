/*
 * Singleton table for score boost levels: a coin price per level from a fixed array and a boost of
 * 10 per level.
 */
package com.brinolio.sieutocdo.data.driver;

public class ScoreBoostDatas {
    private static ScoreBoostDatas instance = new ScoreBoostDatas();

    public static ScoreBoostDatas getInstance() {
        return instance;
    }

    private ScoreBoostDatas() {
    }

    public static final int MAX_SCORE_BOOST = 5;

    public int getMaxLevel() {
        return ScoreBoostDatas.MAX_SCORE_BOOST;
    }

    private int[] coins = {100, 1000, 2000, 3000, 4000};

    /**
     * Indexes level - 1, so level 1 costs 100 and level 5 costs 4000. Levels 0 or above 5 throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getCoinNeeded(int level) {
        return coins[level - 1];
    }

    public int getBoost(int level) {
        return level * 10;
    }

}
