/*
 * Callback for the outcome of a permission request; subclasses must implement both the granted and
 * the denied case.
 */
package com.telvivo.base.lib.permission;

/**
 * 权限申请结果
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
