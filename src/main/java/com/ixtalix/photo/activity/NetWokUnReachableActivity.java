/*
 * Base for screens that lay a loading or network-error overlay over their content. After either
 * setContentView, initNetworkViews looks up the overlay views in the new layout. showLoading,
 * showNetworkError and hideNetworkViews then switch between the loading, error and hidden states,
 * skipping any overlay view the layout lacks. Subclasses supply loadContent, and the retry
 * listener on the unreachable layout is bound to this activity.
 */
package com.ixtalix.photo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;

/**
 * 定义了当网络不可用、网络加载、网络正常情况时 显示相应的View和提示信息
 * 
 * 
 */
public abstract class NetWokUnReachableActivity extends BaseActivity{
	
	private LinearLayout unreachableLayout = null;
	private LinearLayout loadingLayout = null;
	private FrameLayout noNetworkLayout = null;
	private ImageView errorImage;
	private TextView errorMsg;

	public abstract void loadContent();
	
	private void initNetworkViews(){
		// Each view is looked up only while its field is null, so a second setContentView keeps
		// the views found the first time. The layout must contain the unreachable view, because a
		// listener is set on it directly.
		if(unreachableLayout==null){
			unreachableLayout = (LinearLayout) findViewById(R.id.network_unreachable_layout);
			unreachableLayout.setOnClickListener(new NetUnreachableRetryListener(this));
		}
		
		if(loadingLayout==null){
			loadingLayout = (LinearLayout) findViewById(R.id.network_loading_layout);
		}
		
		if(noNetworkLayout==null){
			noNetworkLayout = (FrameLayout) findViewById(R.id.channelNoNetworkLayout);
		}
		
		if(errorImage==null){
			errorImage = (ImageView) findViewById(R.id.error_image);
		}
		if(errorMsg==null){
			errorMsg = (TextView) findViewById(R.id.error_msg);
		}
	}
	
	
	public void showLoading() {
		if(noNetworkLayout!=null)
			noNetworkLayout.setVisibility(View.VISIBLE);
		if(loadingLayout!=null)
			loadingLayout.setVisibility(View.VISIBLE);
		if(unreachableLayout!=null)
			unreachableLayout.setVisibility(View.GONE);
	}

	public void hideNetworkViews() {
		if(noNetworkLayout!=null)
			noNetworkLayout.setVisibility(View.GONE);
		if(loadingLayout!=null)
			loadingLayout.setVisibility(View.GONE);
		if(unreachableLayout!=null)
			unreachableLayout.setVisibility(View.GONE);
	}
	
	public void showNetworkError(){
		if(noNetworkLayout!=null)
			noNetworkLayout.setVisibility(View.VISIBLE);
		if(loadingLayout!=null)
			loadingLayout.setVisibility(View.GONE);
		if(unreachableLayout!=null){
			unreachableLayout.setVisibility(View.VISIBLE);
			// errorImage and errorMsg are used without checks whenever the unreachable layout
			// exists. The message is cleared, leaving only the image.
			errorImage.setImageResource(R.drawable.net_exception);
			errorMsg.setText("");
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The overlay lookup runs after the superclass has set the content and built the title
		// bar, because the views must already be in the window.
		initNetworkViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initNetworkViews();
	}
}
