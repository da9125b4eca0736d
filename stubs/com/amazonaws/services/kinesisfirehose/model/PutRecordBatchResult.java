// Stand-in for the unserved library com.amazonaws:aws-android-sdk-kinesis (Firehose
// model.PutRecordBatchResult), written from this project's callers only. It is not the upstream code.
package com.amazonaws.services.kinesisfirehose.model;

/** The answer to a batch: how many of its records the service did not accept. */
public class PutRecordBatchResult {

    private Integer failedPutCount;

    public Integer getFailedPutCount() {
        return failedPutCount;
    }

    public void setFailedPutCount(Integer failedPutCount) {
        this.failedPutCount = failedPutCount;
    }
}
