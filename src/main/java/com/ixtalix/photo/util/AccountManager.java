/*
 * Keeps one process-wide account manager that reads the stored account, tracks logout listeners
 * and tears down the session. Logout cancels all notifications, clears the stored account and the
 * shared request parameters, and then calls the listeners. Because of that order, listeners
 * already see a cleared state. ACTIVE and AUTOMATIC logouts then show a toast.
 */
package com.ixtalix.photo.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixtalix.photo.activity.LoginActivity;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.storage.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountManager {

    /**
     * Raw list of registered LogoutListener objects, held until removed. Duplicates are kept, so a
     * listener added twice is called twice per logout.
     */
    private ArrayList listeners = new ArrayList();

    private AccountManager() {
    }

    private volatile static AccountManager instance;

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void logout(Context context, LoginStatus why) {

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.cancelAll();
        AccountStorage.clearAccount(context);
        CommonParams.getInstance().clear();
        notifyLogoutListeners();
        switch (why) {
            case ACTIVE:
                Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                break;
            case AUTOMATIC:
                Toast.makeText(context, "您的帐号已在其他设备登录，如被盗号请致电客服",
                        Toast.LENGTH_SHORT).show();
                break;
            // SUSPEND_LOGIN clears the session silently, with no toast.
            case SUSPEND_LOGIN:

                break;
        }

    }

    public void addLogoutListener(LogoutListener listener) {
        listeners.add(listener);
    }

    /**
     * True only when a stored account exists, has a qid and reports itself valid.
     */
    public boolean isLoggedIn(Context context) {
        QihooAccount account = AccountStorage.loadAccount(context);
        return account != null && account.qid != null && account.isValid();
    }

    public QihooAccount getAccount(Context context) {
        return AccountStorage.loadAccount(context);
    }

    /**
     * Calls every registered listener in the order it was added, on the caller's thread.
     */
    public void notifyLogoutListeners() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            LogoutListener logoutListener = (LogoutListener) it.next();
            logoutListener.onLogout();
        }
    }

    public void removeLogoutListener(LogoutListener listener) {
        listeners.remove(listener);
    }

    public void openLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
