/*
 * The contract for recording that fetching user info failed after a login.
 */
package com.syronix.service.api.user;

/**
 * Keeps whether the user info failed to load after a login.
 */
public interface UserInfoStateService {
    void setFetchFailed(boolean failed);
}
