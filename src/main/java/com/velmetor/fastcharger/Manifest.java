/*
 * Declares the app's custom C2D message permission name as a constant.
 */
package com.velmetor.fastcharger;

public final class Manifest {
  public static final class Permission {
    public static final String C2D_MESSAGE = "com.velmetor.fastcharger.permission.C2D_MESSAGE";
  }
}
