package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.MyShowPath.
 */
public class MyCollectionRecordsBean extends CollectionRecordsBean {
}
