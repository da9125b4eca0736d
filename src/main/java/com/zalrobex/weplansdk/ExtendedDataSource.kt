/*
 * Combines VideoAnalysisSource and SdkInfo2 into one interface that adds no members.
 */
package com.zalrobex.weplansdk

interface ExtendedDataSource: VideoAnalysisSource, SdkInfo2
