/*
 * Player profile singleton holding coins, crystals, strength, the score boost level and the owned
 * moto indices. Mutators write changed values through SharedPrefs, and most also send a logic
 * message so listeners can refresh. Strength regains one point per STRENGTH_DURATION seconds since
 * strengthSaveTime, capped at MAX_STAMINA_COUNT. That refill is applied lazily by checkStrength,
 * which init and getStrengthCountDown call. Owned motos are kept as a list of indices and
 * persisted as a bit mask built by getCarOwn and read back by fromCarOwn.
 */
package com.brinolio.sieutocdo.data.driver;

import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.gameentity.MotoDatas;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;

import java.util.ArrayList;

public class Driver {
    /**
     * Eagerly built with the default constructor, so its defaults hold until init loads saved
     * values.
     */
    private static Driver instance = new Driver();

    public static Driver getInstance() {
        return instance;
    }

    protected String name;
    protected int coinCount;
    protected int crystalCount;
    protected int strengthCount;
    public static final int MAX_STAMINA_COUNT = 10;
    /**
     * Seconds since the epoch; -1 until a time is set.
     */
    protected long strengthSaveTime = -1;
    protected int scoreBoostLevel;

    protected int uniqueID;

    /**
     * Defaults to owning moto 0 with a large starting coin balance. Crystals and strength start at
     * zero.
     */
    public Driver() {
        motos = new ArrayList<Integer>();
        coinCount = 1000000;
        motos.add(0);
    }

    public Driver(String name) {
        this.name = name;
    }

    /**
     * fromCarOwn clears and rebuilds the owned list. checkStrength runs last so any refill uses
     * the loaded count and time, and it may save to SharedPrefs.
     */
    public void init(int coinCount, int carOwn, int crystal, int strengthCount, long time) {
        this.coinCount = coinCount;
        fromCarOwn(carOwn);
        this.crystalCount = crystal;
        this.strengthCount = strengthCount;
        this.strengthSaveTime = time;
        checkStrength();
    }

    public int getCoins() {
        return coinCount;
    }

    /**
     * Saves the new balance but sends no update message, unlike the crystal methods.
     */
    public void addCoins(int count) {
        coinCount += count;
        SharedPrefs.saveCoinCount(coinCount);
    }

    public int getCrystalCount() {
        return crystalCount;
    }

    public void addCrystal(int count) {
        crystalCount += count;
        SharedPrefs.saveCrystalCount(crystalCount);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }

    /**
     * Subtracts without comparing against the balance, so the stored count can go below zero.
     */
    public void useCrystal(int count) {
        crystalCount -= count;
        SharedPrefs.saveCrystalCount(crystalCount);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }

    public int getStrength() {
        return strengthCount;
    }

    public void useStrength() {
    }

    /**
     * Also resets the save time to now, so the next period counts from this call. For example, 25
     * minutes elapsed yields 2 points, and the leftover 5 minutes restart from zero.
     */
    private void addStrength(int count) {
        strengthCount += count;
        updateStrengthSaveTime();
        SharedPrefs.saveStrengthInfo(strengthCount, strengthSaveTime);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }

    /**
     * Each bottle gives 2 strength. This path does not cap at MAX_STAMINA_COUNT.
     */
    public void addStrengthBottle(int count) {
        addStrength(count * 2);
    }

    public void updateStrengthSaveTime() {
        strengthSaveTime = System.currentTimeMillis() / 1000;
    }

    public long getStrengthSaveTime() {
        return strengthSaveTime;
    }

    // Refills strength for each elapsed period; returns true while below the maximum
    private boolean checkStrength() {
        long currTime = System.currentTimeMillis() / 1000;
        boolean hasCountDown = false;
        if (strengthCount < Driver.MAX_STAMINA_COUNT && strengthSaveTime < currTime) {
            hasCountDown = true;
            // Whole periods elapsed. For example, strength 7 with a save time 1300 s ago gives 2,
            // reaching 9. Strength 9 with 1900 s elapsed gives 3, so the target 12 is over 10 and
            // only 1 is added.
            int count = (int) ((currTime - strengthSaveTime) / Driver.STRENGTH_DURATION);
            if (count > 0) {
                int targetCount = strengthCount + count;
                if (targetCount <= Driver.MAX_STAMINA_COUNT) {
                    addStrength(count);
                } else {
                    addStrength(Driver.MAX_STAMINA_COUNT - strengthCount);
                }
            }
        }
        // A refill that reached the maximum leaves nothing to count down.
        return hasCountDown && strengthCount < Driver.MAX_STAMINA_COUNT;
    }

    /**
     * Seconds per strength point.
     */
    public static final int STRENGTH_DURATION = 600;

    /**
     * Returns the seconds left until the next point: 600 right after a refill, since the save time
     * was just reset. It returns -1 when strength is full or the save time is not earlier than
     * now.
     */
    public long getStrengthCountDown() {
        if (checkStrength()) {
            long currTime = System.currentTimeMillis() / 1000;
            long dt = currTime - strengthSaveTime;
            return Driver.STRENGTH_DURATION - dt;
        }
        return -1;
    }

    /**
     * The level is raised first and the price of the newly reached level is charged. For example,
     * going from 0 to 1 costs 100.
     */
    public void addScoreBoostLevel() {
        scoreBoostLevel++;
        int coin = ScoreBoostDatas.getInstance().getCoinNeeded(scoreBoostLevel);
        coinCount -= coin;
        SharedPrefs.saveCoinCount(coinCount);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_COINS);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST);
    }

    public int getScoreBoostLevel() {
        return scoreBoostLevel;
    }

    /**
     * Only notifies listeners; the level is not saved to SharedPrefs.
     */
    public void resetBoostLevel() {
        scoreBoostLevel = 0;
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST);
    }

    protected ArrayList<Integer> motos;

    /**
     * The unlock price comes from the crystals when the config's isUseGem is set, and from the
     * coins otherwise. Both balances and the owned mask are then saved.
     */
    public void unlockMoto(int index) {
        motos.add(index);

        MotoConfigureData data = MotoManager.getInstance().getMotoConfigData(index);
        if (data.isUseGem) {
            crystalCount -= data.unLockValue;
        } else {
            coinCount -= data.unLockValue;
        }
        SharedPrefs.saveCoinCount(coinCount);
        SharedPrefs.saveCrystalCount(crystalCount);
        SharedPrefs.saveCarOwn(getCarOwn());
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_COINS);
        MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_UPDATE_MOTO);
    }

    public boolean isUnlocked(int index) {
        for (Integer i : motos) {
            if (i.intValue() == index) {
                return true;
            }
        }
        return false;
    }

    // Owned motos packed as a bit mask, one bit per moto index
    public int getCarOwn() {
        // Bit i is set for each owned index. For example, motos {0, 2} give 1 | 4 = 5.
        int v = 0;
        for (Integer i : motos) {
            int mask = (int) FastMath.pow(2, i);
            v |= mask;
        }
        return v;
    }

    public void saveToDisk() {

    }

    /**
     * Reads only bits below MotoDatas.MOTO_COUNT, so higher bits are ignored. A zero mask leaves
     * no motos owned.
     */
    private void fromCarOwn(int v) {
        motos.clear();
        for (int i = 0; i < MotoDatas.MOTO_COUNT; i++) {
            int mask = (int) FastMath.pow(2, i);
            int own = v & mask;
            if (own != 0) {
                motos.add(i);
            }
        }
    }

}
