package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.exchangeListPath for state "2" (to receive).
 */
public class TakeGoodsBean extends AllEvaluateBean {
}
