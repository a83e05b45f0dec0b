/*
 * A first-time registration form with name, ID number, two picture lists chosen through
 * ImageFolderChoiseActivity, and an agreement checkbox. Commit validates the input and sends an
 * EnrollRequest with type "1". RegShopCallback reports the result and, on success, calls the
 * listener set through setOnCommitDataListener. The host has to call onActivityResult, and the
 * context must be a RegShopActivity.
 */
package com.ixtalix.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.RegShopActivity;
import com.ixtalix.photo.activity.WebViewActivity;
import com.ixtalix.photo.choisepic.ImageFolderChoiseActivity;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.EnrollRequest;
import com.ixtalix.photo.util.CommonUtil;

import java.util.ArrayList;

public class RegShopView extends BaseLayout implements View.OnClickListener {

	Context context;
	private EditText nameEdit;
	private EditText certificateNumEdit;
	private TextView certificatePicView;
	private TextView licensePicView;
	private CheckBox agreeCheck;

	/**
	 * These lists stay null until the picker returns a list, and each return swaps in a new one;
	 * validateInput's null check covers the case where nothing has been chosen.
	 */
	private ArrayList certificatePics;
	private ArrayList licensePics;
	CommitDataListener commitListener;
	
	public RegShopView(Context context) {
		super(context);
		initViews(context);
	}

	public RegShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_reg_shop, this);
		nameEdit=(EditText) findViewById(R.id.name);
		certificateNumEdit=(EditText) findViewById(R.id.certificate_num);
		certificatePicView=(TextView) findViewById(R.id.certificate_pic_choose);
		licensePicView=(TextView) findViewById(R.id.license_pic_choose);
		agreeCheck=(CheckBox) findViewById(R.id.agree);
		TextView agreementView=(TextView) findViewById(R.id.agreement);
		Button commitButton=(Button) findViewById(R.id.commit);
		certificatePicView.setOnClickListener(this);
		licensePicView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	
	/**
	 * Checks the name, then the ID number, then certificatePics, then the agreement checkbox, and
	 * stops at the first failure with a toast. License pictures are optional.
	 */
	private boolean validateInput(){
		if(nameEdit.getText()==null||nameEdit.getText().toString().trim().equals("")){
			CommonUtil.showCenteredToast(context, "姓名不能为空");
			return false;
		}
		
		if(certificateNumEdit.getText()==null||certificateNumEdit.getText().toString().trim().equals("")){
			CommonUtil.showCenteredToast(context, "身份证号不能为空");
			return false;
		}
		
		if(certificatePics==null||certificatePics.size()<=0){
			CommonUtil.showCenteredToast(context, "证件照片不能为空");
			return false;
		}
		
		if(!agreeCheck.isChecked()){
			CommonUtil.showCenteredToast(context, "请同意用户协议");
			return false;
		}
		return true;
	}
	
	/**
	 * Both picture lists go into the request as they are, so licensePics is still null if no
	 * license picture was picked.
	 */
	private void submit() {
		EnrollRequest request=new EnrollRequest(context, 
				nameEdit.getText().toString(), 
				certificateNumEdit.getText().toString(), 
				"1",
				((RegShopActivity)context).getTid());
		request.setRequestMode(BaseRequestTask.MODE_UPLOAD);
		request.setCertPics(licensePics);
		request.setIdPics(certificatePics);
		request.setResultListener(new RegShopCallback(this));
		request.execute();
	}
	
	/**
	 * Routes results the same way as RegShopChangeView, with two differences. Each result builds a
	 * new list instead of clearing the old one. An empty list shows icon_setting_arrow rather than
	 * pic_no_select.
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(data!=null){
			if(data.getStringExtra("from")!=null && data.getStringExtra("from").equals(ImageFolderChoiseActivity.class.getName()))
				((Activity)context).startActivityForResult(data, requestCode);
			else{
					ArrayList<String> list;
					switch(requestCode){
					case 0:
						list=data.getStringArrayListExtra("files");
						if(list!=null){
							certificatePics=new ArrayList();
							certificatePics.addAll(list);
							if(certificatePics.size()>0)
								certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_selected), null);
							else
								certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.icon_setting_arrow), null);
						}
						break;
					case 2:
						list=data.getStringArrayListExtra("files");
						if(list!=null){
							licensePics=new ArrayList();
							licensePics.addAll(list);
							if(licensePics.size()>0)
								licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_selected), null);
							else
								licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.icon_setting_arrow), null);
						}
						break;
					}
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.certificate_pic_choose:
			Intent intent=new Intent(context,ImageFolderChoiseActivity.class);
			intent.putExtra("REQUEST_CODE", 0);
			((Activity)context).startActivityForResult(intent, 0);
			break;
		case R.id.license_pic_choose:
			intent=new Intent(context,ImageFolderChoiseActivity.class);
			intent.putExtra("REQUEST_CODE", 2);
			((Activity)context).startActivityForResult(intent, 2);
			break;
		// Opens the agreement page in WebViewActivity, passing from=3 along with its URL.
		case R.id.agreement:
			intent=new Intent(context,WebViewActivity.class);
			intent.putExtra("from", 3);
			intent.putExtra("url","http://www.agreements.example/agreement/businesswap");
			context.startActivity(intent);
			break;
		case R.id.commit:
			if(!validateInput())
				return;
			if(!agreeCheck.isChecked()){
				CommonUtil.showCenteredToast(context, "请同意协议");
				return;
			}
			
			submit();
			break;
		}
		
	}

	/**
	 * Only one listener is kept, and a later call replaces it. With no listener, a successful
	 * submit only shows the toast.
	 */
	public void setOnCommitDataListener(CommitDataListener l) {
		commitListener=l;
	}

}
