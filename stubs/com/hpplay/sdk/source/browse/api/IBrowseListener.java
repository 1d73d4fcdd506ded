// Stand-in for the casting SDK (com.hpplay): what a search reports, 1 with the receivers found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int what, List<LelinkServiceInfo> list);
}
