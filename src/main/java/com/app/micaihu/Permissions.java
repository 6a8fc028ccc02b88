/*
 * Builds the push receive permission name by appending a suffix to the application id.
 */
package com.app.micaihu;

public final class Permissions {
  public static final class MiPushPermission {
    public static final String RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
  }
}
