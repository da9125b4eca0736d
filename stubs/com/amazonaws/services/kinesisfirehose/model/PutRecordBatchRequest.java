// Stand-in for the unserved library com.amazonaws:aws-android-sdk-kinesis (Firehose
// model.PutRecordBatchRequest), written from this project's callers only. It is not the upstream code.
package com.amazonaws.services.kinesisfirehose.model;

import com.amazonaws.AmazonWebServiceRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The records to put into one delivery stream. */
public class PutRecordBatchRequest extends AmazonWebServiceRequest {

    private String deliveryStreamName;
    private final List<Record> records = new ArrayList<>();

    public String getDeliveryStreamName() {
        return deliveryStreamName;
    }

    public PutRecordBatchRequest withDeliveryStreamName(String deliveryStreamName) {
        this.deliveryStreamName = deliveryStreamName;
        return this;
    }

    public List<Record> getRecords() {
        return records;
    }

    /** Replaces the records with these. */
    public PutRecordBatchRequest withRecords(Collection<Record> records) {
        this.records.clear();
        if (records != null) this.records.addAll(records);
        return this;
    }
}
