/*
 * Runs the certification-application screen, which switches between two custom views. onCreate
 * reads the tid extra, registers with OrderObserver and sends an EnrollRequest whose result goes
 * to RegShopDataListener. showData then shows RegShopChangeView when the returned RealNameAuth has
 * a qid, and RegShopView otherwise. Activity results are forwarded to whichever of the two is
 * visible, and the observer registration is undone in onDestroy.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.network.EnrollRequest;
import com.ixtalix.photo.util.EmptyMarker;
import com.ixtalix.photo.util.OrderObserver;
import com.ixtalix.photo.view.RegShopChangeView;
import com.ixtalix.photo.view.RegShopView;

public class RegShopActivity extends BaseActivity implements EmptyMarker {

    RegShopView shopView;
    RegShopChangeView changeView;
    /**
     * Taken from the launching intent and may stay null; getTid then substitutes "1".
     */
    private String tid;

    /**
     * A null object and an auth without a qid both show RegShopView. Only a non-null qid shows the
     * change view, which is filled from the same object. The cast assumes the object is a
     * RealNameAuth.
     */
    void showData(Object object) {
        if (object != null) {
            RealNameAuth auth = (RealNameAuth) object;
            if (auth.qid != null) {
                shopView.setVisibility(View.GONE);
                changeView.setVisibility(View.VISIBLE);

                changeView.setShopData(auth);
            } else {
                shopView.setVisibility(View.VISIBLE);
                changeView.setVisibility(View.GONE);
            }
        } else {
            shopView.setVisibility(View.VISIBLE);
            changeView.setVisibility(View.GONE);
        }
    }

    private void readTid() {
        Intent data = getIntent();
        if (data != null) {
            tid = data.getStringExtra("tid");
        }
    }

    /**
     * Looks up both views; the commit listener on shopView is built with this activity.
     */
    final void initViews() {
        changeView = (RegShopChangeView) findViewById(R.id.regShopChangeView1);
        shopView = (RegShopView) findViewById(R.id.regShopView1);
        shopView.setOnCommitDataListener(new RegShopListener(this));
    }

    private void loadShopInfo() {
        // Sends two nulls, "0" and the value of getTid, so a launch without the extra sends "1".
        EnrollRequest task = new EnrollRequest(this, null, null, "0", getTid());
        RegShopDataListener listener = new RegShopDataListener(this);
        task.setResultListener(listener);
        task.execute();
    }

    /**
     * Returns the extra when present, for example "5" gives "5", and "1" when no tid was passed.
     */
    public String getTid() {
        return tid == null ? "1" : tid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // showData leaves exactly one of the two views visible, so the result goes to the one on
        // screen.
        if (shopView.getVisibility() == View.VISIBLE) {
            shopView.onActivityResult(requestCode, resultCode, data);
        } else {
            changeView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        // Only a launch with push=true also opens MainActivity on the user tab with
        // FLAG_ACTIVITY_CLEAR_TOP. Without that extra, only the default back handling runs.
        boolean push = intent.getBooleanExtra("push", false);
        if(push) {
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tabTag", MainTab.TAB_USER);
            startActivity(intent);
            RegShopActivity.this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTid();
        setContentView(R.layout.activity_reg_shop);
        setTitle("申请认证");
        // Paired with the unregister call in onDestroy.
        OrderObserver.getInstance().register(this);
        loadShopInfo();
    }

    @Override
    protected void onDestroy() {
        OrderObserver.getInstance().unregister(this);
        super.onDestroy();
    }
}
