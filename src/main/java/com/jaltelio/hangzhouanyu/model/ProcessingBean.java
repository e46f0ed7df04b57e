package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.RecoveryOrderPath for state "1" (orders in hand).
 */
public class ProcessingBean extends ProcessedBean {
}
