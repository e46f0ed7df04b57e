/*
 * Holds the JPush message permission name as a string constant.
 */
package com.jaltelio.hangzhouanyu;

public final class Manifest
{
  public static final class permission
  {
	  public static final String JPUSH_MESSAGE = "com.jaltelio.anyuhuiyuan.permission.JPUSH_MESSAGE";
  }

}
