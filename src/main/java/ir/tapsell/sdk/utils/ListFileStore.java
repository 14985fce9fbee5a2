/*
 * Reads and writes lists of objects as JSON files in app-private directories through one shared,
 * lazily created instance. The instance is created once under a single-permit semaphore. Both file
 * operations synchronize on that instance, so a read never overlaps a write. Each call resolves
 * its file from a folder name and a file name using the application context held by
 * SdkContextHolder, which must be set before either method is used.
 */
package ir.tapsell.sdk.utils;

import android.content.Context;

import ir.tapsell.sdk.SdkContextHolder;
import ir.tapsell.sdk.image.JsonFileStore;
import ir.tapsell.sdk.logger.ErrorLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class ListFileStore 
{
	private static ListFileStore instance;
	private static final Semaphore instanceLock;
	
	static
	{
		instance = null;
		instanceLock = new Semaphore(1);
	}
	
	private ListFileStore()
	{
		super();
	}
	
	public static ListFileStore getInstance()
	{
		// The unlocked check skips the semaphore once the instance exists, and the check after
		// acquiring stops two threads that both saw null from each creating one.
		if (ListFileStore.instance == null)
		{
			try
			{
				ListFileStore.instanceLock.acquire();
			}
			catch (final InterruptedException exception)
			{
				// If interrupted, it still waits for the permit it releases below, and the
				// interrupt is kept for the caller.
				ErrorLogger.logException(exception);
				ListFileStore.instanceLock.acquireUninterruptibly();
				Thread.currentThread().interrupt();
			}
			
			if (ListFileStore.instance == null)
			{
				ListFileStore.instance = new ListFileStore();
			}
				
			ListFileStore.instanceLock.release();
		}
		
		return ListFileStore.instance;
	}
	
	private File getCacheFile(final String folderName, final String fileName, final Context context)
	{
		final File folder;
		
		// Context.getDir places the folder in the app's private storage.
		folder = context.getDir(folderName, Context.MODE_PRIVATE);
		
		if (folder.exists() == false)
		{
			folder.mkdirs();
		}
		
		return new File(folder, fileName);
	}
	
	/**
	 * Returns a new synchronized list holding the stored elements in file order, or an empty list
	 * when JsonFileStore yields no array; errors from the read are passed on to the caller.
	 */
	synchronized public <T> List<T> readList(final String folderName, final String fileName, final Class<T[]> tClassArray) throws Throwable
	{
		final File cacheFile;
		final List<T> entries;
		final T[] tArray;
		
		cacheFile = this.getCacheFile(folderName, fileName, SdkContextHolder.appContext);
		
		tArray = JsonFileStore.readArray(SdkContextHolder.appContext, cacheFile, tClassArray);
		entries = Collections.synchronizedList(new ArrayList<T>());
		
		// A missing or unreadable file leaves the list empty instead of failing here.
		if (tArray != null)
		{
			Collections.addAll(entries, tArray);
		}
			
		return entries;
	}
	
	/**
	 * Replaces the stored content for this folder and file with the given entries, serialized by
	 * JsonFileStore.
	 */
	synchronized public <T> void writeList(final String folderName, final String fileName, final List<T> entries) throws Throwable
	{
		final File cacheFile;
		
		cacheFile = this.getCacheFile(folderName, fileName, SdkContextHolder.appContext);
		
		JsonFileStore.writeList(SdkContextHolder.appContext, cacheFile, entries);
	}
}
