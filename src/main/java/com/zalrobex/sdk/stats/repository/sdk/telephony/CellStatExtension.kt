package com.zalrobex.sdk.stats.repository.sdk.telephony
