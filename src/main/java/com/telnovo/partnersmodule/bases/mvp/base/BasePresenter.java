package com.telnovo.partnersmodule.bases.mvp.base;

import partners.sdk.core.AppConfig;

/**
 * Base of the test presenters: the texts they show come from the partners SDK's translations.
 */
public abstract class BasePresenter {

    public BasePresenter(BaseView mvpView) {
    }

    /** The store's translation of key, or null when it has none. */
    public String getTranslatedValue(String key) {
        return AppConfig.getInstance().getLocalizedString(key);
    }
}
