/*
 * Routes every Otto post to the main thread, so subscribers may touch views whatever thread the
 * event came from.
 */
package be.briravan.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * A Bus whose post always delivers on the main thread: events posted from another thread, such as
 * the server callbacks, are handed to the main looper.
 */
public class MainBus extends Bus {
    @Override
    public void post(final Object event) {
        // On the main thread the event is delivered at once, before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // From any other thread delivery happens later, in the order the posts reach the main
            // looper; the caller does not wait for it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // MainBus.super reaches Bus.post directly; calling post here would run this
                    // thread check again.
                    MainBus.super.post(event);
                }
            });
        }
    }
}
