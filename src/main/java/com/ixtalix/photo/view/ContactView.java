/*
 * Inflates the contact layout into itself, finds its clickable rows and copy texts, and hands each
 * of them the same ContactClickListener. It also builds the hotline dialog up front, which the
 * listener reads through the package-private hotlineDialog and context fields. The lifecycle
 * callbacks from BaseStoryView are empty here, as this page has nothing to load or refresh.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;

public class ContactView extends BaseStoryView {

    private LinearLayout joinUsLayout;
    private TextView qqCopyText;
    private LinearLayout hotlineLayout;
    private LinearLayout weixinLayout;
    private TextView weixinCopyText;
    private LinearLayout weiboLayout;
    private TextView weiboCopyText;
    private LinearLayout phoneLayout;

    /**
     * Created with this during field initialization, before the constructor body runs; that works
     * because the listener only stores the reference and reads the fields later, at click time.
     */
    private View.OnClickListener clickListener = new ContactClickListener(this);
    CallHotlineDialog hotlineDialog;
    Context context;

    public ContactView(Context context) {
        this(context, null);
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_contact, this);
        // initViews must follow inflate, since findViewById only finds the children once the
        // layout has been inflated into this view.
        initViews();
    }

    private void initViews() {
        joinUsLayout = (LinearLayout) findViewById(R.id.llt_join_us);
        qqCopyText = (TextView) findViewById(R.id.txt_copy_qq);
        hotlineLayout = (LinearLayout) findViewById(R.id.llt_hotline);
        weixinLayout = (LinearLayout) findViewById(R.id.llt_contact_weixin);
        weixinCopyText = (TextView) findViewById(R.id.txt_copy_weixin);
        weiboLayout = (LinearLayout) findViewById(R.id.llt_contact_weibo);
        weiboCopyText = (TextView) findViewById(R.id.txt_copy_weibo);
        phoneLayout = (LinearLayout) findViewById(R.id.llt_phone);
        hotlineDialog = new CallHotlineDialog(context);
        joinUsLayout.setOnClickListener(clickListener);
        qqCopyText.setOnClickListener(clickListener);
        hotlineLayout.setOnClickListener(clickListener);
        weixinLayout.setOnClickListener(clickListener);
        weixinCopyText.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        weiboCopyText.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCreate() {

    }
}
