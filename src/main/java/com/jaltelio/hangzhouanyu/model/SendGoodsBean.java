package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.exchangeListPath for state "3" (done).
 */
public class SendGoodsBean extends AllEvaluateBean {
}
