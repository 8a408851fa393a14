/*
 * Integer ids naming bindable properties in change notifications; _all, at zero, signals that
 * every property changed.
 */
package com.telmelin.ent.app;

public class BR {
  public static final int _all = 0;

  public static final int host = 1;

  public static final int idCardNo = 2;

  public static final int name = 3;

  public static final int path = 4;

  public static final int port = 5;

  public static final int scheme = 6;

  public static final int viewState = 7;

  public static final int vm = 8;
}
