package org.torvenix.puzzle;

import java.util.Calendar;

/**
 * The phone's state as the watch receives it, parsed by Gson: the JSON keys are the field names.
 * Durations are in milliseconds and dates in epoch milliseconds.
 */
public class CashObject {

    boolean randomBoxBought;
    boolean moneyMashineBought;
    int moneyMashineCapacity;
    int moneyMashineDuration;
    int randomBoxDuration;
    long randomBoxDate;
    long moneyMashineDate;

    public boolean isRandomBoxBought() {
        return randomBoxBought;
    }

    public boolean isMoneyMashineBought() {
        return moneyMashineBought;
    }

    public int getMoneyMashineCapacity() {
        return moneyMashineCapacity;
    }

    public int getMoneyMashineDuration() {
        return moneyMashineDuration;
    }

    public int getRandomBoxDuration() {
        return randomBoxDuration;
    }

    public long getRandomBoxDateMillis() {
        return randomBoxDate;
    }

    public long getMoneyMashineDateMillis() {
        return moneyMashineDate;
    }

    public Calendar getRandomBoxDate() {
        return toCalendar(randomBoxDate);
    }

    public Calendar getMoneyMashineDate() {
        return toCalendar(moneyMashineDate);
    }

    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
