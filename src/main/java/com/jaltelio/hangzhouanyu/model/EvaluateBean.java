package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.exchangeListPath for state "1" (to ship).
 */
public class EvaluateBean extends AllEvaluateBean {
}
