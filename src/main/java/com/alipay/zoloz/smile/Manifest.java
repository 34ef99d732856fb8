/*
 * Holds a custom permission name as a constant for code to reference.
 */
package com.alipay.zoloz.smile;

public final class Manifest {
  public static final class permission {

    public static final String RECEIVER = "com.alipay.iot.soldetec.RECEIVER";
  }

}
