package com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities;

/** Told how a wipe of the external storage goes: files done out of all, the end, or why it failed. */
public interface IDeleteStorageListener {
    void onSuccess();

    void onPorcess(int currentL, int total);

    void onFailed(String message);
}
