/*
 * Builds a page path: the prefix alone, or, when a page id is set, prefix, separator and id
 * joined, so prefix P and id 7 give P|www|7.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

public final class PagePathBuilder {

    private final String separator = "|www|";
    private String prefix = "AB_START";

    private String pageId;

    public PagePathBuilder() {
       
    }

    public void setPrefix(String prefix) {
        // A null prefix becomes empty, so toString never inserts the text null for it.
        this.prefix = prefix == null ? "" : prefix;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return prefix + (!TextUtils.isEmpty(pageId) ? (separator + pageId) : "");
    }
}
