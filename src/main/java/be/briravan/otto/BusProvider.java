/*
 * Holds one shared event bus, created when the class loads, for every caller.
 */
package be.briravan.otto;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus BUS = new MainBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
