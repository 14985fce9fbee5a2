/*
 * Fetches files from URLs into cache folders, either returning an existing file or running a
 * DownloadTask on a shared four-thread pool. A per-URL KeyedLock is taken in fetchFile and held
 * until the cached file is returned or the task finishes, so two fetches of one URL never overlap.
 * Without a listener the caller blocks on the task's result; with a listener the call returns null
 * at once and the outcome arrives through the callback. One lazily created instance is shared by
 * all callers.
 */
package ir.tapsell.sdk.image;

import android.content.Context;

import ir.tapsell.sdk.logger.ErrorLogger;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

public class FileDownloader {

    /**
     * Receives the outcome of an asynchronous fetch.
     */
    public interface DownloadListener {
        void onSuccess(String url, File file);
        void onFailure(String url);
    }

    /**
     * Guards lazy creation in getInstance; the second null check under the permit stops two
     * threads from each creating an instance.
     */
    private static final Semaphore instanceLock = new Semaphore(1);
    private static FileDownloader instance = null;

    /**
     * Package-visible so DownloadTask can unlock the URL when it finishes.
     */
    KeyedLock keyedLock = new KeyedLock();
    /**
     * At most four downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executor =  Executors.newFixedThreadPool(4);
    private FileDownloader() {}

    public static FileDownloader getInstance() {
        if (instance == null) {
            try {
                // If interrupted, it still waits for the permit it releases below, and the
                // interrupt is kept for the caller.
                instanceLock.acquire();
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
                instanceLock.acquireUninterruptibly();
                Thread.currentThread().interrupt();
            }
            if (instance == null) {
                instance = new FileDownloader();
            }
            instanceLock.release();
        }
        return instance;
    }

    private File fetchFile(Context context, String url, String fileName, File directory, boolean forceDownload, int mode, DownloadListener listener) {
        // Rejected before locking, so these paths have no lock to release.
        if (context == null || url == null || fileName == null || directory == null) {
            if (listener != null) {
                listener.onFailure(url);
            }
            return null;
        }

        try {
            // The URL stays locked until the download task finishes or the cached file is
            // returned. An interrupted lock attempt fails the fetch and keeps the interrupt.
            keyedLock.lock(url);
        } catch (InterruptedException e) {
            ErrorLogger.log(e);
            Thread.currentThread().interrupt();
            if (listener != null) {
                listener.onFailure(url);
            }
            return null;
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        File fullPath = new File(directory, fileName);
        // An existing file is reused without network access unless forceDownload is set.
        if (fullPath.exists() && !forceDownload) {
            keyedLock.unlock(url);
            if (listener != null)
                listener.onSuccess(url, fullPath);
            return fullPath;
        }

        // The temp file sits beside the target with a "Temp" prefix, e.g. a.png becomes Tempa.png,
        // so the later rename stays within one directory.
        File tempFullPath = new File(directory, "Temp" + fileName);
        // Removes a leftover temp file from an earlier attempt.
        if(tempFullPath.isFile())
            tempFullPath.delete();


        Future<File> future = executor.submit(new DownloadTask(this, url, tempFullPath, listener, fullPath, mode, directory));

        if (listener == null) {
            // The task unlocks the URL when it finishes.
            File temp = null;
            try {
                temp = future.get();
            } catch (InterruptedException | ExecutionException e) {
                ErrorLogger.log(e);
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
            if (temp != null) {
                // Applied here because DownloadTask sets permissions only when it has a listener.
                if (mode != 0) {
                    FilePermissions.setPermissions(directory, mode);
                }
            }
            return temp;
        }
        // With a listener the result is delivered only through onSuccess or onFailure.
        return null;
    }

    /**
     * Checks only that the file exists in the folder; the context is tested for null but not
     * otherwise used.
     */
    public static boolean isCached(Context context, CacheConfig.Folder config, String fileName) {
        if (context==null || fileName==null)
            return false;
        File folder = config.getDirectory();
        File file = new File(folder, fileName);
        return file.exists();
    }

    public static String getCachedPath(Context context, CacheConfig.Folder config, String fileName) {
        if (isCached(context, config, fileName)) {
            File folder = config.getDirectory();
            File file = new File(folder, fileName);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Blocks until the file is found in the cache or downloaded, and returns null on failure.
     */
    public File getFile(Context context, String url, CacheConfig.Folder config, String fileName) {
        return fetchFile(context, url, fileName, config.getDirectory(), false, config.getMode(), null);
    }

    /**
     * Returns at once; the listener gets the cached or downloaded file, or a failure.
     */
    public void download(Context context, String url, CacheConfig.Folder config, String fileName, DownloadListener listener) {
        fetchFile(context, url, fileName, config.getDirectory(), false, config.getMode(), listener);
    }

    /**
     * Blocks and always downloads again, replacing any existing file on success.
     */
    public File getFileFresh(Context context, String url, CacheConfig.Folder config, String fileName) {
        return fetchFile(context, url, fileName, config.getDirectory(), true, config.getMode(), null);
    }
}
