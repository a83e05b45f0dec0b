/*
 * Lazily created singleton list of order observers, registered as EmptyMarker objects.
 * notifyOrderChanged walks them in registration order and delivers the order only to those that
 * also implement ModelCallback. The others are kept but skipped.
 */
package com.ixtalix.photo.util;

import com.ixtalix.photo.model.StatusResponse;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 订单变化的观察者列表。注册的页面中实现了ModelCallback的会收到更新后的订单。
 */
public class OrderObserver {

    private ArrayList observers = new ArrayList();

    private OrderObserver() {
    }

    private volatile static OrderObserver instance;

    public static OrderObserver getInstance() {
        if (instance == null) {
            synchronized (OrderObserver.class) {
                if (instance == null) {
                    instance = new OrderObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Takes any EmptyMarker; one that is not also a ModelCallback is stored but never notified.
     */
    public void register(EmptyMarker observer) {
        observers.add(observer);
    }

    public void unregister(EmptyMarker observer) {
        observers.remove(observer);
    }

    /**
     * Package-private, so updates come through OrderManager.updateOrder. An observer registered
     * twice is notified twice.
     */
    void notifyOrderChanged(StatusResponse order) {
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            Object observer = it.next();
            if (observer instanceof ModelCallback) {
                ((ModelCallback) observer).onResult(order);
            }
        }
    }
}
