package com.telnovo.app.helpers;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A file-list row. Its natural order is by modification time, newest first.
 */
public class FileItem implements Comparable {

    private File file;
    private Drawable icon;
    private String name;
    private long modified;
    private String description;
    private boolean selected;

    @Override
    public int compareTo(Object o) {
        // Comparing against anything other than a FileItem throws ClassCastException.
        FileItem other = (FileItem) o;

        //sort by modified
        return compareByModified(other);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Compares the other item's value against this one's, so a larger modified time sorts earlier.
     * For example, this = 100 and other = 300 gives a positive result, which places this item after the other.
     */
    public int compareByModified(FileItem other) {


        long thisModified = getModified();
        long otherModified = other.getModified();

        return Long.compare(otherModified, thisModified);
    }


}
