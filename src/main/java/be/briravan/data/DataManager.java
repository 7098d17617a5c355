/*
 * Keeps the app's single in-memory copy of the server data and the shopping list, loaded from
 * PrefsUtils on first use, and refreshes or changes them through the Retrofit interface
 * WijnegemServer. Every network call raises a shared counter before subscribing and lowers it in
 * onCompleted or onError, posting NetworkStatusUpdatedEvent each time. The onNext handlers replace
 * entries in mData, persist it with PrefsUtils.setData and post fresh events on the Otto bus,
 * while the @Produce methods hand the current snapshot to each newly registered subscriber. A sync
 * also downloads floor and parking plan images into the files directory and caches entrance
 * bitmaps in memory through Picasso.
 */
package be.briravan.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import be.briravan.data.model.Branch;
import be.briravan.data.model.Day;
import be.briravan.data.model.Entrance;
import be.briravan.data.model.Event;
import be.briravan.data.model.FavoriteResponse;
import be.briravan.data.model.Feedback;
import be.briravan.data.model.FeedbackResponse;
import be.briravan.data.model.FloorPlan;
import be.briravan.data.model.General;
import be.briravan.data.model.Model;
import be.briravan.data.model.Poi;
import be.briravan.data.model.Poll;
import be.briravan.data.model.PollResponse;
import be.briravan.data.model.Promo;
import be.briravan.data.model.ShoppingItem;
import be.briravan.data.model.ShoppingList;
import be.briravan.data.model.Store;
import be.briravan.data.model.SyncResponse;
import be.briravan.otto.BusProvider;
import be.briravan.util.ISODateAdapter;
import be.briravan.util.PrefsUtils;
import be.briravan.util.UniqueId;
import be.briravan.util.Utils;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Produce;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import hugo.weaving.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Observer;

public class DataManager {
    /**
     * Shared by the Retrofit converter below; Date values are handled by the registered
     * ISODateAdapter.
     */
    public static final Gson GSON =
            new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    .registerTypeAdapter(Date.class, new ISODateAdapter()).create();

    /**
     * Created on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static DataManager instance = null;

    /**
     * Number of requests subscribed but not yet completed or failed, e.g. a sync and a favorite in
     * flight give 2, and 1 once the sync finishes.
     */
    private int mOutstandingNetworkCalls = 0;
    /**
     * Maps an entrance image URL to its bitmap; a key mapped to null means the load was requested
     * but no bitmap has arrived. Refilled on each downloadEntranceBitmaps call and guarded by the
     * DataManager monitor.
     */
    private final HashMap<String, Bitmap> mEntranceBitmaps = new HashMap<>();
    private final List<BitmapTarget> mEntranceTargets = new ArrayList<>();

    private final Context mContext;

    private WijnegemServer mServer;
    private final Model mData;
    private final ShoppingList mShoppingList;

    /**
     * Registers with the bus, then loads the stored data and shopping list, starts entrance bitmap
     * loads for the stored entrances and builds the Retrofit client against Utils.SERVER_URL with
     * the shared GSON. Being protected, instances are meant to come from getInstance.
     */
    protected DataManager() {
        BusProvider.getInstance().register(this);
        mContext = PrefsUtils.getContext();
        mData = PrefsUtils.getData();

        // Reads mData.syncResponse.entrances directly, so the stored data must already hold a sync
        // response with a non-null entrance list.
        downloadEntranceBitmaps(mData.syncResponse.entrances);
        mShoppingList = PrefsUtils.getShoppingList();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Utils.SERVER_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(GSON))
                .build();
        mServer = restAdapter.create(WijnegemServer.class);
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }

        return instance;
    }

    /**
     * True when there has never been a sync (lastSync is 0), the last one is more than a day old,
     * or the device language differs from the one stored with the data. Example: a sync 25 hours
     * ago gives true; one 23 hours ago in the same language gives false.
     */
    public boolean shouldSyncData() {
        long now = System.currentTimeMillis();
        long lastSync = PrefsUtils.getLastSync();
        String language = Utils.getLanguage();
        return (lastSync == 0 || (now - lastSync) > DateUtils.DAY_IN_MILLIS) || !language.equals(mData.language);
    }

    /**
     * Requests the full data set for the current language. lastSync is stamped only in
     * onCompleted, so after a failed sync shouldSyncData still returns true and the next check
     * retries.
     */
    public void loadData() {
        incrementOutstandingNetworkCalls();

        // Captured before the request so the language stored with the data is the one the response
        // was asked for, even if the device language changes while the call runs.
        final String language = Utils.getLanguage();
        mServer.sync(UniqueId.getInstance(mContext).toString(), language, "2014.01.01.01.01.01")
                .subscribe(new Observer<SyncResponse>() {
                    @Override
                    @DebugLog
                    public void onCompleted() {
                        decrementOutstandingNetworkCalls();
                        PrefsUtils.setLastSync(System.currentTimeMillis());
                    }

                    @Override
                    @DebugLog
                    public void onError(Throwable e) {
                        decrementOutstandingNetworkCalls();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SyncResponse syncResponse) {
                        // Must run before mData.syncResponse is overwritten below, because the old
                        // plan lists are the reference for deciding which images changed.
                        downloadFloorImages(syncResponse.general.floorPlans, mData.syncResponse.general.floorPlans);
                        downloadFloorImages(syncResponse.general.parkingPlans, mData.syncResponse.general.parkingPlans);

                        mData.syncResponse = syncResponse;
                        mData.language = language;
                        PrefsUtils.setData(mData);

                        // Clears the cache and requests every image of the new entrance list
                        // again.
                        downloadEntranceBitmaps(mData.syncResponse.entrances);

                        // Posts the same snapshots the @Produce methods give new subscribers, so
                        // subscribers already registered receive the refreshed data.
                        BusProvider.getInstance().post(produceEvents());
                        BusProvider.getInstance().post(producePromos());
                        BusProvider.getInstance().post(produceStores());
                        BusProvider.getInstance().post(produceBranches());
                        BusProvider.getInstance().post(producePolls());
                        BusProvider.getInstance().post(producePois());
                        BusProvider.getInstance().post(produceEntrances());
                        BusProvider.getInstance().post(produceInfo());
                    }

                    // Only download plan images that changed or are missing on disk
                    private void downloadFloorImages(List<FloorPlan> newFloorPlans, List<FloorPlan> oldFloorPlans) {
                        // New and old plans are paired by list position, not by identity. Example:
                        // with 3 new plans and 2 old ones, the plan at index 2 always loads both
                        // images. Downloads run synchronously on the thread delivering onNext.
                        for (int i = 0; i < newFloorPlans.size(); i++) {
                            FloorPlan floorPlan = newFloorPlans.get(i);

                            if (i >= oldFloorPlans.size() || !floorPlan.baseImage.equals(oldFloorPlans.get(i).baseImage)
                                    || !getImageFile(floorPlan.baseImage).exists()) {
                                loadImage(floorPlan.baseImage);
                            }

                            if (i >= oldFloorPlans.size() || !floorPlan.layerImage.equals(oldFloorPlans.get(i).layerImage)
                                    || !getImageFile(floorPlan.layerImage).exists()) {
                                loadImage(floorPlan.layerImage);
                            }
                        }
                    }
                });
    }

    // Synchronized with onBitmapLoaded: a sync runs this on the network thread, Picasso delivers on
    // the main thread.
    private synchronized void downloadEntranceBitmaps(List<Entrance> entrances) {
        // Because the map is cleared first, loadEntranceBitmap skips only URLs repeated within
        // this one entrance list; everything else is requested again.
        mEntranceBitmaps.clear();

        for (int i = 0; i < entrances.size(); i++) {
            Entrance entrance = entrances.get(i);
            loadEntranceBitmap(entrance.getImageUrl());
            loadEntranceBitmap(entrance.getImageChosenUrl());
            loadEntranceBitmap(entrance.getImageCloseByUrl());
        }
    }

    /**
     * Puts a null entry first so a repeated URL in the same round is skipped, then posts the
     * Picasso call to the main looper, since Picasso's into(Target) must be called on the main
     * thread.
     */
    @DebugLog
    private void loadEntranceBitmap(final String imageUrl) {
        if (!mEntranceBitmaps.containsKey(imageUrl)) {
            mEntranceBitmaps.put(imageUrl, null);
            final BitmapTarget target = new BitmapTarget(imageUrl);
            // Keep a strong reference so Picasso doesn't lose the target
            mEntranceTargets.add(target);
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(mContext).load(imageUrl).into(target);
                }
            });
        }
    }

    /**
     * Returns the live map itself; values stay null until their bitmap arrives, and the map is
     * emptied by each sync.
     */
    public HashMap<String, Bitmap> getEntranceBitmaps() {
        return mEntranceBitmaps;
    }

    /**
     * Picasso callback bound to one URL. On success it stores the bitmap under that URL while
     * holding the DataManager lock, the same lock downloadEntranceBitmaps takes; on failure the
     * null entry stays in the map.
     */
    class BitmapTarget implements Target {
        final String mImageUrl;

        BitmapTarget(String imageUrl) {
            mImageUrl = imageUrl;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            synchronized (DataManager.this) {
                mEntranceBitmaps.put(mImageUrl, bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * Blocking download of one plan image into the app files directory under the image name. Names
     * that resolve outside that directory, e.g. "../x", are refused by the canonical-path check
     * before any file is created. Every exception is printed and swallowed, so the caller never
     * learns of a failure; a failed image is fetched again on the next sync because its file is
     * absent.
     */
    @DebugLog
    private void loadImage(final String image) {
        OkHttpClient client = new OkHttpClient();
        try {
            URL url = new URL(Utils.getImageUrl(image));
            HttpURLConnection connection = client.open(url);
            File file = new File(mContext.getFilesDir(), image);
            if (!isInsideDirectory(mContext.getFilesDir(), file)) {
                throw new IOException("Image path outside files directory: " + image);
            }
            file.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                 InputStream in = connection.getInputStream()) {
                DataManager.copy(in, bos);
            } catch (IOException e) {
                // A partial file would pass the exists() check of the next sync and stay for good.
                file.delete();
                // Goes to the outer IOException handler, which only prints it.
                throw e;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same path as loadImage without the directory check; downloadFloorImages uses it
     * to test whether a plan image is already on disk.
     */
    public File getImageFile(String image) {
        return new File(mContext.getFilesDir(), image);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The added separator keeps
     * a sibling such as "/data/files2/a" from matching "/data/files". Example: directory
     * /data/files with image "../x" resolves to /data/x, which lacks the prefix "/data/files/", so
     * the result is false.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * Reads in 8 KiB chunks until read returns -1 and returns the total byte count; neither stream
     * is flushed or closed here. The int count wraps negative past Integer.MAX_VALUE bytes.
     */
    public static int copy(InputStream in, OutputStream out)
            throws IOException {
        int byteCount = 0;
        byte[] buffer = new byte[8 * 1024];
        while (true) {
            int bytesRead = in.read(buffer);
            if (-1 == bytesRead) {
                break;
            }
            out.write(buffer, 0, bytesRead);
            byteCount += bytesRead;
        }
        return byteCount;
    }

    /**
     * Sends flag 1 for the store. The server's store replaces the local entry by remove-then-add,
     * so List.remove must find an element equal to it under Store.equals, and the entry moves to
     * the end of the list. StoreFavoritedEvent carries the caller's store, not the returned one.
     */
    public void favorite(final Store store) {
        incrementOutstandingNetworkCalls();
        mServer.favoriteStore(UniqueId.getInstance(mContext).toString(), Utils.getLanguage(), store.id, 1)
                .subscribe(new Observer<FavoriteResponse>() {
                    @Override
                    @DebugLog
                    public void onCompleted() {
                        decrementOutstandingNetworkCalls();
                        BusProvider.getInstance().post(new StoreFavoritedEvent(store));
                    }

                    @Override
                    @DebugLog
                    public void onError(Throwable e) {
                        decrementOutstandingNetworkCalls();
                        e.printStackTrace();
                    }

                    @Override
                    @DebugLog
                    public void onNext(FavoriteResponse favoriteResponse) {
                        Store store = favoriteResponse.store;
                        mData.syncResponse.stores.remove(store);
                        mData.syncResponse.stores.add(store);
                        PrefsUtils.setData(mData);
                        BusProvider.getInstance().post(new StoreUpdatedEvent(store));
                        BusProvider.getInstance().post(produceStores());
                    }
                });
    }

    /**
     * Same request with flag 0. Unlike favorite it posts no event on completion, only
     * StoreUpdatedEvent and the refreshed stores from onNext.
     */
    public void unfavorite(final Store store) {
        incrementOutstandingNetworkCalls();
        mServer.favoriteStore(UniqueId.getInstance(mContext).toString(), Utils.getLanguage(), store.id, 0)
                .subscribe(new Observer<FavoriteResponse>() {
                    @Override
                    @DebugLog
                    public void onCompleted() {
                        decrementOutstandingNetworkCalls();
                    }

                    @Override
                    @DebugLog
                    public void onError(Throwable e) {
                        decrementOutstandingNetworkCalls();
                        e.printStackTrace();
                    }

                    @Override
                    @DebugLog
                    public void onNext(FavoriteResponse favoriteResponse) {
                        Store store = favoriteResponse.store;
                        mData.syncResponse.stores.remove(store);
                        mData.syncResponse.stores.add(store);
                        PrefsUtils.setData(mData);
                        BusProvider.getInstance().post(new StoreUpdatedEvent(store));
                        BusProvider.getInstance().post(produceStores());
                    }
                });
    }

    /**
     * Replaces the local poll with the server's copy by remove-then-add and persists it. No polls
     * event is posted here; PollAnsweredEvent carries the caller's poll object.
     */
    public void answerPoll(final Poll poll, String answerId) {
        incrementOutstandingNetworkCalls();
        mServer.answerPoll(UniqueId.getInstance(mContext).toString(), Utils.getLanguage(), poll.id, answerId)
                .subscribe(new Observer<PollResponse>() {
                    @Override
                    @DebugLog
                    public void onCompleted() {
                        decrementOutstandingNetworkCalls();
                        BusProvider.getInstance().post(new PollAnsweredEvent(poll));
                    }

                    @Override
                    @DebugLog
                    public void onError(Throwable e) {
                        decrementOutstandingNetworkCalls();
                        e.printStackTrace();
                    }

                    @Override
                    @DebugLog
                    public void onNext(PollResponse pollResponse) {
                        mData.syncResponse.polls.remove(pollResponse.poll);
                        mData.syncResponse.polls.add(pollResponse.poll);
                        PrefsUtils.setData(mData);
                    }
                });
    }

    /**
     * This producer and those below wrap the live lists of mData.syncResponse; the event
     * constructors store references, not copies.
     */
    @Produce
    public EventsAvailableEvent produceEvents() {
        return new EventsAvailableEvent(mData.syncResponse.events);
    }

    /**
     * The result event carries the sent feedback on completion and null on error, so subscribers
     * tell success from failure by checking for null. The response body is ignored.
     */
    public void sendFeedback(final Feedback feedback) {
        incrementOutstandingNetworkCalls();
        mServer.sendFeedback(UniqueId.getInstance(mContext).toString(), feedback)
                .subscribe(new Observer<FeedbackResponse>() {
                    @Override
                    @DebugLog
                    public void onCompleted() {
                        decrementOutstandingNetworkCalls();
                        BusProvider.getInstance().post(new SendFeedbackResultEvent(feedback));
                    }

                    @Override
                    @DebugLog
                    public void onError(Throwable e) {
                        decrementOutstandingNetworkCalls();
                        BusProvider.getInstance().post(new SendFeedbackResultEvent(null));
                        e.printStackTrace();
                    }

                    @Override
                    @DebugLog
                    public void onNext(FeedbackResponse feedbackResponse) {
                    }
                });
    }

    /**
     * Linear scan of the stores; returns null for a null or empty id or when no store matches.
     */
    public Store getStore(String storeId) {
        if (!TextUtils.isEmpty(storeId)) {
            for (Store store : mData.syncResponse.stores) {
                if (storeId.equals(store.id)) {
                    return store;
                }
            }
        }

        return null;
    }

    public List<FloorPlan> getFloorPlans() {
        return mData.syncResponse.general.floorPlans;
    }

    public List<FloorPlan> getParkingPlans() {
        return mData.syncResponse.general.parkingPlans;
    }

    @Produce
    public PoisAvailableEvent producePois() {
        return new PoisAvailableEvent(mData.syncResponse.pois);
    }

    /**
     * Linear scan comparing each poi's id with the argument; returns null when none matches, which
     * includes a null argument.
     */
    public Poi getPoi(String id) {
        for (int i = 0; i < mData.syncResponse.pois.size(); i++) {
            Poi poi = mData.syncResponse.pois.get(i);
            if (poi.id.equals(id)) {
                return poi;
            }
        }

        return null;
    }

    @Produce
    public EntrancesAvailableEvent produceEntrances() {
        return new EntrancesAvailableEvent(mData.syncResponse.entrances);
    }

    @Produce
    public InfoAvailableEvent produceInfo() {
        return new InfoAvailableEvent(mData.syncResponse.days, mData.syncResponse.general);
    }

    /**
     * Collections2.filter returns a live view over the promos list, so isPast is evaluated each
     * time the collection is iterated, not once when the event is built.
     */
    @Produce
    public PromosAvailableEvent producePromos() {
        Collection<Promo> notPastPromos = Collections2.filter(mData.syncResponse.promos, new Predicate<Promo>() {
            @Override
            public boolean apply(Promo promo) {
                return !promo.isPast();
            }
        });

        return new PromosAvailableEvent(notPastPromos);
    }

    @Produce
    public StoresAvailableEvent produceStores() {
        return new StoresAvailableEvent(mData.syncResponse.stores);
    }

    @Produce
    public BranchesAvailableEvent produceBranches() {
        return new BranchesAvailableEvent(mData.syncResponse.branches);
    }

    @Produce
    public PollsAvailableEvent producePolls() {
        return new PollsAvailableEvent(mData.syncResponse.polls);
    }

    /**
     * Must be paired with exactly one decrement per request, done in either onCompleted or
     * onError, or the posted count stays off from then on.
     */
    private void incrementOutstandingNetworkCalls() {
        mOutstandingNetworkCalls++;
        BusProvider.getInstance().post(new NetworkStatusUpdatedEvent(mOutstandingNetworkCalls));
    }

    private void decrementOutstandingNetworkCalls() {
        mOutstandingNetworkCalls--;
        BusProvider.getInstance().post(new NetworkStatusUpdatedEvent(mOutstandingNetworkCalls));
    }

    /**
     * Lets a newly registered subscriber learn the current count without waiting for the next
     * change.
     */
    @Produce
    public NetworkStatusUpdatedEvent produceNetworkStatusUpdatedEvent() {
        return new NetworkStatusUpdatedEvent(mOutstandingNetworkCalls);
    }

    @Produce
    public ShoppingListAvailableEvent produceShoppingListAvailableEvent() {
        return new ShoppingListAvailableEvent(mShoppingList);
    }

    /**
     * Each change writes the whole list back through PrefsUtils.
     */
    public void addShoppingItem(ShoppingItem item) {
        mShoppingList.items.add(item);
        PrefsUtils.setShoppingList(mShoppingList);
    }

    public void removeShoppingItem(ShoppingItem item) {
        mShoppingList.items.remove(item);
        PrefsUtils.setShoppingList(mShoppingList);
    }

    /**
     * Persists edits made directly to the list handed out by produceShoppingListAvailableEvent,
     * which are not saved otherwise.
     */
    public void saveShoppingList() {
        PrefsUtils.setShoppingList(mShoppingList);
    }

    /**
     * Only the value 1 enables the user location; any other value disables it.
     */
    public boolean isUserLocationEnabled() {
        return mData.syncResponse.general.showUserLocation == 1;
    }

    // ----------------------------------------------------------------------------//
    // Classes for Otto (Event Bus)
    // ----------------------------------------------------------------------------//

    public class EventsAvailableEvent {
        public final Collection<Event> events;

        public EventsAvailableEvent(Collection<Event> events) {
            this.events = events;
        }
    }

    public class PoisAvailableEvent {
        public final Collection<Poi> pois;

        public PoisAvailableEvent(Collection<Poi> pois) {
            this.pois = pois;
        }
    }

    public class EntrancesAvailableEvent {
        public final List<Entrance> entrances;

        public EntrancesAvailableEvent(List<Entrance> entrances) {
            this.entrances = entrances;
        }
    }

    public class InfoAvailableEvent {
        public final List<Day> days;
        public final General general;

        public InfoAvailableEvent(List<Day> days, General general) {
            this.days = days;
            this.general = general;
        }
    }

    public class PromosAvailableEvent {
        public final Collection<Promo> promos;

        public PromosAvailableEvent(Collection<Promo> promos) {
            this.promos = promos;
        }
    }

    public class StoresAvailableEvent {
        public final Collection<Store> stores;

        public StoresAvailableEvent(Collection<Store> stores) {
            this.stores = stores;
        }
    }

    public class PollsAvailableEvent {
        public final Collection<Poll> polls;

        public PollsAvailableEvent(Collection<Poll> polls) {
            this.polls = polls;
        }
    }

    public class BranchesAvailableEvent {
        public final Collection<Branch> branches;

        public BranchesAvailableEvent(Collection<Branch> branches) {
            this.branches = branches;
        }
    }

    public class StoreFavoritedEvent {
        public final Store store;

        public StoreFavoritedEvent(Store store) {
            this.store = store;
        }
    }

    public class PollAnsweredEvent {
        public final Poll poll;

        public PollAnsweredEvent(Poll poll) {
            this.poll = poll;
        }
    }

    /**
     * A null feedback signals a failed send.
     */
    public class SendFeedbackResultEvent {
        public final Feedback feedback;

        public SendFeedbackResultEvent(Feedback feedback) {
            this.feedback = feedback;
        }
    }

    public class StoreUpdatedEvent {
        public final Store store;

        public StoreUpdatedEvent(Store store) {
            this.store = store;
        }
    }

    public class NetworkStatusUpdatedEvent {
        /**
         * Holds the count at the moment the event was built, not a live reading.
         */
        private final int mOutstandingNetworkCalls;

        public NetworkStatusUpdatedEvent(int outstandingNetworkCalls) {
            mOutstandingNetworkCalls = outstandingNetworkCalls;
        }

        public int getOutstandingNetworkCalls() {
            return mOutstandingNetworkCalls;
        }
    }

    public class ShoppingListAvailableEvent {
        public final ShoppingList shoppingList;

        public ShoppingListAvailableEvent(ShoppingList shoppingList) {
            this.shoppingList = shoppingList;
        }
    }
}
