// Stand-in for the Alibaba OSS Android SDK 1.x (not served): an upload asks the app's token
// generator to sign the request, as the real service does, and is refused without a token; the
// object is then copied into the local store, and its resource URL is a file: URL to it.
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {
    private final File target;
    private final String resource;
    private final String key;
    private final TokenGenerator tokenGenerator;
    private File source;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(File target, String resource, String key, TokenGenerator tokenGenerator) {
        this.target = target;
        this.resource = resource;
        this.key = key;
        this.tokenGenerator = tokenGenerator;
    }

    public String getResourceURL() {
        return "file://" + target.getAbsolutePath();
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
            String md5 = checkMd5 ? Base64.encodeToString(digest(source), Base64.NO_WRAP) : "";
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String token = tokenGenerator == null ? null
                    : tokenGenerator.generateToken("PUT", md5, contentType, format.format(new Date()), "", resource);
            if (token == null || token.length() == 0) {
                throw new OSSException("request not signed: no token");
            }
            target.getParentFile().mkdirs();
            copy(source, target);
            if (checkMd5 && !md5.equals(Base64.encodeToString(digest(target), Base64.NO_WRAP))) {
                target.delete();
                throw new OSSException("MD5 check failed");
            }
        } catch (IOException e) {
            throw new OSSException(e);
        }
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = (int) source.length();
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

    private static byte[] digest(File file) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return md.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
