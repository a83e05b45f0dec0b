package com.ixtalix.photo.activity;

import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.model.UserProfile;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.util.FavoriteManager;

class FavoriteCallback implements ResultListener {

	final ShopHomeActivity2 activity;

	final String operation;

	FavoriteCallback(ShopHomeActivity2 activity, String operation) {
		this.activity = activity;
		this.operation = operation;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		// Refresh state and network views are reset before any result handling.
		this.activity.listView.onRefreshComplete();
		this.activity.hideNetworkViews();

		if (result == null) {
			Toast.makeText(this.activity, R.string.favorit_op_fail, Toast.LENGTH_SHORT).show();

			return;
		}

		BaseResponse res = (BaseResponse)result;
		if (res.errorCode == 0) {
			// Operation "0" marks an add, so isCollect becomes "1"; any other operation is a cancel
			// and it becomes "0".
			if (this.operation.equals("0")) {
				//提示
				Toast.makeText(this.activity, R.string.favorit_op_success, Toast.LENGTH_SHORT).show();

				this.activity.profile.isCollect = "1";
			} else {
				//提示
				Toast.makeText(this.activity, R.string.favorit_cancel_ok, Toast.LENGTH_SHORT).show();

				this.activity.profile.isCollect = "0";
			}

			// Runs after both add and cancel, copying the shop profile under this activity's qid
			// along with whether it is now followed.
			UserProfile user = new UserProfile();
			user.qid = this.activity.qid;
			user.headPic = this.activity.profile.headPic;
			user.identifyUrls = this.activity.profile.identifyUrls;
			user.nickname = this.activity.profile.nickname;
			user.sex = String.valueOf(this.activity.profile.sex);
			FavoriteManager.getInstance().addFavorite(user, "1".equals(this.activity.profile.isCollect));
		} else {
			// A non-zero errorCode shows the server's own message.
			Toast.makeText(this.activity, res.errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
