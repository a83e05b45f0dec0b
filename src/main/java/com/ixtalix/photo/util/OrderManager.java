/*
 * Lazily created singleton that passes an already-updated order to OrderObserver. That observer
 * notifies registered order pages. It is the only entry point into the package-private
 * notifyOrderChanged.
 */
package com.ixtalix.photo.util;

import com.ixtalix.photo.model.StatusResponse;

/**
 * 订单状态更新：调用方改好订单（如评价后statusDetail为"1"）后交给这里，再通知订单观察者
 */
public class OrderManager {

    private OrderManager() {
    }

    private volatile static OrderManager instance;

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    public void updateOrder(StatusResponse order) {
        // Does not change the order; it only forwards it to every registered observer.
        OrderObserver.getInstance().notifyOrderChanged(order);
    }
}
