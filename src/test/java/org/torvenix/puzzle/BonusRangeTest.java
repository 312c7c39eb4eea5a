/*
 * Traces BonusRange.getBonus and check through a two-row table whose shares are 30 and 69.95.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.torvenix.puzzle.scene.GameScene;

public class BonusRangeTest {

    @Test
    public void rollFallsInTheRangeWhoseRunningSumFirstPassesItAndSharesMustAddUpTo100() {
        BonusRange life = new BonusRange(30, GameScene.Bonus.Life, 2);
        BonusRange coin = new BonusRange(69.95, GameScene.Bonus.Coin, 50);
        BonusRange[] table = {life, coin};
        // At 29.99 the running sum 30 is already greater, so life is chosen; at exactly 30 it is
        // not, and the next sum, 99.95, picks coin.
        assertSame(life, BonusRange.getBonus(table, 0));
        assertSame(life, BonusRange.getBonus(table, 29.99));
        assertSame(coin, BonusRange.getBonus(table, 30));
        assertSame(coin, BonusRange.getBonus(table, 99.99)); // past the sum of 99.95: the last range
        // 99.95 is 0.05 from 100 and passes; 99.8 and 100.2 are each 0.2 off and fail.
        assertTrue(BonusRange.check(table));
        assertFalse(BonusRange.check(new BonusRange[] {life, new BonusRange(69.8, GameScene.Bonus.Coin, 50)}));
        assertFalse(BonusRange.check(new BonusRange[] {life, new BonusRange(70.2, GameScene.Bonus.Coin, 50)}));
    }
}
