/*
 * downloadOrNot is the only public entry; the private download step runs from the dialog's OK
 * listener, so nothing is fetched unless the user confirms.
 */
package com.common.entity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.common.R;

/**
 * Downloads an attachment after the user agrees: a dialog names the file, and on OK the system
 * DownloadManager fetches the URL into the public Download folder under the file's name, with a
 * notification.
 */
public class Downloader {
    private Context context;

    public Downloader(Context context) {
        this.context = context;
    }

    /**
     * url and fileName are final because the anonymous OK listener captures them; fileName fills
     * the format_download_confirm placeholder and later names the notification and the saved file.
     */
    public void downloadOrNot(final String url, final String fileName) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.download_attachment)
                .setMessage(String.format(context.getString(R.string.format_download_confirm), fileName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url, fileName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void download(String url, String fileName) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // The notification shows while the file downloads and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the shared external Downloads folder under fileName exactly as given.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns at once while the system service does the transfer, so the toast only
        // reports that the download began.
        manager.enqueue(request);
        Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();
    }
}
