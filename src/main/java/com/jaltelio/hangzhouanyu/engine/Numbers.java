/*
 * Named int and String constants for small numbers. The int ones are compile-time constants, which
 * lets MainActivity use INT_ZERO to INT_THREE as case labels in setSelect; if they were not final
 * or were computed at run time, those labels would no longer compile. The STRING ones hold the
 * same values as decimal text, from "0" to "10".
 */
package com.jaltelio.hangzhouanyu.engine;

public class Numbers {
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int INT_THREE = 3;
    public static final int INT_FOUR = 4;
    public static final int INT_FIVE = 5;
    public static final int INT_SIX = 6;
    public static final int INT_SEVEN = 7;
    public static final int INT_EIGHT = 8;
    public static final int INT_NINE = 9;
    public static final int INT_TEN = 10;
    public static final int INT_FIFTY = 50;
    public static final int INT_NINETY_NINE = 99;

    public static final String STRING_ZERO = "0";
    public static final String STRING_ONE = "1";
    public static final String STRING_TWO = "2";
    public static final String STRING_THREE = "3";
    public static final String STRING_FOUR = "4";
    public static final String STRING_FIVE = "5";
    public static final String STRING_SIX = "6";
    public static final String STRING_SEVEN = "7";
    public static final String STRING_EIGHT = "8";
    public static final String STRING_NINE = "9";
    public static final String STRING_TEN = "10";
}
