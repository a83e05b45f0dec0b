/*
 * Submits a real-name enrollment with name, ID number, op and tid, plus optional ID and
 * certificate photos, and parses the reply into a RealNameAuth. getParams adds the four fields and
 * signs d, r, a fixed salt, qid, idCard and op into c. getUploadFiles appends photos from the
 * lists given to setIdPics and setCertPics.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.RealNameAuth;
import com.ixtalix.photo.util.CommonUtil;

public class EnrollRequest extends ApiRequestTask{
	private String realName;
	private String idCard;
	private String op = "0";
	private String tid;
	private ArrayList idPics;
	private ArrayList certPics;
	public EnrollRequest(Context context, String realName, String idCard, String op, String tid) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.realName = realName;
		this.idCard = idCard;
		this.op = op;
		this.tid = tid;
	}

	@Override
	public Object parseResponse(String result) {
		return parseEnroll(result);
	}
	
	public void setCertPics(ArrayList certPics) {
		this.certPics = certPics;
	}
	
	/**
	 * Parses the full body, so null or unparsable input gives null.
	 */
	public RealNameAuth parseEnroll(String result){
		JSONObject obj = null;
		RealNameAuth realNameAuth = null;
		if(result != null){
			try {
				obj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(obj != null){
				realNameAuth = new RealNameAuth(obj);
			}
		}
		return realNameAuth;
		
	}
	

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("idcard", idCard);
		params.put("realname", realName);
		params.put("op", op);
		params.put("tid", tid);
		// The signature uses 0 when op is empty, while the op parameter itself carries the value
		// as given. An empty op is therefore sent empty but signed as 0.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(
						TextUtils.isEmpty((String) params.get("qid")) ? ""
								: (String) params.get("qid").toString())
				.append(TextUtils.isEmpty(idCard) ? "" : idCard)
				.append(TextUtils.isEmpty(op) ? "0" : op);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}
	
	public void setIdPics(ArrayList idPics) {
		this.idPics = idPics;
	}

	@Override
	public ArrayList getUploadFiles() {
		ArrayList files = super.getUploadFiles();
		// One ID photo is sent as idpic, and two or more as idpic0, idpic1 and so on. An empty or
		// unset list adds nothing.
		if (idPics != null) {
			if(idPics.size() == 1){
				ImageFile file = new ImageFile((String)idPics.get(0));
				file.setFormName("idpic");
				files.add(file);
			}else if (idPics.size() >= 1) {
				for (int i = 0; i < idPics.size(); i++) {
					ImageFile file = new ImageFile((String)idPics.get(i));
					file.setFormName("idpic" + i);// i is index of pic
					files.add(file);
				}
			}
		}
		// Certificate photos follow the same naming with the certpic prefix and are added after
		// all ID photos, so two of each give idpic0, idpic1, certpic0, certpic1.
		if (certPics != null) {
			if(certPics.size() == 1){
				ImageFile file = new ImageFile((String)certPics.get(0));
				file.setFormName("certpic");
				files.add(file);
			}else if (certPics.size() >= 1) {
				for (int i = 0; i < certPics.size(); i++) {
					ImageFile file = new ImageFile((String)certPics.get(i));
					file.setFormName("certpic" + i);// i is index of pic
					files.add(file);
				}
			}
		}
		return files;
	}
	@Override
	public String getApiPath() {
		return "baoming";
	}

}
