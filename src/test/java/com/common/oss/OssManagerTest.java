/*
 * Exercises OSSFile objects from OssManager against a local Backend. Files uploaded under keys
 * read back byte for byte from their resource URLs. A missing file is refused, and an upload with
 * no signed-in user fails and leaves nothing at its key. Each test gets a new Backend, which
 * tearDown stops.
 */
package com.common.oss;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import testsupport.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OssManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new Backend per test keeps sign-in state and stored objects from carrying over between
        // tests.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes UTF-8 text into a new file in the temporary folder; newFile refuses a name that
     * already exists, and a key's "/" cannot be part of one name, so callers replace it.
     */
    private File file(String name, String text) throws Exception {
        File file = dir.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void uploadsFilesAndReadsThemBackByKey() throws Exception {
        backend.signIn("u1001");
        String[] keys = {"portrait/P1001_1.jpeg", "show/P1001_2.jpeg"};
        for (String key : keys) {
            // A new OssManager per key, and again per read, so the read back does not depend on
            // the instance that uploaded.
            OSSFile ossFile = new OssManager().getOssFile(key);
            ossFile.setUploadFilePath(file(key.replace('/', '_'), "bytes of " + key).getAbsolutePath(), "image/jpeg");
            ossFile.enableUploadCheckMd5sum();
            ossFile.upload();
        }
        for (String key : keys) {
            // The resource URL is read with a plain URL stream, so the stored bytes must be served
            // at that address.
            String url = new OssManager().getOssFile(key).getResourceURL();
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(("bytes of " + key).getBytes("UTF-8"), in.readAllBytes());
            }
        }
    }

    @Test
    public void anUploadIsRefusedWithoutASignedInUserOrAFile() throws Exception {
        // Nothing signs in here, unlike the test above.
        OSSFile ossFile = new OssManager().getOssFile("portrait/anonymous.jpeg");
        try {
            // setUploadFilePath itself rejects a path with no file, before any upload.
            ossFile.setUploadFilePath(new File(dir.getRoot(), "missing.jpeg").getAbsolutePath(), "image/jpeg");
            fail("a missing file is refused");
        } catch (FileNotFoundException expected) {
        }
        ossFile.setUploadFilePath(file("a.jpeg", "x").getAbsolutePath(), "image/jpeg");
        try {
            ossFile.upload();
            fail("the backend signs no upload for a user who is not signed in");
        } catch (OSSException expected) {
        }
        // A 404 at the resource URL shows the refused upload stored nothing.
        assertEquals(404, ((HttpURLConnection) new URL(ossFile.getResourceURL()).openConnection()).getResponseCode());
    }
}
