package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.CollectionUploadPath and Interface.OtherRubbishPath.
 */
public class GatheringDataUploadBean extends PublicBean {
}
