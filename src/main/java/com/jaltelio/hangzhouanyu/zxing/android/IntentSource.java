package com.jaltelio.hangzhouanyu.zxing.android;

/**
 * Encapsulates the source of the intent that initiated a barcode scan.
 */
public enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * NONE marks a scan with no originating intent source.
   */
  NONE

}
