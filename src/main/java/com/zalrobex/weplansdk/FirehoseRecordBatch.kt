/*
 * Turns a batch of text lines into a Kinesis Firehose PutRecordBatchRequest for the delivery
 * stream tied to a KPI type. Implementers supply only stream and lines; recordBytes, the size
 * check and the request are derived from them, and recordBytes is rebuilt on every access.
 */
package com.zalrobex.weplansdk

import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchRequest
import com.amazonaws.services.kinesisfirehose.model.Record
import com.zalrobex.utils.logger.Logger
import java.nio.ByteBuffer

interface FirehoseRecordBatch<DATA> {
    val stream: KpiType2
    val recordBytes: List<ByteArray>
        get() = lines.map {
            "$it\n".toByteArray()
        }
    /**
     * Checks only the largest single record, trailing newline included, against 1,024,000 bytes;
     * an empty batch gives 0 and passes. For example, a 10-character ASCII line becomes 11 bytes.
     */
    val isSizeValid: Boolean
        get() {
            val maxByteArraySize: Int = recordBytes.maxByOrNull { it.size }?.size ?: 0
            Logger.Log.info("Data to send byte array. Max item size: $maxByteArraySize")
            return maxByteArraySize < MAX_BATCH_BYTE_ARRAY_SIZE
        }
    val lines: List<String>

    fun toPutRecordBatchRequest(amazonCredential: FirehoseCredentials): PutRecordBatchRequest {
        return PutRecordBatchRequest()
            .withDeliveryStreamName(amazonCredential.getStreamName(this.stream))
            .withRecords(this.recordBytes.map {
                Record().withData(ByteBuffer.wrap(it))
            })
    }

    companion object {
        const private val MAX_BATCH_BYTE_ARRAY_SIZE =  1024 * 1000 // Bytes
    }

}
