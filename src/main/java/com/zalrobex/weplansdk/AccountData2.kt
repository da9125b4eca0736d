/*
 * Combines SIM details, extra account data and coverage information into one readable account
 * interface.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

interface AccountData2: SimInfo2, AccountExtraDataReadable, CoverageInfo
