/*
 * Click listener that selects RAM on its presenter and draws RAM usage; presenter must be assigned
 * before any click.
 */
package com.telnovo.app.deviceinfo;

import android.view.View;

class StoragePresenter$1 implements View.OnClickListener {
    StoragePresenter presenter;

    @Override
    public void onClick(View arg0) {
        presenter.applyType(StoragePresenter.StorageType.RAM);
        presenter.showRamUsage();
    }
}
