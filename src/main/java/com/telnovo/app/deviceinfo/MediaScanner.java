/*
 * Scans the primary external storage directory and, when available, the SD card directory from
 * StorageHelper, sorting each file into audio, photo, video, document or APK lists by the
 * description each FileItem carries. The whole scan runs in the constructor, which then calls
 * refreshSizes to compute and cache per-category sums, app and system totals, leftover used space
 * and DeviceInfo storage figures. The no-argument getters return the lists or these cached values,
 * so they reflect the moment of construction. Methods that take a category or storage flag
 * recompute from the lists or StorageHelper, and some of them overwrite the matching cached
 * number.
 */
package com.telnovo.app.deviceinfo;

import android.os.Environment;

import com.telnovo.app.helpers.FileItem;
import com.telnovo.app.helpers.StorageHelper;
import com.telnovo.app.main.AppRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class MediaScanner {
	private static String aifExt = "aif";
	private static String iffExt = "iff";
	private static String m3uExt = "m3u";
	private static String m4aExt = "m4a";
	private static String midExt = "mid";
	private static String mp3Ext = "mp3";
	private static String mpaExt = "mpa";
	private static String wavExt = "wav";
	private static String wmaExt = "wma";
	private static String oggExt = "ogg";
	private static String jpgExt = "jpg";
	private static String jpegExt = "jpeg";
	private static String jpeg2000Ext = "jpeg2000";
	private static String tiffExt = "tiff";
	private static String gifExt = "gif";
	private static String bmpExt = "bmp";
	private static String pngExt = "png";
	private static String ppmExt = "ppm";
	private static String pgmExt = "pgm";
	private static String pbmExt = "pbm";
	private static String pnmExt = "pnm";
	private static String webpExt = "webp";
	private static String heifExt = "heif";
	private static String batExt = "bat";
	private static String bpgExt = "bpg";
	private static String aviExt = "avi";
	private static String asfExt = "asf";
	private static String flvExt = "flv";
	private static String mpgExt = "mpg";
	private static String mp4Ext = "mp4";
	private static String wmvExt = "wmv";
	private static String h264Ext = "H.264";
	private static String divxExt = "divx";
	private static String mkvExt = "mkv";
	private static String docExt = "doc";
	private static String docxExt = "docx";
	private static String odtExt = "odt";
	private static String pdfExt = "pdf";
	private static String rtfExt = "rtf";
	private static String texExt = "tex";
	private static String txtExt = "txt";
	private static String wksExt = "wks";
	private static String wpsExt = "wps";
	private static String wpdExt = "wpd";
	private static String apkExt = "apk";

	
	/**
	 * The constructor checks these lists in the order audio, image, video, document, APK, so if an
	 * extension appeared in two lists the earlier one would win.
	 */
	public static String[] audioExtensions = { aifExt, iffExt, m3uExt, m4aExt, midExt, mp3Ext,
		mpaExt, wavExt, wmaExt, oggExt };
	
	public static String[] imageExtensions = { jpgExt, jpegExt, jpeg2000Ext, tiffExt, gifExt, bmpExt,
		pngExt, ppmExt, pgmExt, pbmExt, pnmExt, webpExt, heifExt, batExt, bpgExt };
	
	public static String[] videoExtensions = { aviExt, asfExt, flvExt, mp4Ext, wmvExt, h264Ext,
		divxExt, mpgExt, mkvExt};
	
	public static String[] documentExtensions = { docExt, docxExt, odtExt, pdfExt, rtfExt, texExt,
		txtExt, wksExt, wpsExt, wpdExt };
	public static String[] apkExtensions = { apkExt };
	
	/**
	 * Chooses which pair of internal and SD-card lists the size methods read; APK has lists but no
	 * cached size field.
	 */
	public enum MediaCategory {
		PHOTO, VIDEO, AUDIO, DOCUMENT, APK
	}

	/**
	 * Per-category sizes as last stored by getCategorySizeText; they stay 0 until refreshSizes
	 * runs, and computeAvailableSpace reads them instead of recomputing.
	 */
	private long photoSize;
	private long photoSizeOther;
	private String photoSizeText;
	private String photoSizeTextOther;

	private long videoSize;
	private long videoSizeOther;
	private String videoSizeText;
	private String videoSizeTextOther;

	private long audioSize;
	private long audioSizeOther;
	private String audioSizeText;
	private String audioSizeTextOther;

	private long documentSize;
	private long documentSizeOther;
	private String documentSizeText;
	private String documentSizeTextOther;

	private String totalSizeText;
	private String totalSizeTextOther;
	private long totalSize;
	private long totalSizeOther;

	private String availableSpaceText;
	private String availableSpaceTextOther;
	private long availableSpace;
	private long availableSpaceOther;

	/**
	 * Filled from DeviceInfo in refreshSizes and only read back through their getters.
	 */
	private float usedRatio;
	private float freeRatio;

	private float systemRatio;
	private long systemBytes;
	private float appRatio;
	private float cacheRatio;
	private float otherRatio;
	private long otherBytes;

	/**
	 * Unsuffixed lists hold files from the primary storage pass, the Other lists hold files from
	 * the SD card pass.
	 */
	private List<FileItem> documents;
	private List<FileItem> documentsOther;
	private List<FileItem> photos;
	private List<FileItem> photosOther;
	private List<FileItem> videos;
	private List<FileItem> videosOther;
	private List<FileItem> audio;
	private List<FileItem> audioOther;
	private List<FileItem> apks;
	private List<FileItem> apksOther;

	/**
	 * The lists are created before the scan, so their getters return empty lists rather than null
	 * even if scanning throws.
	 */
	public MediaScanner() {
		documents = new ArrayList<FileItem>();
		documentsOther = new ArrayList<FileItem>();
		photos = new ArrayList<FileItem>();
		photosOther = new ArrayList<FileItem>();
		videos = new ArrayList<FileItem>();
		videosOther = new ArrayList<FileItem>();
		audio = new ArrayList<FileItem>();
		audioOther = new ArrayList<FileItem>();
		apks = new ArrayList<FileItem>();
		apksOther = new ArrayList<FileItem>();

		try {
			// Collects the entries under the primary storage directory, resolved through the app
			// tracker, into one flat list.
			File dir = AppRegistry.getInstance().getTracker().resolveDirectory(Environment.getExternalStorageDirectory().getPath());
			List<FileItem> fileList = new ArrayList<FileItem>();
			fileList.addAll(StorageHelper.getEntriesExcluding(dir, new String[0]));
			fileList = StorageHelper.flattenEntries(fileList);
			ListIterator<FileItem> iter = fileList.listIterator();
			while (iter.hasNext()) {
				FileItem file = iter.next();
				// Entries that are null, have no file, are not regular files or lack a description
				// are dropped before classification.
				if (file == null || file.getFile() == null || !file.getFile().isFile() || file.getDescription() == null) {
					iter.remove();
					continue;
				}
				// The description serves as the extension matched against the lookup lists.
				String fileExtension = file.getDescription();
				
				// Classified entries are removed from the local list, so after the loop it holds
				// only unmatched files; that list is not kept afterwards.
				if (StorageHelper.arrayContains(audioExtensions, fileExtension)) {
					audio.add(file);
					iter.remove();
				} else if (StorageHelper.arrayContains(imageExtensions, fileExtension)) {
					photos.add(file);
					iter.remove();
				} else if (StorageHelper.arrayContains(videoExtensions, fileExtension)) {
					videos.add(file);
					iter.remove();
				} else if (StorageHelper.arrayContains(documentExtensions, fileExtension)) {
					documents.add(file);
					iter.remove();
				} else if (StorageHelper.arrayContains(apkExtensions, fileExtension)) {
					apks.add(file);
					iter.remove();
				}
			}

			// The SD card is scanned only when DeviceInfo reports external storage available;
			// otherwise the Other lists stay empty and their category sizes are 0.
			if (DeviceInfo.isExternalStorageAvailable()) {
				File dirOther = StorageHelper.getExternalSdCard();
				List<FileItem> fileListOther = new ArrayList<FileItem>();
				fileListOther.addAll(StorageHelper.getEntriesExcluding(dirOther, new String[0]));
				fileListOther = StorageHelper.flattenEntries(fileListOther);
				ListIterator<FileItem> iterOther = fileListOther.listIterator();
				while (iterOther.hasNext()) {
					FileItem file = iterOther.next();
					if (file == null || file.getFile() == null || !file.getFile().isFile() || file.getDescription() == null) {
						// Unlike the primary pass, nothing is removed here; skipped and matched
						// entries alike stay in the local list.
						continue;
					}
					String fileExtension = file.getDescription();
					if (StorageHelper.arrayContains(audioExtensions, fileExtension)) {
						audioOther.add(file);
					} else if (StorageHelper.arrayContains(imageExtensions, fileExtension)) {
						photosOther.add(file);
					} else if (StorageHelper.arrayContains(videoExtensions, fileExtension)) {
						videosOther.add(file);
					} else if (StorageHelper.arrayContains(documentExtensions, fileExtension)) {
						documentsOther.add(file);
					} else if (StorageHelper.arrayContains(apkExtensions, fileExtension)) {
						apksOther.add(file);
					}
				}
			}
			// Runs only after both passes have filled the lists, since every size is derived from
			// them.
			refreshSizes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Order matters: category sizes and totals must be stored before getAvailableSpaceText,
	 * because computeAvailableSpace reads those fields rather than recomputing them.
	 */
	private void refreshSizes() {
		photoSizeText = getCategorySizeText(MediaCategory.PHOTO, false);
		photoSizeTextOther = getCategorySizeText(MediaCategory.PHOTO, true);
		videoSizeText = getCategorySizeText(MediaCategory.VIDEO, false);
		videoSizeTextOther = getCategorySizeText(MediaCategory.VIDEO, true);
		audioSizeText = getCategorySizeText(MediaCategory.AUDIO, false);
		audioSizeTextOther = getCategorySizeText(MediaCategory.AUDIO, true);
		documentSizeText = getCategorySizeText(MediaCategory.DOCUMENT, false);
		documentSizeTextOther = getCategorySizeText(MediaCategory.DOCUMENT, true);
		totalSizeText = getTotalSizeText(false);
		totalSizeTextOther = getTotalSizeText(true);
		totalSize = getTotalSize(false);
		totalSizeOther = getTotalSize(true);
		availableSpaceText = getAvailableSpaceText(false);
		availableSpaceTextOther = getAvailableSpaceText(true);

		usedRatio = DeviceInfo.getTotalInternalGb();
		freeRatio = DeviceInfo.getUsedInternalGb();
		systemRatio = DeviceInfo.getFreeInternalGb();
		systemBytes = DeviceInfo.getTotalInternalBytes();
		appRatio = DeviceInfo.getTotalExternalGb();
		cacheRatio = DeviceInfo.getUsedExternalGb();
		otherRatio = DeviceInfo.getFreeExternalGb();
		otherBytes = DeviceInfo.getTotalExternalBytes();
	}

	/**
	 * Picks the list by category and storage, then adds getModified() of each non-null entry; an
	 * empty list gives 0.
	 */
	public long getCategorySize(MediaCategory category, boolean sdCard) {
		long size = 0;
		List<FileItem> list = null;
		switch (category) {
		case PHOTO:
			list = sdCard ? photosOther : photos;
			break;
		case VIDEO:
			list = sdCard ? videosOther : videos;
			break;
		case AUDIO:
			list = sdCard ? audioOther : audio;
			break;
		case DOCUMENT:
			list = sdCard ? documentsOther : documents;
			break;
		case APK:
			list = sdCard ? apksOther : apks;
			break;
		}

		if (list != null) {
			for (Iterator<FileItem> iter = list.iterator(); iter.hasNext();) {
				FileItem entry = iter.next();
				if (entry != null) {
					size += entry.getModified();
				}
			}
		}

		return size;
	}

	/**
	 * Besides formatting, caches the sum in the matching size field; APK has no field, so for it
	 * only the formatted text is returned.
	 */
	public String getCategorySizeText(MediaCategory category, boolean sdCard) {
		long size = getCategorySize(category, sdCard);
		switch (category) {
		case PHOTO:
			if (sdCard) {
				photoSizeOther = size;
			} else {
				photoSize = size;
			}

			break;
		case VIDEO:
			if (sdCard) {
				videoSizeOther = size;
			} else {
				videoSize = size;
			}

			break;
		case AUDIO:
			if (sdCard) {
				audioSizeOther = size;
			} else {
				audioSize = size;
			}
			break;
		case DOCUMENT:
			if (sdCard) {
				documentSizeOther = size;
			} else {
				documentSize = size;
			}
			break;
		}

		return StorageHelper.formatSize(size);
	}

	/**
	 * These getters hand out the scanner's own lists, so changes made by callers show up here but
	 * not in the cached sizes.
	 */
	public List<FileItem> getPhotos() {
		return photos;
	}

	public List<FileItem> getPhotosOther() {
		return photosOther;
	}

	public List<FileItem> getVideos() {
		return videos;
	}

	public List<FileItem> getVideosOther() {
		return videosOther;
	}

	public List<FileItem> getAudio() {
		return audio;
	}

	public List<FileItem> getAudioOther() {
		return audioOther;
	}

	public List<FileItem> getApks() {
		return apks;
	}

	public List<FileItem> getApksOther() {
		return apksOther;
	}

	/**
	 * Adds app file and app cache entries for the chosen storage; system folder entries are
	 * included only for the primary storage.
	 */
	public String getTotalSizeText(boolean other) {
		List<FileItem> appEntries = new ArrayList<FileItem>();
		appEntries.addAll(StorageHelper.getAppFilesEntries(other));
		appEntries.addAll(StorageHelper.getAppCacheEntries(other));
		if (!other) {
			appEntries.addAll(StorageHelper.getSystemFolderEntries());
		}

		return StorageHelper.totalSizeFormatted(appEntries);
	}

	/**
	 * Builds the same entry set as getTotalSizeText but returns the raw sum; refreshSizes calls
	 * both, so StorageHelper is queried twice per storage.
	 */
	public long getTotalSize(boolean other) {
		List<FileItem> appEntries = new ArrayList<FileItem>();
		appEntries.addAll(StorageHelper.getAppFilesEntries(other));
		appEntries.addAll(StorageHelper.getAppCacheEntries(other));
		if (!other) {
			appEntries.addAll(StorageHelper.getSystemFolderEntries());
		}

		return StorageHelper.totalSize(appEntries);
	}

	/**
	 * Stores the raw value in the field for the chosen storage before formatting it.
	 */
	public String getAvailableSpaceText(boolean other) {
		long availableSpaceVal = computeAvailableSpace(other);
		if (other) {
			availableSpaceOther = availableSpaceVal;

		} else {
			availableSpace = availableSpaceVal;
		}

		return StorageHelper.formatSize(availableSpaceVal);
	}

	// Used bytes not covered by the categorized media and app files, never below zero
	public long computeAvailableSpace(boolean sdCard) {
		long availableSpace = 0;
		long usedValue = 0;
		long photoSize;
		long audioSize;
		long videoSize;
		long documentSize;
		long totalSize;

		// Sizes come from cached fields, so they reflect the last getCategorySizeText and
		// getTotalSize calls, not the current lists.
		if (sdCard) {
			usedValue = DeviceInfo.getUsedExternalBytes();
			photoSize = getPhotoSizeOther();
			audioSize = getAudioSizeOther();
			videoSize = getVideoSizeOther();
			documentSize = getDocumentSizeOther();
			totalSize = getTotalSizeOther();
		} else {
			usedValue = DeviceInfo.getUsedInternalBytes();
			photoSize = getPhotoSize();
			audioSize = getAudioSize();
			videoSize = getVideoSize();
			documentSize = getDocumentSize();
			totalSize = getTotalSize();
		}

		// Example: 10,000 used bytes minus 2,000 photo, 1,000 audio, 3,000 video, 500 document and
		// 1,500 app bytes leaves 2,000; had those summed past 10,000, the result would be clamped
		// to 0.
		availableSpace = usedValue
				- (photoSize + audioSize + videoSize + documentSize + totalSize);

		return availableSpace < 0 ? 0 : availableSpace;
	}

	public String getPhotoSizeText() {
		return photoSizeText;
	}

	public String getPhotoSizeTextOther() {
		return photoSizeTextOther;
	}

	public long getPhotoSize() {
		return photoSize;
	}

	public long getPhotoSizeOther() {
		return photoSizeOther;
	}

	public String getVideoSizeText() {
		return videoSizeText;
	}

	public String getVideoSizeTextOther() {
		return videoSizeTextOther;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public long getVideoSizeOther() {
		return videoSizeOther;
	}

	public String getAudioSizeText() {
		return audioSizeText;
	}

	public String getAudioSizeTextOther() {
		return audioSizeTextOther;
	}

	public long getAudioSize() {
		return audioSize;
	}

	public long getAudioSizeOther() {
		return audioSizeOther;
	}

	public String getDocumentSizeText() {
		return documentSizeText;
	}

	public String getDocumentSizeTextOther() {
		return documentSizeTextOther;
	}

	public long getDocumentSize() {
		return documentSize;
	}

	public long getDocumentSizeOther() {
		return documentSizeOther;
	}

	/**
	 * Returns the text stored by refreshSizes; getTotalSizeText recomputes it instead.
	 */
	public String getTotalSizeTextOf() {
		return totalSizeText;
	}

	public String getTotalSizeTextOtherOf() {
		return totalSizeTextOther;
	}

	/**
	 * The no-argument form returns the cached primary total; getTotalSize(boolean) queries
	 * StorageHelper again.
	 */
	public long getTotalSize() {
		return totalSize;
	}

	public long getTotalSizeOther() {
		return totalSizeOther;
	}

	/**
	 * Formatted texts set by refreshSizes; null if the constructor failed before reaching it.
	 */
	public String getAvailableSpaceTextValue() {
		return availableSpaceText;
	}

	public String getAvailableSpaceTextOtherValue() {
		return availableSpaceTextOther;
	}

	/**
	 * Each ratio and byte getter returns the DeviceInfo value captured during refreshSizes.
	 */
	public float getUsedRatio() {
		return usedRatio;
	}

	public float getFreeRatio() {
		return freeRatio;
	}

	public float getSystemRatio() {
		return systemRatio;
	}

	public long getSystemBytes() {
		return systemBytes;
	}

	public float getAppRatio() {
		return appRatio;
	}

	public float getCacheRatio() {
		return cacheRatio;
	}

	public float getOtherRatio() {
		return otherRatio;
	}

	public long getOtherBytes() {
		return otherBytes;
	}

}
