/*
 * Event holding the clicked store in a final field; MainActivity opens that store's detail screen
 * when it receives one.
 */
package be.briravan.otto;

import be.briravan.data.model.Store;

import hugo.weaving.DebugLog;

public class StoreClickedEvent {
    public final Store store;

    @DebugLog
    public StoreClickedEvent(Store store) {
        this.store = store;
    }
}
