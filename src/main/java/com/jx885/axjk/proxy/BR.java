/*
 * Integer ids for data-binding variables, which DataBinderMapperImpl maps back to names.
 */
package com.jx885.axjk.proxy;

public class BR {
  public static final int _all = 0;

  public static final int itemEventHandler = 1;

  public static final int model = 2;

  public static final int viewHolder = 3;

  public static final int viewModel = 4;
}
