// Stand-in for the Alibaba OSS Android SDK 1.x (not served): an upload asks the app's token
// generator to sign the request, as the real service does, and is refused without a token; the
// object is then PUT, with its signature, to the object store of the backend stand-in, which
// checks the signature. Its resource URL is the object's address there.
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {
    private final String url;
    private final String resource;
    private final String key;
    private final TokenGenerator tokenGenerator;
    private File source;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(String url, String resource, String key, TokenGenerator tokenGenerator) {
        this.url = url;
        this.resource = resource;
        this.key = key;
        this.tokenGenerator = tokenGenerator;
    }

    public String getResourceURL() {
        return url;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        this.source = file;
        this.contentType = contentType;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void upload() throws OSSException {
        if (source == null) {
            throw new OSSException("no file to upload");
        }
        try {
            byte[] data = read(source);
            String md5 = checkMd5 ? Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP) : "";
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String token = tokenGenerator == null ? null
                    : tokenGenerator.generateToken("PUT", md5, contentType, date, "", resource);
            if (token == null || token.length() == 0) {
                throw new OSSException("request not signed: no token");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Content-MD5", md5);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", token);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status != 200) {
                throw new OSSException("upload refused: HTTP " + status);
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new OSSException(e);
        }
    }

    /**
     * The callbacks run on this new plain thread.
     */
    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = (int) source.length();
                    // Progress is reported only at 0 and at the full size, not while the bytes go
                    // out as in the real SDK.
                    callback.onProgress(key, 0, size);
                    upload();
                    callback.onProgress(key, size, size);
                    callback.onSuccess(key);
                } catch (OSSException e) {
                    callback.onFailure(key, e);
                }
            }
        }).start();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
