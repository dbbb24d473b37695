/*
 * Names the preferences file firstLoad and the keys within it that flag the first entry to the
 * guide, home, goods and article screens; note that the home key is isfirst.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * ClassName: FirstLoad
 * Function: 主要存储第一次进入相关Activity 的标志位
 */
public class FirstLoad {


  public final static String GUIDE = "GUIDE";
  public final static String HOME = "isfirst";
  public final static String GOODS = "goods";
  public final static String ARTICLE = "article";
  public final static String FileName="firstLoad";


}
