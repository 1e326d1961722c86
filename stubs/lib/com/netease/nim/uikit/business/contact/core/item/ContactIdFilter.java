// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a filter by account: by default it filters out the given accounts;
// with exclude false it filters out every other account.
package com.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class ContactIdFilter implements Serializable {
    private final HashSet<String> ids;
    private final boolean exclude;

    public ContactIdFilter(Collection<String> ids) {
        this(ids, true);
    }

    public ContactIdFilter(Collection<String> ids, boolean exclude) {
        this.ids = new HashSet<>(ids);
        this.exclude = exclude;
    }

    /** True when the account is filtered (left out or disabled). */
    public boolean filter(String account) {
        return exclude == ids.contains(account);
    }
}
