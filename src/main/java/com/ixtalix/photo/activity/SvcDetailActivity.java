/*
 * Shows one service. A header holds a picture pager with a dot indicator, the title, the price and
 * a grid of ServiceLaw items, and sits above a list of ServiceLawGroup entries. onCreate reads
 * svc_id and adds the header to the list. loadContent then checks the network and sends a
 * DetailTask, whose SvcDetailDataListener result is displayed by bindService. The page-change
 * listener and the back-to-top click listener are each built with this activity, and dotLayout,
 * listView and pagerAdapter are package-visible.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.ServiceGridAdapter;
import com.ixtalix.photo.adapter.ServiceListAdapter;
import com.ixtalix.photo.adapter.ServicePagerAdapter;
import com.ixtalix.photo.model.ServiceDetail;
import com.ixtalix.photo.model.ServiceLaw;
import com.ixtalix.photo.model.ServiceLawGroup;
import com.ixtalix.photo.network.DetailTask;
import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.view.CustomViewPager;

import java.util.Collections;

public class SvcDetailActivity extends NetWokUnReachableActivity {

    private TextView titleView;
    private TextView priceView;
    LinearLayout dotLayout;
    private GridView gridView;
    ListView listView;
    private ImageView backToTopButton;
    private CustomViewPager pager;

    private ServiceGridAdapter gridAdapter;
    private ServiceListAdapter listAdapter;
    ServicePagerAdapter pagerAdapter;

    private String svcId;

    /**
     * allPicUrls must be non-null. There is one dot per picture: the first red, the rest gray, so
     * 3 pictures give three dots with the first red. Dots and pictures are appended, not replaced,
     * so this expects one call per detail. laws and lawGroups are passed on only when non-empty;
     * otherwise the adapters keep what they had.
     */
    void bindService(ServiceDetail detail) {
        if (detail != null) {
            for (int i = 0; i < detail.allPicUrls.length; i++) {
                TextView dot = new TextView(this);
                dot.setTextSize(20);
                ColorStateList colorStateList = getResources().getColorStateList(R.color.new_gray_3);
                if (i == 0) {
                    colorStateList = getResources().getColorStateList(R.color.new_red_1);
                }
                dot.setTextColor(colorStateList);
                dot.setText("●");
                dotLayout.addView(dot);
            }
            // Pictures are added to the adapter's items before setAdapter, so the pager has them
            // when it attaches. setCurrentItem(0) matches the red first dot.
            Collections.addAll(pagerAdapter.items, detail.allPicUrls);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
            titleView.setText(detail.title);
            // Price and unit are concatenated with no separator, so a price of 200 with per
            // "/hour" shows "200/hour".
            priceView.setText(detail.price + detail.per);
            ServiceLaw[] laws = detail.laws;
            if (laws != null && laws.length > 0) {
                // Both adapters are created in initViews, so these null checks only matter if
                // bindService runs before it.
                if (gridAdapter != null) {
                    gridAdapter.setLaws(laws);
                }
            }
            ServiceLawGroup[] groups = detail.lawGroups;
            if (groups != null && groups.length > 0) {
                if (listAdapter != null) {
                    listAdapter.setGroups(groups);
                }
            }
        }
    }

    /**
     * svcId stays null when the intent has no svc_id, and it is passed to DetailTask as is.
     */
    private void readSvcId() {
        Intent data = getIntent();
        if (data != null) {
            svcId = data.getStringExtra("svc_id");
        }
    }

    /**
     * The pager adapter is created here but attached only in bindService. The grid lives in the
     * header, which is added before setAdapter so that it appears above the groups.
     */
    private void initViews() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_svc_detail, null);
        pager = (CustomViewPager) headerView.findViewById(R.id.allpic_viewPager);
        pager.setOnPageChangeListener(new SvcDetailPageChangeListener(this));
        pagerAdapter = new ServicePagerAdapter(this);
        titleView = (TextView) headerView.findViewById(R.id.txt_title);
        priceView = (TextView) headerView.findViewById(R.id.txt_price);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
        gridView = (GridView) headerView.findViewById(R.id.gdv_svc_detail1);
        listView = (ListView) findViewById(R.id.listview_svc_detail2);
        backToTopButton = (ImageView) findViewById(R.id.img_back_to_top);

        setTitle(R.string.title_svc_detail);
        gridAdapter = new ServiceGridAdapter(this);
        listAdapter = new ServiceListAdapter(this);
        gridView.setAdapter(gridAdapter);
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);

        backToTopButton.setOnClickListener(clickListener);
    }


    /**
     * Built when the field initializers run, before onCreate, so initViews can attach it to the
     * back-to-top button.
     */
    private View.OnClickListener clickListener = new SvcDetailClickListener(this);

    /**
     * Without a network it shows the error state and sends nothing; otherwise it shows the loading
     * state and sends the request.
     */
    private void loadService() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
        }else {
            showLoading();
            DetailTask task = new DetailTask(this, svcId);
            SvcDetailDataListener dataListener = new SvcDetailDataListener(this);
            task.setResultListener(dataListener);
            task.execute();
        }

    }

    @Override
    public void loadContent() {
        loadService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // svcId and the views must exist before loadContent sends the request.
        readSvcId();
        setContentView(R.layout.activity_svc_detail);
        initViews();
        loadContent();

    }

}
