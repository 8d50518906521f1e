/*
 * Finds mounted storage volumes by parsing /proc/mounts and labels each one internal, external or
 * USB. It also builds FileItem lists with recursive sizes for folders on those volumes. A static
 * initializer derives mountRoot from the first path component of the primary external storage
 * directory. getStorageVolumes keeps only mount points under mountRoot, after dropping pseudo
 * devices, obb and asec paths, and virtual file system types. Mounts are grouped by device so
 * repeated mounts of one device collapse to one volume, and the primary directory goes first.
 * Listing helpers turn files into FileItems whose modified field holds the byte size from
 * getDirSize and whose name holds that size formatted for display.
 */
package com.telnovo.app.helpers;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.format.Formatter;

import com.telnovo.app.deviceinfo.MediaScanner;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Helper class for handling Storage functions
 *
 */

public final class StorageHelper {

    /**
     * Device names from the first /proc/mounts column; a line whose device equals one of these is
     * skipped.
     */
    private static final String[] ignoredDevices = new String[]{"rootfs", "tmpfs", "dvpts", "proc", "sysfs", "none"};

    /**
     * A mount point with any whole path segment equal to one of these is skipped, as tested by
     * containsPathSegment.
     */
    private static final String[] ignoredMountPaths = new String[]{"obb", "asec"};

    /**
     * File system types from the third column that are never reported as volumes.
     */
    private static final String[] ignoredFsTypes = new String[]{"tmpfs", "rootfs", "romfs", "devpts", "sysfs", "proc", "cgroup", "debugfs"};

    /**
     * Set once by the static block; getStorageVolumes parses /proc/mounts only when this is not
     * the bare separator.
     */
    private static String mountRoot;

    static {
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Searches for the second separator, skipping the leading one. Example:
        // /storage/emulated/0 gives index 8, so mountRoot is /storage/. A path with no second
        // separator leaves mountRoot as the bare separator.
        int index = external.indexOf(File.separatorChar, 1);
        if (index != -1) {
            mountRoot = external.substring(0, index + 1);
        } else {
            mountRoot = File.separator;
        }
    }

    /**
     * One mount entry. equals and hashCode use only path, so two entries at the same mount point
     * compare equal whatever their device or type. readOnly is set while parsing; storageType,
     * removable and emulated stay unset until addVolume or the fallback in getStorageVolumes fills
     * them.
     */
    public final static class StorageVolume {
        public enum StorageType {INTERNAL, EXTERNAL, USB}

        public final String device;
        public final File path;
        public final String fsType;
        private StorageType storageType;
        private boolean removable;
        private boolean emulated;
        private boolean readOnly;

        StorageVolume(String device, File path, String fsType) {
            this.device = device;
            this.path = path;
            this.fsType = fsType;
        }

        public StorageType getStorageType() {
            return storageType;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((path == null) ? 0 : path.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            StorageVolume other = (StorageVolume) obj;
            if (path == null) {
                if (other.path != null) return false;
            } else if (!path.equals(other.path)) return false;
            return true;
        }

        @Override
        public String toString() {
            // Example: a read-write removable external card on vfat at /storage/1234 prints as
            // "/storage/1234 rw EXTERNAL R vfat".
            return path.getAbsolutePath() + (readOnly ? " ro " : " rw ") + storageType
                    + (removable ? " R " : "") + (emulated ? " E " : "") + fsType;
        }

    }

    /**
     * Returns the first volume typed EXTERNAL whose path is currently a directory, or null if
     * there is none. USB volumes are excluded because getStorageVolumes is called with false. An
     * emulated primary storage is typed INTERNAL, so it is never returned here.
     */
    public static File getExternalSdCard() {
        for (StorageVolume v : getStorageVolumes(false)) {
            if (v != null && v.getStorageType() == StorageVolume.StorageType.EXTERNAL) {
                File path = v.path;
                if (path != null && path.isDirectory()) {
                    return path;
                }
            }
        }

        return null;
    }

    public static List<StorageVolume> getStorageVolumes(boolean includeUsb) {
        List<StorageVolume> volumes = null;
        BufferedReader reader = null;
        // Maps each device name to every accepted mount of that device, in the order /proc/mounts
        // lists them.
        Map<String, List<StorageVolume>> volumesCache = new HashMap<>();

        try {
            // When mountRoot is the bare separator, no mount lines are read, and the result holds
            // only the fallback primary volume built below.
            if (!mountRoot.equals(File.separator)) {
                // Each line of /proc/mounts: device, mount point, fs type, options
                reader = new BufferedReader(new FileReader("/proc/mounts"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // A line with fewer than four fields makes nextToken throw
                    // NoSuchElementException, which the IOException handler below does not catch.
                    StringTokenizer st = new StringTokenizer(line, " ");
                    String device = st.nextToken();

                    if (arrayContains(ignoredDevices, device)) continue;

                    String mountPoint = st.nextToken();
                    // Example: with mountRoot /storage/, a mount at /mnt/media_rw/ABCD is skipped,
                    // while /storage/ABCD is kept.
                    if (!mountPoint.startsWith(mountRoot)) continue;
                    if (containsPathSegment(mountPoint, ignoredMountPaths)) continue;

                    String fsType = st.nextToken();
                    if (arrayContains(ignoredFsTypes, fsType)) continue;
                    File mountFile = new File(mountPoint);
                    // Mount points that the app cannot both read and traverse are dropped.
                    if (!mountFile.canRead() || !mountFile.canExecute()) continue;
                    {
                        List<StorageVolume> deviceVolumes = volumesCache.get(device);
                        if (deviceVolumes == null) {
                            deviceVolumes = new ArrayList<StorageVolume>(3);
                            volumesCache.put(device, deviceVolumes);
                        }
                        StorageVolume volume = new StorageVolume(device, mountFile, fsType);
                        // The fourth field holds the comma-separated options. The first rw or ro
                        // flag found decides readOnly; if neither appears, readOnly stays false.
                        st = new StringTokenizer(st.nextToken(), ",");
                        while (st.hasMoreTokens()) {
                            String flag = st.nextToken();
                            if (flag.equals("rw")) {
                                volume.readOnly = false;
                                break;
                            } else if (flag.equals("ro")) {
                                volume.readOnly = true;
                                break;
                            }
                        }
                        deviceVolumes.add(volume);
                    }

                }
            }
        } catch (IOException e) {
            // A read failure keeps the lines parsed before it, and the method still goes on to
            // build the result from them.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // The primary external storage directory; each mount path is compared with it to decide
        // which volume goes to the front.
        File externalRoot = Environment.getExternalStorageDirectory();
        volumes = new ArrayList<StorageVolume>();
        boolean addedExternalRoot = false;

        for (Map.Entry<String, List<StorageVolume>> e : volumesCache.entrySet()) {
            List<StorageVolume> vols = e.getValue();
            // A device with a single mount is added directly, and goes to the front if it is the
            // primary directory.
            if (vols.size() == 1) {
                StorageVolume v = vols.get(0);
                boolean isExternal = v.path.equals(externalRoot);
                addVolume(volumes, v, includeUsb, isExternal);
                addedExternalRoot |= isExternal;
            } else {
                // For a device mounted at several points, the mount at the primary directory is
                // taken if there is one; otherwise only the last listed mount is kept. Example:
                // mounts A, B and C, none of them primary, add only C.
                int max = vols.size();
                for (int i = 0; i < max; i++) {
                    StorageVolume v = vols.get(i);
                    if (v.path.equals(externalRoot)) {
                        addVolume(volumes, v, includeUsb, true);
                        addedExternalRoot = true;
                        break;
                    } else if (i == max - 1) {
                        addVolume(volumes, v, includeUsb, false);
                    }
                }
            }
        }

        // If no parsed mount matched the primary directory, a volume with an empty device and
        // fsType UNKNOWN is built from Environment queries and inserted at index 0.
        if (!addedExternalRoot) {
            StorageVolume v = new StorageVolume("", externalRoot, "UNKNOWN");
            v.emulated = Environment.isExternalStorageEmulated();
            v.storageType = v.emulated ? StorageVolume.StorageType.INTERNAL : StorageVolume.StorageType.EXTERNAL;
            v.removable = Environment.isExternalStorageRemovable();
            v.readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            volumes.add(0, v);
        }
        return volumes;
    }

    /**
     * Fills in type, removable and emulated on v, then puts it at the front when external is true
     * or appends it otherwise. A USB volume is dropped unless includeUsb is set.
     */
    private static void addVolume(List<StorageVolume> volumes, StorageVolume v, boolean includeUsb, boolean external) {
        StorageVolume.StorageType t = detectStorageType(v);
        if (!includeUsb && t == StorageVolume.StorageType.USB) return;
        v.storageType = t;
        if (v.path.equals(Environment.getExternalStorageDirectory())) {
            // For the primary directory the platform decides removability; for any other mount,
            // every type except INTERNAL counts as removable.
            v.removable = Environment.isExternalStorageRemovable();
        } else {
            v.removable = t != StorageVolume.StorageType.INTERNAL;
        }
        // emulated is true exactly when the volume was typed INTERNAL, which detectStorageType
        // does only for an emulated primary directory.
        v.emulated = t == StorageVolume.StorageType.INTERNAL ? true : false;
        if (external) {
            volumes.add(0, v);
        } else {
            volumes.add(v);
        }
    }

    /**
     * The checks run in order: an emulated primary directory is INTERNAL, a path containing usb in
     * any case is USB, and everything else is EXTERNAL. Example: /storage/UsbDrive1 gives USB.
     */
    private static StorageVolume.StorageType detectStorageType(StorageVolume v) {
        if (v.path.equals(Environment.getExternalStorageDirectory()) && Environment.isExternalStorageEmulated()) {
            return StorageVolume.StorageType.INTERNAL;
        }
        if (containsIgnoreCase(v.path.getAbsolutePath(), "usb")) {
            return StorageVolume.StorageType.USB;
        }
        return StorageVolume.StorageType.EXTERNAL;
    }

    /**
     * Linear search using each element's equals; returns false for a null array or a null value.
     */
    public static <T> boolean arrayContains(T[] array, T value) {
        if (array == null || value == null) return false;
        for (T v : array) {
            if (v.equals(value)) return true;
        }
        return false;
    }

    /**
     * Splits the path on the separator and compares whole segments, so /storage/obb/x matches obb
     * but /storage/obbdata does not.
     */
    private static boolean containsPathSegment(String path, String[] segments) {
        StringTokenizer st = new StringTokenizer(path, File.separator);
        while (st.hasMoreElements()) {
            String segment = st.nextToken();
            for (String s : segments) {
                if (segment.equals(s)) return true;
            }
        }
        return false;
    }

    /** True when one of the values equals searchStr, ignoring case (file extensions). */
    public static boolean containsIgnoreCase(String[] values, String searchStr) {
        for (String value : values) {
            if (value.equalsIgnoreCase(searchStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries a case-insensitive regionMatches at every start index. Example: str /mnt/USB1 (length
     * 9) and searchStr usb (length 3) give max 6, and index 5 matches. An empty searchStr matches
     * at index 0; a searchStr longer than str makes max negative, so the result is false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) return false;

        final int length = searchStr.length();
        final int max = str.length() - length;
        for (int i = 0; i <= max; i++) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    /**
     * Util that return the filesize of the file or the entire file tree
     *
     * @param dir File or directory to get size from
     * @return Size of the file/directory
     */
    public static long getDirSize(File dir) {
        // Sums file lengths recursively. A directory that cannot be listed adds 0, and a path that
        // is neither a file nor a directory also gives 0.
        long size = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) return size;
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += getDirSize(file);
                }
            }
        } else if (dir.isFile()) {
            size += dir.length();
        }
        return size;

    }

    /**
     * Format the file size to suitable string
     *
     * @param size File size
     * @return Formatted size string
     */
    public static String formatSize(long size) {
        // Uses the application instance as the Context, so the text follows the app's locale.
        return Formatter.formatFileSize(ApplicationStarter.instance, size);
    }

    /**
     * For each package folder under Android/data, lists at most one child whose path contains
     * cache, with its recursive size. sdCard true uses getExternalSdCard and returns an empty list
     * when no card is found; false uses the primary external directory.
     */
    public static List<FileItem> getAppCacheEntries(boolean sdCard) {
        com.vendor.tracking.Tracker tracker = AppRegistry.getInstance().getTracker();
        List<FileItem> entries = new ArrayList<>();

        String dataPathStr = null;

        if (sdCard) {
            File sdCardDir = getExternalSdCard();
            if (sdCardDir != null && sdCardDir.getPath() != null) {
                dataPathStr = sdCardDir.getPath() + "/Android/data";
            }
        } else {
            dataPathStr = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data";
        }

        if (dataPathStr != null) {
            File[] dataFolders = tracker.listFiles(dataPathStr);

            for (File folder : dataFolders) {
                if (folder.isDirectory()) {
                    File[] appvdataFolders = tracker.listFiles(folder.getPath());
                    for (File appFolder : appvdataFolders) {
                        // The test applies to the whole path, so it also matches when cache
                        // appears in the package folder's name.
                        if (appFolder.getPath().contains("cache")) {
                            FileItem fileitem = new FileItem();
                            fileitem.setFile(appFolder);
                            fileitem.setModified(getDirSize(appFolder));
                            fileitem.setName(formatSize(fileitem.getModified()));
                            // getAppIcon takes the package name from the parent folder's name.
                            fileitem.setIcon(getAppIcon(appFolder));
                            if (folder.isFile())
                                fileitem.setDescription(getFileExtension(fileitem.getFile()));
                            else
                                fileitem.setDescription("directory");
                            entries.add(fileitem);
                            // Stops at the first matching child, so each package folder gives at
                            // most one entry.
                            break;
                        }
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Same walk as getAppCacheEntries, but it keeps the first child whose whole path contains
     * files.
     */
    public static List<FileItem> getAppFilesEntries(boolean sdCard) {
        com.vendor.tracking.Tracker tracker = AppRegistry.getInstance().getTracker();
        List<FileItem> entries = new ArrayList<>();

        String dataPathStr = null;
        if (sdCard) {
            File sdCardDir = getExternalSdCard();
            if (sdCardDir != null && sdCardDir.getPath() != null) {
                dataPathStr = sdCardDir.getPath() + "/Android/data";
            }
        } else {
            dataPathStr = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data";
        }

        if (dataPathStr != null) {
            File[] dataFolders = tracker.listFiles(dataPathStr);

            for (File folder : dataFolders) {
                if (folder.isDirectory()) {
                    File[] appvdataFolders = tracker.listFiles(folder.getPath());
                    for (File appFolder : appvdataFolders) {
                        if (appFolder.getPath().contains("files")) {
                            FileItem fileitem = new FileItem();
                            fileitem.setFile(appFolder);
                            fileitem.setModified(getDirSize(appFolder));
                            fileitem.setName(formatSize(fileitem.getModified()));
                            fileitem.setIcon(getAppIcon(appFolder));
                            if (folder.isFile())
                                fileitem.setDescription(getFileExtension(fileitem.getFile()));
                            else
                                fileitem.setDescription("directory");
                            entries.add(fileitem);
                            break;
                        }
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Builds entries for four fixed subfolders of the system root, each resolved through the
     * tracker; toEntries skips any that come back null.
     */
    public static List<FileItem> getSystemFolderEntries() {
        List<File> sysFiles = new ArrayList<>();

        File localApp = AppRegistry.getInstance().getTracker().resolveDirectory(Environment.getRootDirectory().getPath() + "/app");
        File localData = AppRegistry.getInstance().getTracker().resolveDirectory(Environment.getRootDirectory().getPath() + "/data");
        File localDataApp = AppRegistry.getInstance().getTracker().resolveDirectory(Environment.getRootDirectory().getPath() + "/data-app");
        File localPrivApp = AppRegistry.getInstance().getTracker().resolveDirectory(Environment.getRootDirectory().getPath() + "/priv-app");

        sysFiles.add(localApp);
        sysFiles.add(localData);
        sysFiles.add(localDataApp);
        sysFiles.add(localPrivApp);


        return toEntries(sysFiles);
    }


    // Get application icon for application cache
    private static Drawable getAppIcon(File file) {
        Drawable icon = null;

        try {
            // Takes the text between the grandparent path and the end of the parent path. Example:
            // /sdcard/Android/data/com.example.app/cache gives com.example.app. Any exception,
            // such as a package that is not installed, is logged and null is returned.
            String packagename = file.getParent().substring(file.getParentFile().getParentFile().getPath().length() + 1, file.getParent().length());
            icon = ApplicationStarter.instance.getCachedPackageManager().getApplicationIcon(packagename);
        } catch (Exception ex) {
            CrashReporter.logException(ex);
        }

        return icon;
    }

    /**
     * Sums the total size of the list of files & folders
     *
     * @param entries list of files / folders
     * @return The sum of the full size of the list
     */
    public static long totalSize(List<FileItem> entries) {
        // Null lists, null items and items without a file are skipped; each remaining file or
        // folder is sized recursively by getDirSize.
        long calc = 0;
        if (entries != null) {
            for (FileItem fileItem : entries) {
                if (fileItem != null) {
                    File file = fileItem.getFile();
                    if (file != null) {
                        calc += getDirSize(file);
                    }
                }
            }
        }

        return calc;
    }

    /**
     * Sums the total size of the list of files & folders and returns it as formated string
     *
     * @param entries list of files / folders
     * @return The sum of the full size of the list formated as string
     */
    public static String totalSizeFormatted(List<FileItem> entries) {
        // Computes the same sum as totalSize, then returns it as display text through formatSize.
        long calc = 0;
        if (entries != null) {
            for (FileItem fileItem : entries) {
                if (fileItem != null) {
                    File file = fileItem.getFile();
                    if (file != null) {
                        calc += getDirSize(file);
                    }
                }
            }
        }

        return formatSize(calc);
    }

    /**
     * Converts a list of files to a list of entries
     *
     * @param files List of files for conversation
     * @return List of entries representing the files
     */
    public static List<FileItem> toEntries(List<File> files) {
        // Never returns null; a null list or null elements only give fewer entries. For a file the
        // description is its lowercased extension, or null when the name has no dot; for anything
        // else it is directory.
        List<FileItem> entries = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    FileItem fileitem = new FileItem();
                    fileitem.setFile(file);
                    fileitem.setModified(getDirSize(file));
                    fileitem.setName(formatSize(fileitem.getModified()));
                    if (file.isFile())
                        fileitem.setDescription(getFileExtension(fileitem.getFile()));
                    else
                        fileitem.setDescription("directory");
                    entries.add(fileitem);
                }
            }
        }


        return entries;
    }

    /**
     * Gets the extension of a file
     *
     * @param file File to get the extension from
     * @return Extension as string
     */
    public static String getFileExtension(File file) {
        // Null for directories, missing files and names without a dot. "/sdcard/Photo.JPG" gives
        // "jpg".
        if (file != null && file.isFile()) {
            String name = file.getName().toLowerCase(Locale.ENGLISH);
            if (name.contains(".")) {
                return name.substring(name.lastIndexOf(".")).replace(".", "");
            }
        }

        return null;

    }

    /**
     * Returns List of FileItems from root folder and all descendants folders
     * Excluding paths in excludedPaths
     *
     * @param folder         Root folder to pick entries from
     * @param excludedPaths Absolute paths of sub folders to skip
     * @return List of FileItems from root folder and all descendants folders
     */
    public static List<FileItem> getEntriesExcluding(File folder, String... excludedPaths) {

        // Direct files of folder are kept, and each subfolder not in excludedPaths is flattened to
        // its files. Exclusion matches absolute paths and is checked only for the top-level
        // subfolders, not deeper ones.
        List<File> filesToCopy = new ArrayList<>();

        if (folder != null && folder.isDirectory()) {
            com.vendor.tracking.Tracker tracker = AppRegistry.getInstance().getTracker();

            File[] files = tracker.listFiles(folder.getPath());
            for (File file : files) {
                if (file.isFile()) {
                    filesToCopy.add(file);
                } else if (excludedPaths == null || (excludedPaths != null && !arrayContains(excludedPaths, file.getAbsolutePath()))) { // Skip excluded folders
                    filesToCopy.addAll(listFilesRecursive(file)); // Flatten
                }
            }
        }

        return toEntries(filesToCopy);
    }

    /**
     * Replaces each folder entry with entries for every file under it, so the result holds only
     * files; null entries and entries without a file are skipped.
     */
    public static List<FileItem> flattenEntries(List<FileItem> entries) {

        List<File> filesToCopy = new ArrayList<>();

        if (entries != null) {
            for (FileItem entry : entries) {
                if (entry == null || entry.getFile() == null) continue;
                if (entry.getFile().isFile()) {
                    filesToCopy.add(entry.getFile());
                } else {
                    List<File> folderFiles = listFilesRecursive(entry.getFile());
                    filesToCopy.addAll(folderFiles);
                }
            }
        }

        return toEntries(filesToCopy);
    }

    /**
     * Depth-first list of the files under folder, without the subfolders themselves; an argument
     * that is not a directory, even a plain file, gives an empty list.
     */
    public static List<File> listFilesRecursive(File folder) {
        List<File> filesToCopy = new ArrayList<>();
        if (folder.isDirectory()) {
            com.vendor.tracking.Tracker trackers = AppRegistry.getInstance().getTracker();
            File[] files = trackers.listFiles(folder.getPath());
            for (File file : files) {
                if (file.isFile()) {
                    filesToCopy.add(file);
                } else {
                    filesToCopy.addAll(listFilesRecursive(file));
                }
            }
        }

        return filesToCopy;
    }

    /**
     * Creates a new MediaScanner
     *
     * @return A new MediaScanner instance
     */
    public static MediaScanner createStorageOptions() {
        return new MediaScanner();
    }
}
