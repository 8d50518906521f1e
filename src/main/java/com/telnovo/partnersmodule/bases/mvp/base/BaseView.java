/*
 * Base view contract; each implementation sets up its presenter in initPresenter.
 */
package com.telnovo.partnersmodule.bases.mvp.base;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public interface BaseView {
    void initPresenter();
}
