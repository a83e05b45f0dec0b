/*
 * Lets the user view and resubmit real-name registration data. setShopData fills the status list,
 * the fields and the picture markers from a RealNameAuth, then sets the edit state. The commit
 * button switches from viewing to editing and, while editing, validates and sends an EnrollRequest
 * with type "2". Pictures come from ImageFolderChoiseActivity under request codes 0
 * (certificatePics) and 2 (licensePics), through onActivityResult, which is not a View callback
 * and has to be called by the host. submit casts the context to RegShopActivity.
 */
package com.ixtalix.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.RegShopActivity;
import com.ixtalix.photo.adapter.StatusAdapter;
import com.ixtalix.photo.choisepic.ImageFolderChoiseActivity;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.EnrollRequest;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.CommonUtil;

import java.util.ArrayList;

public class RegShopChangeView extends BaseLayout implements View.OnClickListener {

	Context context;
	private CustomListView statusListView;
	private StatusAdapter statusAdapter;
	
	private EditText nameEdit;
	private EditText certificateNumEdit;
	private TextView certificatePicView;
	private TextView licensePicView;
	private TextView accountView;

	private Button commitButton;
	private LinearLayout commitLayout;
	
	/**
	 * Both lists are created once and only cleared and refilled afterwards; they hold either local
	 * paths from the picker or the single picture string from setShopData.
	 */
	private ArrayList certificatePics= new ArrayList();
	private ArrayList licensePics= new ArrayList();
	/**
	 * Starts as true, so the first updateEditState call from setShopData flips it to false and the
	 * loaded data is shown read-only.
	 */
	private boolean editable = true;
	/**
	 * Holds the data from the last setShopData call or server response; updateEditState reads its
	 * status, so it must be set before that call.
	 */
	RealNameAuth shop;
	
	public RegShopChangeView(Context context) {
		super(context);
		initViews(context);
	}

	public RegShopChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_reg_shop_change, this);
		statusListView = (CustomListView)findViewById(R.id.listView1);
		statusAdapter = new StatusAdapter(this.context);
		statusListView.setAdapter(statusAdapter);
		
		accountView = (TextView)findViewById(R.id.account);
		nameEdit=(EditText) findViewById(R.id.name);
		certificateNumEdit=(EditText) findViewById(R.id.certificate_num);
		certificatePicView=(TextView) findViewById(R.id.certificate_pic_choose);
		licensePicView=(TextView) findViewById(R.id.license_pic_choose);
		commitButton=(Button) findViewById(R.id.commit);
		commitLayout=(LinearLayout) findViewById(R.id.commit_layout);
		certificatePicView.setOnClickListener(this);
		licensePicView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		String accountString = String.format(context.getString(R.string.login_account),AccountManager.getInstance().getAccount(context).getSecMobile());
		accountView.setText(accountString);
	}

	
	/**
	 * Checks the name, then the ID number, then certificatePics, and stops at the first failure
	 * with a toast. Text made only of spaces counts as empty, and license pictures are optional.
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
		
		return true;
	}
	
	/**
	 * The tid comes from the context cast to RegShopActivity, so this view only works inside that
	 * activity.
	 */
	private void submit() {
		EnrollRequest request=new EnrollRequest(context, 
				nameEdit.getText().toString(), 
				certificateNumEdit.getText().toString(), 
				"2",
				((RegShopActivity)context).getTid());
		request.setRequestMode(BaseRequestTask.MODE_UPLOAD);
		// Only upload pictures that are local files, not already uploaded ones
		if(licensePics!=null && licensePics.size()>0 && !((String)licensePics.get(0)).startsWith("http://"))
			request.setCertPics(licensePics);
		if(certificatePics!=null && certificatePics.size()>0 && !((String)certificatePics.get(0)).startsWith("http://"))
			request.setIdPics(certificatePics);
		
		
		request.setResultListener(new RegShopChangeCallback(this));
		request.execute();
	}
	
	/**
	 * Worked trace: if status is "2", the commit button is hidden and the fields are locked.
	 * Otherwise editable flips: true→false on the first call from setShopData (the button reads
	 * the edit label), and false→true when commit is tapped in view mode (the button reads the
	 * resubmit label).
	 */
	private void updateEditState() {
		if(shop.status.equals("2")){
			commitButton.setVisibility(View.GONE);
			editable=false;
		}else{
			commitButton.setVisibility(View.VISIBLE);
			editable=!editable;
		}
			
		nameEdit.setEnabled(editable);
		nameEdit.setSelection(nameEdit.getText().toString().length());
		certificateNumEdit.setEnabled(editable);
		certificateNumEdit.setSelection(certificateNumEdit.getText().toString().length());
		certificatePicView.setEnabled(editable);
		licensePicView.setEnabled(editable);
		commitButton.setText(editable?"重新提交":"修改资料");
	}
	
	/**
	 * An intent marked as coming from ImageFolderChoiseActivity is started again with the same
	 * request code. Otherwise its "files" list replaces the pictures for code 0 or 2. A missing
	 * list keeps the old selection, and an empty list clears it and shows the unselected marker.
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
							certificatePics.clear();
							certificatePics.addAll(list);
							if(certificatePics.size()>0){
								certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_selected), null);
							}else{
								certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_no_select), null);
							}
						}
						break;
					case 2:
						list=data.getStringArrayListExtra("files");
						if(list!=null){
							licensePics.clear();
							licensePics.addAll(list);
							if(licensePics.size()>0){
								licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_selected), null);
							}else{
								licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
										getResources().getDrawable(R.drawable.pic_no_select), null);
							}
						}
						break;
					}
			}
		}
	}

	/**
	 * The status items are replaced with msgList. An idPic or certPic that is null, the text
	 * "null" or empty counts as no picture, and the old list contents are then kept. Any other
	 * value becomes the list's only entry.
	 */
	public void setShopData(RealNameAuth shop) {
		this.shop=shop;
		statusAdapter.clear();
		statusAdapter.addItems(shop.msgList);
		
		QihooAccount account=AccountManager.getInstance().getAccount(context);
		if(account!=null){
			accountView.setText("登录账号:"+account.getAccount());
		}
		nameEdit.setText(shop.realName);
		certificateNumEdit.setText(shop.idCard);
		if(shop.idPic==null||shop.idPic.equals("null")||shop.idPic.equals("")){
			certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_no_select), null);						
		}else{
			certificatePics.clear();
			certificatePics.add(shop.idPic);
			certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_selected), null);
		}
		if(shop.certPic==null||shop.certPic.equals("null")||shop.certPic.equals("")){
			licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_no_select), null);						
		}else{
			licensePics.clear();
			licensePics.add(shop.certPic);
			licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_selected), null);
		}
		// This must come last: it reads the new shop.status and puts the cursor at the end of the
		// text set above.
		updateEditState();
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View v) {
		// Each picture row starts the picker with the same code in the REQUEST_CODE extra and as
		// the request code, so the result can be routed by code. Commit validates and submits only
		// while editable; in view mode it switches to editing.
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
		case R.id.commit:
			if(editable){
				if(!validateInput())
					return;
				
				submit();
			}else{
				updateEditState();
			}
			break;
		}
		
	}

}
