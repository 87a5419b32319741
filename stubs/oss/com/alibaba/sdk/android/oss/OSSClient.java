// Stand-in for Aliyun OSS's client: PUTs a file to https://<bucket>.<endpoint host>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSSClient implements OSS {
    private final URI endpoint;
    private final OSSCredentialProvider credentialProvider;

    /**
     * endpoint is the region's address, e.g. "https://oss-cn-shanghai.aliyuncs.com".
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = URI.create(endpoint);
        this.credentialProvider = credentialProvider;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String host = request.getBucketName() + "." + endpoint.getHost();
        HttpURLConnection connection = null;
        try {
            URL url = new URI(endpoint.getScheme(), null, host, endpoint.getPort(),
                    "/" + request.getObjectKey(), null, null).toURL();
            File file = new File(request.getUploadFilePath());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Only the STS token goes out. There is no Authorization signature, which the real SDK
            // computes from the key id and secret.
            connection.setRequestProperty("x-oss-security-token", credentialProvider.getSecurityToken());
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            int code = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (code / 100 != 2) {
                InputStream err = connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (err != null) {
                    copy(err, body);
                    err.close();
                }
                String raw = body.toString("UTF-8");
                // Only Code is read from the error body, and hostId is the host that was asked
                // rather than the reply's HostId element, which the SDK reports.
                throw new ServiceException("HTTP " + code + " " + connection.getResponseMessage(),
                        tag(raw, "Code"), requestId, host, raw);
            }
            connection.getInputStream().close();
            return new PutObjectResult(connection.getHeaderField("ETag"), requestId);
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        } catch (URISyntaxException e) {
            throw new ClientException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The text of <name>…</name> in an OSS error reply, or null.
     */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
