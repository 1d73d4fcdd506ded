/*
 * Interface that the permission helpers look up through ServiceFactory, to check held permissions
 * before asking the user.
 */
package com.baidu.homework.permission.api;

/**
 * Tells which runtime permissions the app holds.
 */
public interface IPermissionCheckService {
    boolean hasPermissions(String... permissions);

    /** Some of the permissions is refused and the system won't ask the user for it again. */
    boolean hasAlwaysDeniedPermission(String... permissions);
}
