/*
 * Saves Firehose credentials; as a ValueProvider2 it yields a nullable credential.
 */
package com.zalrobex.weplansdk

interface AmazonCredentialStore<T : FirehoseCredentials> : ValueProvider2<T?> {
    fun saveCredential(amazonCredential: FirehoseCredentials)
}
