package com.zalrobex.weplansdk

import com.zalrobex.user.domain.user.info.UserInfo

interface UserDataRepository<DATA: MutableUserInfo> {
    fun create(userInfo: UserInfo)
    /**
     * Nullable; callers must handle a missing record.
     */
    fun get(): DATA?
    fun update(data: DATA)
}
