/*
 * Shows a two-button dialog in the custom_dialog style unless another theme is given. Both buttons
 * share one ConfirmButtonListener that holds this dialog. The hotline number is read from string
 * resources after the views are built.
 */
package com.ixtalix.photo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixtalix.photo.R;

public class CallHotlineDialog extends Dialog {
	
	private Button okButton;
	private Button cancelButton;
	Context context;
	String hotline;
	
	public CallHotlineDialog(Context context) {
		this(context, R.style.custom_dialog);
	}

	public CallHotlineDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		initViews();
		loadHotline();
	}
	
	private void loadHotline() {
		hotline=context.getString(R.string.user_tel_num);
	}

	private void initViews(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_hotline, null);
		this.setContentView(view);
		okButton=(Button) view.findViewById(R.id.btn_ok);
		cancelButton=(Button) view.findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run right after super() and before the rest of the constructor, so this
	 * listener already exists when initViews attaches it to both buttons.
	 */
	private View.OnClickListener clickListener= new ConfirmButtonListener(this);
}
