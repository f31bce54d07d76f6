/*
 * Registry that hands out downloaders which all share one speed limiter. There are three ways to
 * get one: createDownloader builds a new, unregistered instance on each call;
 * getOrCreateDownloader caches one per flow ID in the main map; getExternalDownloader does the
 * same in a separate external map. The start and stop helpers act on every downloader in one map,
 * in the order each was first inserted. The single instance comes from get().
 */
package com.draletro.opensdk.download;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloaderManager {

	/**
	 * volatile so that the double-checked lock in get() publishes a fully constructed instance to
	 * other threads.
	 */
	private static volatile DownloaderManager sInstance;

	private final Map<String, Downloader> mDownloaderMap = new LinkedHashMap<>();

	private final Map<String, Downloader> mExternalMap = new LinkedHashMap<>();

	/**
	 * This one limiter is attached to every downloader made here, so setMaxSpeed affects all of
	 * them at once.
	 */
	private final SpeedLimit mSpeedLimit = new SpeedLimit();
	
	private DownloaderManager() {

	}
	
	public static DownloaderManager get() {
		if (sInstance == null) {
			synchronized (DownloaderManager.class) {
				if (sInstance == null) {
					sInstance = new DownloaderManager();
				}
			}
		}
		return sInstance;
	}

	public Downloader createDownloader(Context context, String flowId, String saveName,
			String downloadUrl, String modelName, String modelVersion) {
		DownloaderImpl downloader = new DownloaderImpl(context, modelName, flowId,
				saveName, downloadUrl, modelVersion);
		downloader.setSpeedLimit(mSpeedLimit);
		return downloader;
	}

	public Downloader createDownloader(Context context, String flowId, String saveName,
			String downloadUrl, String modelName, String modelVersion, long totalLength) {
		DownloaderImpl downloader = new DownloaderImpl(context, modelName, flowId,
				saveName, downloadUrl, modelVersion, totalLength);
		downloader.setSpeedLimit(mSpeedLimit);
		return downloader;
	}
	
	/**
	 * Returns the map's live values view, so downloaders added later also appear in it.
	 */
	public Collection<Downloader> getAll() {
		return mDownloaderMap.values();
	}

	public Collection<Downloader> getExternalAll() {
		return mExternalMap.values();
	}

	public Downloader getExternalDownloader(Context context, String flowId, String saveName,
			String downloadUrl, String modelName, String modelVersion) {
		if (mExternalMap.get(flowId) == null) {
			DownloaderImpl downloader = new DownloaderImpl(context, modelName, flowId,
					saveName, downloadUrl, modelVersion);
			downloader.setSpeedLimit(mSpeedLimit);
			mExternalMap.put(flowId, downloader);
		}
		return mExternalMap.get(flowId);
	}

	/**
	 * The first call for a flow ID wins; later calls with another URL or name get the cached
	 * downloader unchanged.
	 */
	public Downloader getOrCreateDownloader(Context context, String flowId, String saveName,
			String downloadUrl, String modelName, String modelVersion) {
		if (mDownloaderMap.get(flowId) == null) {
			DownloaderImpl downloader = new DownloaderImpl(context, modelName, flowId,
					saveName, downloadUrl, modelVersion);
			downloader.setSpeedLimit(mSpeedLimit);
			mDownloaderMap.put(flowId, downloader);
		}
		return mDownloaderMap.get(flowId);
	}

	public void setMaxSpeed(int speed) {
		mSpeedLimit.setMaxLimit(speed);
	}

	public void startAll() {
		for (Downloader downloader : mDownloaderMap.values()) {
			downloader.start();
		}
	}

	public void startExternalAll() {
		for (Downloader downloader : mExternalMap.values()) {
			downloader.start();
		}
	}

	/**
	 * Pauses rather than discards, and the downloaders stay in the map, so startAll can resume
	 * them.
	 */
	public void stopAll() {
		for (Downloader downloader : mDownloaderMap.values()) {
			downloader.pause();
		}
	}

	public void stopExternalAll() {
		for (Downloader downloader : mExternalMap.values()) {
			downloader.pause();
		}
	}
}
