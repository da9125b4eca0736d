// Stand-in for the unserved library com.amazonaws:aws-android-sdk-kinesis
// (AmazonKinesisFirehoseClient), written from this project's callers only, on the served
// aws-android-sdk-core. It is not the upstream code.
package com.amazonaws.services.kinesisfirehose;

import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchRequest;
import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchResult;
import com.amazonaws.services.kinesisfirehose.model.Record;
import com.amazonaws.http.HttpMethodName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends PutRecordBatch as a SigV4-signed JSON POST (X-Amz-Target Firehose_20150804.PutRecordBatch,
 * records base64-encoded) to the endpoint, and reads FailedPutCount from the answer. A non-2xx
 * answer throws {@link AmazonServiceException} with its status, the "__type" as error code and
 * error type Client for 4xx, Service otherwise. No retries.
 * <p>
 * The endpoint is the region's Firehose endpoint ({@link #setRegion}) or one given to
 * {@link #setEndpoint}; the system property {@value #ENDPOINT_PROPERTY}, when set (for example to
 * http://localhost:8080), overrides both. Requests go to the path "/" of the endpoint.
 */
public class AmazonKinesisFirehoseClient extends AmazonWebServiceClient {

    public static final String ENDPOINT_PROPERTY = "com.amazonaws.services.kinesisfirehose.endpoint";

    private static final String SERVICE = "firehose";
    private final AWSCredentials credentials;
    private String signingRegion = "us-east-1";

    public AmazonKinesisFirehoseClient(AWSCredentials credentials) {
        super(new ClientConfiguration());
        this.credentials = credentials;
        setEndpoint("https://firehose.us-east-1.amazonaws.com");
    }

    @Override
    public void setRegion(Region region) {
        signingRegion = region.getName();
        setEndpoint("https://" + SERVICE + "." + region.getName() + "." + region.getDomain());
    }

    public PutRecordBatchResult putRecordBatch(PutRecordBatchRequest putRecordBatchRequest) {
        URI target = target();
        byte[] body = toJson(putRecordBatchRequest).getBytes(StandardCharsets.UTF_8);

        DefaultRequest<PutRecordBatchRequest> request = new DefaultRequest<>(putRecordBatchRequest, "AmazonKinesisFirehose");
        request.setHttpMethod(HttpMethodName.POST);
        request.setEndpoint(target);
        request.setResourcePath("/");
        request.addHeader("X-Amz-Target", "Firehose_20150804.PutRecordBatch");
        request.addHeader("Content-Type", "application/x-amz-json-1.1");
        request.setContent(new ByteArrayInputStream(body));
        AWS4Signer signer = new AWS4Signer();
        signer.setServiceName(SERVICE);
        signer.setRegionName(signingRegion);
        signer.sign(request, credentials);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) target.resolve("/").toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(clientConfiguration.getConnectionTimeout());
            connection.setReadTimeout(clientConfiguration.getSocketTimeout());
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (!header.getKey().equalsIgnoreCase("Host")) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String answer = in == null ? "" : read(in);
            if (status / 100 != 2) {
                throw serviceError(status, answer, connection.getHeaderField("x-amzn-RequestId"));
            }
            PutRecordBatchResult result = new PutRecordBatchResult();
            // Only FailedPutCount is read from the answer. The AWS SDK's own client also fills the
            // result's per-record RequestResponses, which this class neither parses nor holds.
            result.setFailedPutCount(answer.trim().isEmpty() ? 0 : new JSONObject(answer).optInt("FailedPutCount", 0));
            return result;
        } catch (IOException | JSONException e) {
            throw new AmazonClientException("PutRecordBatch to " + target + " failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private URI target() {
        String override = System.getProperty(ENDPOINT_PROPERTY);
        if (override == null || override.trim().isEmpty()) return endpoint;
        override = override.trim();
        return URI.create(override.contains("://") ? override : "https://" + override);
    }

    private static String toJson(PutRecordBatchRequest request) {
        try {
            JSONArray records = new JSONArray();
            for (Record record : request.getRecords()) {
                ByteBuffer data = record.getData() == null ? ByteBuffer.allocate(0) : record.getData().duplicate();
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                records.put(new JSONObject().put("Data", Base64.encodeToString(bytes, Base64.NO_WRAP)));
            }
            return new JSONObject()
                    .put("DeliveryStreamName", request.getDeliveryStreamName())
                    .put("Records", records)
                    .toString();
        } catch (JSONException e) {
            throw new AmazonClientException("Unable to write the PutRecordBatch request", e);
        }
    }

    private static AmazonServiceException serviceError(int status, String answer, String requestId) {
        String code = "HTTP" + status;
        String message = answer;
        try {
            JSONObject json = new JSONObject(answer);
            String type = json.optString("__type", code);
            code = type.substring(type.lastIndexOf('#') + 1);
            message = json.optString("message", json.optString("Message", answer));
        } catch (JSONException notJson) {
            // keep the raw answer as the message
        }
        AmazonServiceException error = new AmazonServiceException(message);
        error.setStatusCode(status);
        error.setErrorCode(code);
        error.setErrorType(status >= 400 && status < 500
                ? AmazonServiceException.ErrorType.Client : AmazonServiceException.ErrorType.Service);
        error.setServiceName("AmazonKinesisFirehose");
        error.setRequestId(requestId);
        return error;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
