/*
 * Downloads one URL into a temp file on an executor thread, then renames it to the target file,
 * retrying up to three times. While it copies, it records throughput in NetworkStats and sleeps
 * between reads so that the download uses only a share of the measured bandwidth. The URL lock
 * taken by FileDownloader is released by this task on success, on cancellation and after the last
 * failed attempt. The listener, if any, gets exactly one of onSuccess or onFailure from the task.
 */
package ir.tapsell.sdk.image;

import android.os.SystemClock;
import android.util.Pair;

import ir.tapsell.sdk.logger.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

/**
 * One task per fetch; FileDownloader submits it while holding the URL's lock.
 */
class DownloadTask implements Callable<File> {

    /**
     * Gives the task access to the shared keyedLock so it can release the URL it was started for.
     */
    final FileDownloader owner;
    final String url;
    /**
     * Written during the download and renamed to targetFile only after the stream ends, so
     * targetFile never holds partial data.
     */
    final File tempFile;
    final FileDownloader.DownloadListener listener;
    final File targetFile;
    /**
     * Non-zero means FilePermissions is applied to directory before the listener is told of
     * success.
     */
    final int mode;
    final File directory;

    DownloadTask(FileDownloader owner, String url, File tempFile, FileDownloader.DownloadListener listener, File targetFile, int mode, File directory) {
        this.owner = owner;
        this.url = url;
        this.tempFile = tempFile;
        this.listener = listener;
        this.targetFile = targetFile;
        this.mode = mode;
        this.directory = directory;
    }

    /**
     * Returns targetFile on success or null on cancellation or after three failures.
     */
    @Override public File call() {

        URLConnection urlConnection;
        long lastTstamp = 0L;
        long lastNetworkReportTimestamp = 0L;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        // Each attempt restarts from byte zero: counters reset here, and the temp file is reopened
        // and truncated below.
        for (int i = 0; i < 3; i++) {
            int streamRead = 0;
            long sumSleep = 0L;
            int lastNetworkReportRead = 0;
            try {
                URL latestMedia = new URL(url);
                urlConnection = latestMedia.openConnection();
                // Connect timeout is 4 minutes and read timeout 60 minutes, both in milliseconds.
                urlConnection.setConnectTimeout(4*60*1000);
                urlConnection.setReadTimeout(60*60*1000);
                urlConnection.setRequestProperty("connection", "close");
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024 * 2];
                int read;
                // Statistics restart on every attempt so bandwidth reflects only the current
                // connection.
                NetworkStats.getInstance().reset();
                lastNetworkReportTimestamp = SystemClock.elapsedRealtime();
                read = inputStream.read(buffer);
                streamRead += read;
                lastTstamp = lastNetworkReportTimestamp;
                while (read >= 0) {
                    if (Thread.currentThread().isInterrupted()) {
                        // the download has been cancelled, clean up
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable e) {
                                ErrorLogger.log(e);
                            }
                            inputStream = null;
                        }
                        try {
                            fileOutputStream.close();
                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                        }
                        fileOutputStream = null;
                        // Like the success and exhausted-retry paths, this path unlocks the URL;
                        // the partial temp file is deleted.
                        tempFile.delete();
                        owner.keyedLock.unlock(url);
                        if (listener != null) {
                            listener.onFailure(url);
                        }
                        return null;
                    }
                    // Writes only the bytes just read, since the 2 KB buffer may be partly filled.
                    fileOutputStream.write(buffer, 0, read);

                    read = inputStream.read(buffer);
                    streamRead += read;
                    // report throughput every 50 KB, together with the time spent sleeping for throttling
                    if (streamRead - lastNetworkReportRead > 1024 * 50) {
                        // Arguments are bytes since the last report, milliseconds since the last
                        // report, and milliseconds slept in that time.
                        NetworkStats.getInstance().
                                record(streamRead - lastNetworkReportRead,
                                        SystemClock.elapsedRealtime() - lastNetworkReportTimestamp,
                                        sumSleep);
                        lastNetworkReportTimestamp = SystemClock.elapsedRealtime();
                        lastNetworkReportRead = streamRead;
                        sumSleep = 0;
                    }

                    // throttle the download to the share of bandwidth allowed for the current connection
                    long elapsed = SystemClock.elapsedRealtime() - lastTstamp;
                    // Throttling is checked only after more than 100 ms of reading since the last
                    // check or sleep.
                    if (elapsed > 100) {
                        long persentage = 0L;
                        long bandwidth = NetworkStats.getInstance().getBandwidth();
                        if (bandwidth > 0) {
                            Pair<Integer, Long> network = ConnectionInfo.getRate();
                            if (network != null && network.first != null && network.first != 0) {
                                // Type 1 treats second as a rate capped at the measured bandwidth,
                                // e.g. 300 against bandwidth 1200 gives 300*100/1200 = 25 percent.
                                if (network.first == 1) {
                                    persentage = ((network.second > bandwidth ? bandwidth : network.second) * 100L) / bandwidth;
                                } else if (network.first == 2) {
                                    // Type 2 uses second directly as the percentage.
                                    persentage = network.second;
                                }

                                // Clamped to 10..100, so the task always keeps at least a tenth of
                                // the time for reading.
                                if (persentage < 10) {
                                    persentage = 10;
                                } else if (persentage > 100) {
                                    persentage = 100;
                                }
                                if (persentage < 100) {
                                    // Sleeping elapsed*(100-p)/p makes reading take p percent of
                                    // the total, e.g. elapsed 200 and p 25 gives 600 ms of sleep,
                                    // 200 of 800.
                                    long sleeprest = elapsed * (100 - persentage) / persentage;
                                    sumSleep += sleeprest;
                                    try {
                                        Thread.sleep(sleeprest);
                                    } catch (Throwable e) {
                                        ErrorLogger.log(e);
                                        if (e instanceof InterruptedException) {
                                            // Restores the interrupt flag so the next loop
                                            // iteration takes the cancellation path.
                                            Thread.currentThread().interrupt();
                                        }
                                    }
                                }
                            }
                        }
                        // Measured after any sleep, so the next elapsed covers reading time only.
                        lastTstamp = SystemClock.elapsedRealtime();
                    }
                }
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                    inputStream = null;
                }

                // If the target already exists, for example on a forced refresh, the old file is
                // replaced by the new download.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                // A failed rename goes to the catch below and counts as a failed attempt.
                if (!tempFile.renameTo(targetFile)) {
                    throw new RuntimeException("Cannot rename temp downloaded file to target file.");
                }
                // Unlocked before the listener runs, so a callback can fetch the same URL again
                // without waiting.
                owner.keyedLock.unlock(url);
                if (listener != null) {
                    if (mode != 0) {
                        FilePermissions.setPermissions(directory, mode);
                    }
                    listener.onSuccess(url, targetFile);
                }
                return targetFile;
            } catch (Throwable e) {
                ErrorLogger.log(e);
                try {
                    tempFile.delete();
                } catch (Throwable ex) {
                    ErrorLogger.log(ex);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ex) {
                        ErrorLogger.log(ex);
                    }
                    inputStream = null;
                }

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable ex) {
                        ErrorLogger.log(ex);
                    }
                    fileOutputStream = null;
                }
                ErrorLogger.log(e);
            }
        }

        // Reached only when all three attempts failed.
        if (owner.keyedLock != null) {
            owner.keyedLock.unlock(url);
        }
        if (listener != null) {
            listener.onFailure(url);
        }

        return null;
    }
}
