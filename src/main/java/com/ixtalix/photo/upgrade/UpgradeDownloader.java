/*
 * Downloads the upgrade package on its own thread to info.localPath and computes an MD5 of the
 * bytes as it writes them. run opens the connection, rejects responses that have no Content-Type
 * or an HTML one, and then calls download. download streams the body, reports throttled
 * percentages through the DownloadCallback and compares the digest with info.md5. run always ends
 * with onSuccess or onFailure unless destroy has cleared the listener. cancel only sets a flag,
 * and the read loop checks that flag.
 */
package com.ixtalix.photo.upgrade;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import com.ixtalix.photo.util.CommonUtil;

public class UpgradeDownloader extends Thread {
    private HttpURLConnection connection;
    private UpgradeInfo info;
    private DownloadCallback listener;
    private int downloadedSize;
    private int totalSize;
    /**
     * -1 means nothing has been reported yet, so the first chunk reports at once.
     */
    private long lastProgressTime = -1;
    /**
     * cancel writes this from another thread while the download loop reads it, which is why it is
     * volatile.
     */
    private volatile boolean cancelled;

    public UpgradeDownloader(UpgradeInfo info) {
        this.info = info;
        cancelled = false;
    }

    /**
     * Returns true only when the whole body was read without cancellation and its MD5 equals
     * info.md5; a non-200 status returns false without creating a file.
     */
    private boolean download() throws IOException, NoSuchAlgorithmException {
        InputStream input = null;
        FileOutputStream output = null;

        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the length is unknown, which switches off the
                // progress reports below.
                this.totalSize = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(info.localPath);
                MessageDigest digest = MessageDigest.getInstance("MD5");

                byte buffer[] = new byte[10 * 1024];
                int length = 0;
                while ((length = input.read(buffer)) != -1) {
                    // The flag is checked only after each read, so one more chunk of up to 10 KB
                    // may arrive after cancel before the method returns false.
                    if (cancelled) {
                        return false;
                    }
                    downloadedSize += length;
                    output.write(buffer, 0, length);
                    digest.update(buffer, 0, length);

                    // report progress at most once per second
                    // (no progress when the server gives no length)
                    if (totalSize > 0 && (lastProgressTime == -1 || (System.currentTimeMillis() - lastProgressTime >= 1000))) {
                        // For example, 2,500,000 of 5,000,000 bytes gives 50; the long
                        // multiplication keeps the result from overflowing int for files above
                        // about 21 MB.
                        listener.onProgress((int) ((downloadedSize * 100L) / totalSize));
                        lastProgressTime = System.currentTimeMillis();
                    }
                }
                if (length == -1) {
                    // the package must match the md5 that the update check gave
                    return CommonUtil.bytesToHex(digest).equalsIgnoreCase(info.md5);
                }
            }

            return false;

        } finally {
            // Streams and the connection are released on every exit, including cancel and errors;
            // failures while closing are ignored.
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }

                if (input != null) {
                    input.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
            }
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * With the listener cleared, run finishes without calling onSuccess or onFailure.
     */
    public void destroy() {
        cancel();
        this.listener = null;
    }

    @Override
    public void run() {
        super.run();

        boolean success = false;
        try {
            URL url = new URL(this.info.downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            if (connection != null) {
                connection.setReadTimeout(10 * 60 * 1000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                // Reading the headers makes HttpURLConnection connect and send the request, so the
                // timeout and method must be set before this line.
                Map<String, List<String>> headers = connection.getHeaderFields();
                if (headers != null) {
                    // only download when the response is not an HTML page
                    // header names ignore case (a server may send "Content-type")
                    String contentType = connection.getHeaderField("Content-Type");
                    // A missing or HTML Content-Type leaves success false, which is reported as a
                    // failure.
                    if (contentType != null
                            && !contentType.startsWith("text/html")) {
                        success = download();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, still reaches the finally
            // block and is reported as a failure.
            e.printStackTrace();
        } finally {
            // Exactly one outcome is reported per run, provided a listener is still set.
            if (success) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }
}
