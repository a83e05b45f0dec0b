/*
 * Routes clicks from the contact page rows: copy rows put a fixed string resource on the clipboard
 * and show a toast, the hotline row opens the owner's dialog, and the phone row starts a call
 * through CommonUtil. It reads the context and dialog from the ContactView that created it.
 */
package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.ToastUtil;

class ContactClickListener implements View.OnClickListener {

    final ContactView owner;

    ContactClickListener(ContactView contactView) {
        owner = contactView;
    }

    @Override
    public void onClick(View v) {
        // Each row and its copy text share one case, so tapping either does the same thing; ids
        // not listed match no case and do nothing.
        switch (v.getId()) {
            case R.id.llt_join_us:
            case R.id.txt_copy_qq:
                CommonUtil.copyToClipboard(owner.context, owner.context.getString(R.string.laipai_qq));
                ToastUtil.showShortResource(owner.context, R.string.toast_copy_qq_success);
                break;

            case R.id.llt_hotline:
                // The guard keeps repeated taps from calling show on a dialog that is already
                // visible.
                if (!owner.hotlineDialog.isShowing()) {
                    owner.hotlineDialog.show();
                }
                break;

            case R.id.llt_contact_weixin:
            case R.id.txt_copy_weixin:
                CommonUtil.copyToClipboard(owner.context, owner.context.getString(R.string.laipai_weixin));
                ToastUtil.showShortResource(owner.context, R.string.toast_copy_weixin_success);
                break;

            case R.id.llt_contact_weibo:
            case R.id.txt_copy_weibo:
                CommonUtil.copyToClipboard(owner.context, owner.context.getString(R.string.laipai_weibo));
                ToastUtil.showShortResource(owner.context, R.string.toast_copy_weibo_success);
                break;

            case R.id.llt_phone:
                CommonUtil.callPhone(owner.context, owner.context.getString(R.string.user_tel_num));
                break;
        }
    }
}
