/*
 * Lazily created singleton that relays follow and unfollow events to registered ResultCallback
 * objects. addFavorite stores nothing. It calls each callback's onResult with the user and the
 * followed flag, in registration order.
 */
package com.ixtalix.photo.util;

import com.ixtalix.photo.model.UserProfile;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 关注变化的分发：关注或取消关注一个摄影师后通知所有已注册的回调
 */
public class FavoriteManager {

    private ArrayList callbacks = new ArrayList();

    private FavoriteManager() {
    }

    private volatile static FavoriteManager instance;

    /**
     * Double-checked locking: the volatile instance lets the unlocked first check see a fully
     * built object, and the lock ensures only one is created.
     */
    public static FavoriteManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are not filtered, so registering twice means two notifications per event;
     * unregister removes one occurrence.
     */
    public void register(ResultCallback callback) {
        callbacks.add(callback);
    }

    public void unregister(ResultCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Callbacks must not register or unregister during notification, because the ArrayList
     * iterator fails fast on modification.
     */
    public void addFavorite(UserProfile user, boolean followed) {
        Iterator it = callbacks.iterator();
        while (it.hasNext()) {
            ResultCallback callback = (ResultCallback) it.next();
            callback.onResult(user, followed);
        }
    }
}
