/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.zk.administrator.yueche_student;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zk.administrator.yueche_student.permission.JPUSH_MESSAGE";
  }
}
