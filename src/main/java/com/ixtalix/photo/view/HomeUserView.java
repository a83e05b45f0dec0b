/*
 * Shows the signed-in user's profile header and menu rows, or a guest layout with a login button
 * when nobody is signed in. onCreate, run from the constructor, calls loadUserInfo, which sets the
 * guest or logout rows from AccountManager and, when signed in, starts MyHomeRequest, whose
 * UserInfoCallback fills the view through showUser or showGuest. The fetched ShopInfo is kept in
 * user and gates the profile, shop, favorites, praise album and registration screens. While
 * resumed, the view is registered for logout and profile-change events, which reload or redraw it.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.FavoritesActivity;
import com.ixtalix.photo.activity.PraiseAlbumActivity;
import com.ixtalix.photo.activity.RegShopActivity;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.UserInfoMyActivity;
import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.network.MyHomeRequest;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.LoginStatus;
import com.ixtalix.photo.util.LogoutListener;

import image.loader.core.ImageLoader;

public class HomeUserView extends BaseStoryView implements LogoutListener, OnUserChangedListener {

    private LinearLayout guestLayout;
    private Button loginButton;
    private RelativeLayout profileLayout;
    private RoundImageView avatarView;
    private TextView nicknameText;
    private RelativeLayout favoriteLayout;
    private RelativeLayout praiseAlbumLayout;
    private LinearLayout shopLayout;
    private LinearLayout applyLayout;
    private LinearLayout settingLayout;
    private LinearLayout logoutLayout;

    /**
     * One listener instance serves every row and the login button; it calls back into the
     * package-private methods below.
     */
    private View.OnClickListener clickListener = new HomeUserClickListener(this);

    /**
     * Null until UserInfoCallback delivers a ShopInfo with error code 0, or onUserChanged delivers
     * a non-null one; while it is null, the open methods show a toast instead of navigating.
     */
    private ShopInfo user;
    Context context;

    public HomeUserView(Context context) {
        super(context);
        // initView must run before onCreate, since loadUserInfo touches the layouts that initView
        // looks up.
        initView(context);
        onCreate();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home_user, this);
        guestLayout = (LinearLayout) findViewById(R.id.layout_guide_login);
        loginButton = (Button) guestLayout.findViewById(R.id.btn_login);
        profileLayout = (RelativeLayout) findViewById(R.id.rlt_profile);
        avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        favoriteLayout = (RelativeLayout) findViewById(R.id.rlt_favorite);
        praiseAlbumLayout = (RelativeLayout) findViewById(R.id.rlt_praise_album);
        shopLayout = (LinearLayout) findViewById(R.id.llt_shop);
        applyLayout = (LinearLayout) findViewById(R.id.llt_apply);
        settingLayout = (LinearLayout) findViewById(R.id.llt_setting);
        logoutLayout = (LinearLayout) findViewById(R.id.llt_logout);
        profileLayout.setOnClickListener(clickListener);
        favoriteLayout.setOnClickListener(clickListener);
        praiseAlbumLayout.setOnClickListener(clickListener);
        shopLayout.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        logoutLayout.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
    }

    @Override
    public void onPause() {
        // Drops the profile-change and logout registrations that onResume made, so they come in
        // pairs.
        ChangeUserDialog.removeListener(this);
        AccountManager.getInstance().removeLogoutListener(this);
    }

    @Override
    public void onLogout() {
        // Reloading rechecks AccountManager and, if it reports no login, shows the guest layout
        // without sending a request.
        loadUserInfo();
    }

    @Override
    public void onUserChanged(ShopInfo user) {
        // A null user is ignored, leaving the current display as it is.
        if (user != null) {
            showUser(user);
        }
    }

    @Override
    public void onResume() {
        ChangeUserDialog.addListener(this);
        AccountManager.getInstance().addLogoutListener(this);
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCreate() {
        loadUserInfo();
    }

    /**
     * Only toggles the guest prompt and the logout row; the avatar, nickname and shop row are set
     * by showUser or showGuest.
     */
    void setLoggedIn(boolean isLoggedIn) {
        if (!isLoggedIn) {
            guestLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
        } else {
            guestLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    final void showUser(ShopInfo user) {
        if (user != null) {
            this.user = user;
            // showGuest first resets the avatar, nickname and shop row, so the steps below start
            // from the guest state; the shop row is then shown again only if shopStatus allows it.
            showGuest();
            // The avatar is requested at the view's current size, with default_home_my_avatar
            // passed as the fallback resource.
            ImageLoader.getInstance().displayImage(avatarView, user.headPic, null, R.drawable.default_home_my_avatar, avatarView.getWidth(), avatarView.getHeight());
            // set nick name
            nicknameText.setText(user.nickname);

            // set if open shop entrance
            boolean openShop;
            String status = user.shopStatus;
            // Only the exact string "2" opens the shop entrance; null, empty or any other value
            // hides it. For example, shopStatus "1" gives openShop false and View.GONE.
            if (!TextUtils.isEmpty(status) && status.equals("2")) {
                openShop = true;
            } else {
                openShop = false;
            }
            Log.i("dev", "-----" + openShop + "----" + status);
            shopLayout.setVisibility(openShop ? View.VISIBLE : View.GONE);
        }
    }

    private void loadUserInfo() {
        // The local login check sets the layout right away; the server reply can still change it
        // later through UserInfoCallback.
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn(context);
        setLoggedIn(isLoggedIn);
        if (!isLoggedIn) {
            showGuest();
        } else {
            // showLoading is paired with hideLoading in UserInfoCallback, which calls it on each
            // path.
            showLoading();
            MyHomeRequest request = new MyHomeRequest();
            request.setResultListener(new UserInfoCallback(this));
            request.execute();
        }
    }

    final void showGuest() {
        ImageLoader.getInstance().displayImage(avatarView, null, null, R.drawable.icon_user_head_big, avatarView.getWidth(), avatarView.getHeight());
        nicknameText.setText("");
        shopLayout.setVisibility(View.GONE);
    }

    final void openProfile() {
        // When no one is logged in this does nothing, whereas openFavorites, openPraiseAlbum and
        // openShopRegistration send the user to login.
        if (AccountManager.getInstance().isLoggedIn(context)) {
            if (user == null) {
                Toast.makeText(context, "服务器网络异常", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(context, UserInfoMyActivity.class);
                // The whole ShopInfo goes into the intent under "user_info", so it must be
                // Parcelable or Serializable, as the putExtra overloads require.
                i.putExtra("user_info", user);
                context.startActivity(i);
            }
        }
    }

    final void openShop() {
        // Checks only user, not the login state, before opening the shop by qid.
        if (user == null) {
            Toast.makeText(context, "服务器网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(context, ShopHomeActivity2.class);
            i.putExtra("qid", user.qid);
            context.startActivity(i);
        }
    }

    final void openPraiseAlbum() {
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            AccountManager.getInstance().openLoginActivity(context);
        } else if (user == null) {
            Toast.makeText(context, "服务器网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, PraiseAlbumActivity.class);
            intent.putExtra("qid", user.qid);
            context.startActivity(intent);
        }
    }

    final void openFavorites() {
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            AccountManager.getInstance().openLoginActivity(context);
        } else if (user == null) {
            Toast.makeText(context, "服务器网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, FavoritesActivity.class);
            intent.putExtra("qid", user.qid);
            context.startActivity(intent);
        }
    }

    final void openShopRegistration() {
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            AccountManager.getInstance().openLoginActivity(context);
        } else if (user == null) {
            Toast.makeText(context, "服务器网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, RegShopActivity.class);
            context.startActivity(intent);
        }
    }

    final void logout() {
        // The logout row is hidden before AccountManager is asked to log out, with
        // LoginStatus.ACTIVE as the status.
        logoutLayout.setVisibility(View.GONE);
        AccountManager.getInstance().logout(context, LoginStatus.ACTIVE);
    }
}
