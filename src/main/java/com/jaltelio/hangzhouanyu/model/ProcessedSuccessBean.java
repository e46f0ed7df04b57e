package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.RecoveryOrderPath for state "3" (done).
 */
public class ProcessedSuccessBean extends ProcessedBean {
}
