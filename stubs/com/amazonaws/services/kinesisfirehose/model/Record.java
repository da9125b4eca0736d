// Stand-in for the unserved library com.amazonaws:aws-android-sdk-kinesis (Firehose model.Record),
// written from this project's callers only. It is not the upstream code.
package com.amazonaws.services.kinesisfirehose.model;

import java.nio.ByteBuffer;

/** One record of a batch: its data blob. */
public class Record {

    private ByteBuffer data;

    public ByteBuffer getData() {
        return data;
    }

    public Record withData(ByteBuffer data) {
        this.data = data;
        return this;
    }
}
