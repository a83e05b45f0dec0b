/*
 * Dialog that edits one field of a ShopInfo at a time and sends the edited object to the server.
 * showEditor picks the field (InfoType), shows the dialog and lets updateViews lay out only that
 * field's widgets. The OK button, or the sex and emotion radio listeners, then write into the
 * object and call submit, which dismisses the dialog and runs a ModifyProfileRequest. The avatar
 * goes through activity results: a capture or gallery pick, then a crop. Each step is started with
 * startActivityForResult on the context, which must be an Activity, and continues through
 * handleResult.
 */
package com.ixtalix.photo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ModifyProfileRequest;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The Class ChangeUserDialog.
 */
public class ChangeUserDialog extends Dialog implements View.OnClickListener {

    /**
     * 正在编辑的用户信息
     */
    ShopInfo user;

    /**
     * 临时变量，标识要修改什么信息
     */
    private InfoType mode;

    private TextView title;

    /**
     * 更改头像组件
     */
    private LinearLayout headLayout;

    /**
     * 拨打热线
     */
    private LinearLayout hotLineLayout;

    /**
     * 热线电话
     */
    private TextView hotLinePhone;

    /**
     * 昵称
     */
    private EditText nicknameInput;

    /**
     * 性别组件
     */
    private RadioGroup sexGroup;

    /**
     * 男.
     */
    private RadioButton boyButton;

    /**
     * The girl button.
     */
    private RadioButton girlButton;

    /**
     * 保密
     */
    private RadioButton secretButton;


    /**
     * 年龄 组件.
     */
    private DatePicker agePicker;

    /**
     * 感情组件
     */
    private RadioGroup emotionsGroup;

    /**
     * 个人简介组件.
     */
    private EditText descriptionInput;

    /**
     * 底部按钮组件.
     */
    private LinearLayout bottomLayout;
    /**
     * OK and cancel sit in bottomLayout, which updateViews hides for the avatar, sex and emotion
     * modes, where picking an option is itself the confirmation.
     */
    private Button okButton;
    private Button cancelButton;


    /**
     * 用户拍摄图片时存储图片的文件.
     */
    private File captureFile;

    /**
     * 裁剪之后头像图片的路径.
     */
    private String croppedPath;

    /**
     * 监听者集合.
     */
    static List<OnUserChangedListener> listeners = new ArrayList<OnUserChangedListener>();

    /**
     * 上下文.
     */
    Context context;

    /**
     * 初始化对话框.
     *
     * @param context the context
     */
    public ChangeUserDialog(Context context) {
        // The context is kept because the submit request needs it, and the capture, pick, crop and
        // result steps cast it to Activity.
        super(context, R.style.change_user_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_change_user);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // This must follow setContentView, since every findViewById in initViews looks in the
        // layout inflated here.
        initViews();
    }

    /**
     * 保存裁剪之后的图片.
     *
     * @param data 图片数据资源
     * @return 保存图片的路径
     */
    private String saveCroppedBitmap(Intent data) {
        // Returns null when the crop result has no extras. Otherwise the PNG is named after the
        // current time in milliseconds inside the public DCIM folder, so a time of 123456 gives
        // DCIM/123456.png, and that path is returned.
        String path = null;
        Bundle extras = data.getExtras();
        if (extras != null) {
            // cropImage sets return-data, so the cropped bitmap is expected in the extras under
            // the key data.
            Bitmap bitmap = extras.getParcelable("data");
            String dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath();
            String fileName = String.valueOf(System.currentTimeMillis())
                    + ".png";
            File dest = new File(dir, fileName);
            path = dest.getPath();
            CommonUtil.saveBitmapAsPng(bitmap, dir, fileName);
        }

        return path;
    }

    /**
     * 裁剪图片.
     *
     * @param uri     the uri
     * @param maxSize the max size
     */
    private void cropImage(Uri uri, int maxSize) {
        // Asks the camera app's crop action for a square crop of maxSize by maxSize pixels (160 by
        // 160 from handleResult) with the bitmap returned in the result; request code 2 routes the
        // answer to the crop branch of handleResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", maxSize);
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * 添加对象到集合中.
     *
     * @param listener 对象
     */
    public static void addListener(OnUserChangedListener listener) {
        // The list is static, so every dialog instance shares it; adding a listener that is
        // already present does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * 判断昵称是否合法.
     *
     * @param nickname 昵称
     * @return true, if successful
     */
    private boolean validateNickname(String nickname) {
        // Accepts lengths 2 to 10 inclusive. Each rejection shows its own toast and returns false:
        // one character gives the too-short toast, and eleven characters give the too-long one.
        boolean isValid = false;
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showLongResource(context, R.string.toast_nickname_empty);
        } else if (nickname.length() < 2) {
            ToastUtil.showLongResource(context,
                    R.string.toast_nickname_too_short);
        } else if (nickname.length() > 10) {
            ToastUtil.showLongResource(context,
                    R.string.toast_nickname_too_long);
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * 初始化相关组件.
     */
    private void initViews() {
        // Binds every widget once; only the avatar options and the OK and cancel buttons get this
        // dialog as click listener, while the radio groups get their listeners in updateViews.
        title = (TextView) findViewById(R.id.dialog_title);
        bottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom);

        // head
        headLayout = (LinearLayout) findViewById(R.id.head);
        TextView capture = (TextView) findViewById(R.id.capture);
        TextView photoAlbum = (TextView) findViewById(R.id.photoAlbum);
        TextView cancelChangeHead = (TextView) findViewById(R.id.canncelChangeHead);

        // hotline
        hotLineLayout = (LinearLayout) findViewById(R.id.hot_line);
        hotLinePhone = (TextView) findViewById(R.id.hot_line_phone);

        // nickname
        nicknameInput = (EditText) findViewById(R.id.nickname);

        // age
        agePicker = (DatePicker) findViewById(R.id.age);

        // sex
        sexGroup = (RadioGroup) findViewById(R.id.sex);
        boyButton = (RadioButton) findViewById(R.id.boy);
        girlButton = (RadioButton) findViewById(R.id.girl);
        secretButton = (RadioButton) findViewById(R.id.rbtn_secret);

        // emotions
        emotionsGroup = (RadioGroup) findViewById(R.id.emotions);

        // description
        descriptionInput = (EditText) findViewById(R.id.description);

        capture.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        cancelChangeHead.setOnClickListener(this);

        // Sets the starting date with no change listener; DatePicker months are zero-based, so 5
        // means June.
        agePicker.init(1990, 5, 15, null);

        // ok && cancel button
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.canncel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 集合中移除对象.
     *
     * @param listener 移除的对象
     */
    public static void removeListener(OnUserChangedListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 根据模式更新组件.
     */
    private void updateViews() {
        // Everything is hidden and the bottom bar and OK button are reset first, so nothing from
        // an earlier mode stays visible when the same dialog is reused.
        headLayout.setVisibility(View.GONE);
        hotLineLayout.setVisibility(View.GONE);
        nicknameInput.setVisibility(View.GONE);
        agePicker.setVisibility(View.GONE);
        sexGroup.setVisibility(View.GONE);
        emotionsGroup.setVisibility(View.GONE);
        descriptionInput.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        okButton.setText("确定");
        okButton.setTextColor(context.getResources().getColor(R.color.black_2));

        // mode must be set, and for the nickname, sex, emotion and description cases user must be
        // non-null; showEditor sets both before calling here.
        switch (mode) {
            case TYPE_HEAD:
                title.setText("编辑头像");
                headLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;

            case TYPE_NICKNAME:
                title.setText("编辑昵称");
                nicknameInput.setVisibility(View.VISIBLE);
                nicknameInput.setText(user.nickname);
                if (!TextUtils.isEmpty(user.nickname)) {
                    nicknameInput.setSelection(user.nickname.length());
                }
                break;

            case TYPE_AGE:
                title.setText("设置生日");
                agePicker.setVisibility(View.VISIBLE);
                break;

            case TYPE_SEX:
                title.setText("编辑性别");
                // The listener is detached while the current value is checked, because
                // SexCheckListener would otherwise treat that programmatic change as a choice and
                // dismiss and submit at once; it is attached again below.
                sexGroup.setOnCheckedChangeListener(null);
                sexGroup.setVisibility(View.VISIBLE);

                // Code 1 checks boy, 2 checks girl, and any other value checks the secret option.
                if (user.sex.equals("1")) {
                    boyButton.setChecked(true);
                } else if (user.sex.equals("2")) {
                    girlButton.setChecked(true);
                } else {
                    secretButton.setChecked(true);
                }

                bottomLayout.setVisibility(View.GONE);

                sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
                break;

            case TYPE_EMOTIONS:
                title.setText("编辑感情状况");
                // Detached for the same reason as in the sex case; a feel value other than the two
                // known texts checks the secret option.
                emotionsGroup.setOnCheckedChangeListener(null);
                if (user.feel.equals("单身")) {
                    RadioButton single = (RadioButton) emotionsGroup
                            .findViewById(R.id.single);
                    single.setChecked(true);
                } else if (user.feel.equals("恋爱中")) {
                    RadioButton love = (RadioButton) emotionsGroup
                            .findViewById(R.id.love);
                    love.setChecked(true);
                } else {
                    RadioButton secret = (RadioButton) emotionsGroup
                            .findViewById(R.id.secret);
                    secret.setChecked(true);
                }

                emotionsGroup.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.GONE);

                emotionsGroup
                        .setOnCheckedChangeListener(new EmotionCheckListener(
                                this));

                break;

            case TYPE_DESCRIPTION:
                title.setText("编辑简介");
                descriptionInput.setVisibility(View.VISIBLE);
                descriptionInput.setText(user.skills);
                if (!TextUtils.isEmpty(user.skills)) {
                    descriptionInput.setSelection(user.skills.length());
                }
                break;

            case TYPE_HOTLINE:
                title.setText("客服投诉电话");
                hotLineLayout.setVisibility(View.VISIBLE);
                // In this mode the OK button becomes a red call button.
                okButton.setText("拨打电话");
                okButton.setTextColor(context.getResources().getColor(R.color.red_2));
                break;
            default:

                break;
        }
    }

    /**
     * 拍摄图片.
     */
    private void captureImage() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo into DCIM under the current time in milliseconds.
        // captureFile keeps that file so handleResult can crop it when request code 0 returns.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
        captureFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 从相册中选择图片.
     */
    private void pickImage() {
        // handleResult answers request code 1 by cropping the image URI carried in the result
        // data.
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 提交修改后的用户信息到服务器.
     */
    final void submit() {
        // Dismisses first, so the dialog closes even when user is null and nothing is sent. The
        // avatar path is attached only after a crop has produced one, and EditInfoCallback
        // receives the outcome.
        dismiss();

        if (user != null) {
            ModifyProfileRequest request = new ModifyProfileRequest(context,
                    user);
            if (croppedPath != null) {
                request.setAvatarPath(croppedPath);
            }
            request.setRequestMode(BaseRequestTask.MODE_UPLOAD);
            request.setResultListener(new EditInfoCallback(this));
            request.execute();
        }

    }

    /**
     * Activity results go to the Activity and not to this dialog, so this flow continues only when
     * they are handed in here. Codes 0 and 1 lead to a crop, and code 2 saves the crop and
     * submits. Any result other than RESULT_OK is ignored entirely, including the setResult below.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    cropImage(Uri.fromFile(captureFile), 160);
                    break;

                case 1:
                    cropImage(data.getData(), 160);
                    break;

                case 2:
                    croppedPath = saveCroppedBitmap(data);
                    submit();
                    break;
                default:
                    break;
            }

            ((Activity) context).setResult(resultCode, data);
        }
    }

    /**
     * show comes first so that onCreate has bound the views before updateViews runs. Edits then go
     * to the object returned by user.clone(), not to the argument, and a null user leaves
     * this.user null.
     */
    public void showEditor(InfoType mode, ShopInfo user) {
        super.show();
        this.mode = mode;
        this.user = null;

        if (user != null) {
            this.user = (ShopInfo) user.clone();
        }

        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture:
                captureImage();
                break;
            case R.id.photoAlbum:
                pickImage();
                break;
            case R.id.canncelChangeHead:
                dismiss();
                break;
            case R.id.ok:
                // OK behaviour depends on mode; the avatar, sex and emotion modes hide the button,
                // and any mode without a case here does nothing.
                switch (mode) {
                    case TYPE_NICKNAME:
                        // The trimmed text is both validated and stored.
                        String nickName = nicknameInput.getText().toString().trim();
                        if (validateNickname(nickName)) {
                            dismiss();
                            user.nickname = nickName;
                            submit();
                        }
                        break;

                    case TYPE_AGE:
                        dismiss();
                        // The age is the current calendar year minus the picked year, and the
                        // month and day are ignored: in year N, picking 1990 stores N minus 1990
                        // as a string.
                        user.age = "" + (Calendar.getInstance().get(Calendar.YEAR) -
                                agePicker.getYear());
                        submit();
                        break;
                    case TYPE_DESCRIPTION:
                        // Blank means empty after trimming, but the untrimmed input is what gets
                        // stored; return leaves the dialog open for another try.
                        if (descriptionInput.getText() == null
                                || descriptionInput.getText().toString().trim().equals("")) {

                            Toast.makeText(context, "简介不能为空", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        } else {
                            dismiss();
                            user.skills = descriptionInput.getText().toString();
                            submit();
                        }
                        break;
                    case TYPE_HOTLINE:
                        dismiss();
                        // The number is read from the view's tag rather than its shown text. The
                        // dialog is already closed at this point, and an empty number dials
                        // nothing.
                        String phoneStr = hotLinePhone.getTag().toString().trim();

                        if (!TextUtils.isEmpty(phoneStr)) {
                            CommonUtil.callPhone(context, phoneStr);

                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.canncel:
                dismiss();
                break;

            default:
                break;
        }
    }

}
