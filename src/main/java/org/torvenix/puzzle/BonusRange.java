package org.torvenix.puzzle;

import org.torvenix.puzzle.scene.GameScene;

/**
 * One row of the gumball machine's bonus table: a share of the roll in percent, the bonus and how
 * many of it are given.
 */
public class BonusRange {

    double share;
    GameScene.Bonus bonus;
    int count;

    public BonusRange(double share, GameScene.Bonus bonus, int count) {
        this.share = share;
        this.bonus = bonus;
        this.count = count;
    }

    public GameScene.Bonus getBonus() {
        return bonus;
    }

    public int getCount() {
        return count;
    }

    /**
     * The range in which the running sum of the shares first passes the roll, a number in
     * [0, 100). A roll past a table that adds up to a little under 100 gets the last range.
     */
    public static BonusRange getBonus(BonusRange[] ranges, double roll) {
        double sum = 0;
        for (BonusRange range : ranges) {
            sum += range.share;
            if (sum > roll) {
                return range;
            }
        }
        return ranges[ranges.length - 1];
    }

    /**
     * True when the shares add up to 100, within the rounding of shares given to two decimals.
     */
    public static boolean check(BonusRange[] ranges) {
        double sum = 0;
        for (BonusRange range : ranges) {
            sum += range.share;
        }
        return Math.abs(sum - 100) < 0.1;
    }
}
