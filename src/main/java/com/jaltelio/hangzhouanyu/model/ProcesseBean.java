package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.RecoveryOrderPath for state "0" (pending orders).
 */
public class ProcesseBean extends ProcessedBean {
}
