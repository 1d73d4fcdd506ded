package com.baidu.homework.permission.api;

/**
 * Whether the app holds permissions now.
 */
public interface IPermissionCheckService {
    boolean hasPermissions(String... permissions);

    boolean hasAlwaysDeniedPermission(String... permissions);
}
