/*
 * Shows the signed-in user's profile (avatar, nickname, honour level, rank, exploit, pay, phone
 * and signature), read from UserInfoManager's cached user, and sends each row's tap to an editing
 * screen, a web page, or the phone and password screens. Views are looked up once in onCreate, and
 * onResume fills them again each time, so changes made on other screens show on return. Changing
 * the avatar runs as a chain: a bottom dialog, then a camera or pick result, then a crop result,
 * then a background thread that gets imagePath. uploadHead sends a file with fixed form fields,
 * and updateNickname signs its parameters before sending a GET request.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.login.BindPhoneActivity;
import com.app.micaihu.view.login.ChangePassActivity;
import com.app.micaihu.view.login.ChangePhoneActivity;
import com.app.utils.imageselector.view.ImageCropActivity;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.image.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户-个人中心
 */
public class UserInforActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * onActivityResult acts on this camera code only together with RESULT_OK and a non-empty
	 * photoPath.
	 */
	private static final int REQUEST_CODE_CAMERA = 0X43;

	// 头像布局
	private RelativeLayout headLayout;
	CircleImageView avatarView;// 头像
	/**
	 * Written in onSaveInstanceState and read back in onCreate, so the camera photo path survives
	 * the activity being recreated.
	 */
	String photoPath;
	/**
	 * Starts empty and is set by handleCropResult or handlePickResult just before a background
	 * task thread is started.
	 */
	String imagePath = "";// 待上传的图片路径
	/**
	 * Built on the first showHeadDialog call and reused for every later one.
	 */
	Dialog headDialog;// 头像选择对话框

	private RelativeLayout nicknameLayout;//昵称布局
	TextView nicknameView;//昵称

	private RelativeLayout levelLayout;//等级布局
	private TextView levelView;//用户荣誉等级

	private RelativeLayout rankLayout;//军衔布局
	private CustomImageView rankIconView;//军衔
	private TextView rankNameView;//军衔名称

	private TextView exploitView;//军功
	private TextView payView;//军饷

	private RelativeLayout phoneLayout;//手机号布局
	private TextView phoneView;//手机号

	private RelativeLayout resetPwdLayout;//重置密码

	private LinearLayout signatureLayout;//个性签名布局
	TextView signatureView;//个性签名

	private ViewTreeObserver layoutObserver;//布局界面变化监听器
	private final int REQUEST_CODE_SELECT_IMAGE = 67 + 36;
	private final int REQUEST_CODE_EDIT_INFO = 1 + 110;
	private final int REQUEST_CODE_CROP_RESULT = 53 + 69;

	/**
	 * Filled by refreshUserInfo and stays null until the cached user has a task; onResume and the
	 * phone row both check it first.
	 */
	UserInfor userInfor;
	private UserTask userTask;
	/**
	 * Goes up by one on each uploadHead call.
	 */
	private int uploadCount = 0;
	Handler handler = new UserInforHandler(this);
	/***********************
	 * override方法
	 *******************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore the camera path before the views are built, so a pending camera result still
		// finds it.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		// The order matters, because setListeners uses the fields that initViews fills and would
		// fail on null if run first.
		addContentLayout(R.layout.activity_userinfor);
		initViews();
		setListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}


	/**
	 * 设置界面数据
	 */
	private void refreshUserInfo() {

		if (null != UserInfoManager.getInstance().getUserInfo()) {
			// With no task it returns before touching any view, so userInfor and userTask keep
			// their earlier values, which start as null.
			if (null == UserInfoManager.getInstance().getUserInfo().getTask()) {
				return;
			}
			userInfor = UserInfoManager.getInstance().getUserInfo();
			userTask = userInfor.getTask();
			if(null != avatarView ) {
				ImageLoader.getInstance().loadImage(this, avatarView, userInfor.getHeadPic(),R.drawable.task_head_nologging_nor,R.drawable.task_head_nologging_nor);
			}


			if(null != nicknameView ){
				nicknameView.setText(userInfor.getNickName());
			}

			if(null != levelView ){
				levelView.setText(userTask.getLevel());
			}

			if(null != rankIconView ){
				ImageLoader.getInstance().displayImage(rankIconView,userTask.getRankIcon());
			}

			if(null != rankNameView ){
				rankNameView.setText(userTask.getRankName());
			}

			if(null !=exploitView ){
				exploitView.setText(userTask.getMilitaryExploit());
			}


			if(null != payView ){
				payView.setText(userTask.getMilitarPay());
			}

			if(null != signatureView){
				// An empty or null signature shows the placeholder string instead of blank text.
				signatureView.setText(TextUtils.isEmpty(userInfor.getSignature()) ?getResources().getString(R.string.user_signature_empty):userInfor.getSignature());
			}

			//布局完成后再处理签名的显示
			if(null != signatureView){
				signatureView.post(new GravityAdjuster(this));
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Refresh on every resume so edits made in EditorUserInfoActivity or the phone screens are
		// shown when the user comes back.
		refreshUserInfo();

		if(null == userInfor || null == userTask){
			return;
		}

		if(null == phoneView){
			return;
		}

		// For example, a bound flag with an empty mobile still goes to the else branch: it shows
		// the bind prompt in the theme colour and hides reset password.
		if(userTask.getMobileBind() == true && !TextUtils.isEmpty(userInfor.getMobile())){
			phoneView.setTextColor(getResources().getColor(R.color.userinfor_text_color));
			phoneView.setText(UserInfoManager.getInstance().getMaskedPhone());
			//仅绑定了手机号的情况下才会显示重置密码功能
			if(null != resetPwdLayout){
				resetPwdLayout.setVisibility(View.VISIBLE);
			}
		}else{
			phoneView.setTextColor(getResources().getColor(R.color.app_theme));
			phoneView.setText("绑定手机号");
			if(null != resetPwdLayout){
				resetPwdLayout.setVisibility(View.GONE);
			}
		}
	}

	/***************** 自定义初始化方法 ****************/
	//初始化界面
	private void initViews() {
		setTitle("个人中心");

		headLayout = (RelativeLayout) findViewById(R.id.rl_userhead);
		avatarView = (CircleImageView) findViewById(R.id.civ_userinfor_avater);//头像


		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);//昵称

		levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
		levelView = (TextView) findViewById(R.id.tv_level);//荣誉等级

		rankLayout = (RelativeLayout) findViewById(R.id.rl_rank);
		rankIconView = (CustomImageView) findViewById(R.id.civ_rankicon);//军衔图标
		rankNameView = (TextView) findViewById(R.id.tv_rankname);//军衔名称
		exploitView = (TextView) findViewById(R.id.tv_militaryexploit);//军功
		payView = (TextView) findViewById(R.id.tv_militarypay);//军饷

		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		phoneView = (TextView) findViewById(R.id.tv_phonenum);

		resetPwdLayout = (RelativeLayout) findViewById(R.id.rl_resetpwd);

		signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
		signatureView = (TextView) findViewById(R.id.tv_signaturestr);
	}

	//设置界面监听器
	private void setListeners() {
		// Every layout here must exist in activity_userinfor, because none of them is null-checked
		// before the listener is set.
		headLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		rankLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
	}

    /**
     * Handles the result of a nickname input dialog; this DialogManager is the one from the custom
     * dialog package, not the imported utils DialogManager.
     */
    private com.app.micaihu.custom.view.dialog.DialogManager.EditCallback resultCallback = new NicknameInputListener(this) ;
    
	/***************** 自定义初始化方法 ****************/

	/**
	 * 点击事件处理 方法
	 */
	@Override
	public void onClick(View v) {
		if (null == v) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_userhead://头像点击

			showHeadDialog();

			break;

		case R.id.rl_nickname://昵称点击

			intent = new Intent(this, EditorUserInfoActivity.class);
			// The editor gets a label and a type code, "1" for nickname and "2" for signature, the
			// same pair the signature row sends.
			intent.putExtra("parameter1", "昵称");
			intent.putExtra("parameter2", "1");

			startActivity(intent);
			break;
		case R.id.ll_signature:
			intent = new Intent(this, EditorUserInfoActivity.class);
			intent.putExtra("parameter1", "个性签名");
			intent.putExtra("parameter2", "2");
			startActivity(intent);
			break;
		// The level and rank rows open the same web page, with the current uid added to the
		// address.
		case R.id.rl_level:
		case R.id.rl_rank:
			//跳转等级
			UserInfoManager.getInstance().showOpenWebPage(this, "军衔等级","http://app.example/app/task/grade?uid="+UserInfoManager.getInstance().getUserInfo().getUid());
			break;
		case R.id.rl_phone:
			UserInfor userModel = UserInfoManager.getInstance().getUserInfo();
			if(null == userModel || null == userTask) {
				return ;
			}
			String loginType = userModel.getLoginType();
			boolean isPhoneBind = userTask.getMobileBind();
			if(TextUtils.isEmpty(loginType)) {
				return ;
			}
			// "3" always goes to change phone; "1" or "2" go there only when the phone is bound.
			// For example, "2" with no bound phone goes to BindPhoneActivity, and so does any
			// other type.
			if(TextUtils.equals(loginType,"3")
					|| (TextUtils.equals(loginType,"1") && isPhoneBind)
					|| (TextUtils.equals(loginType,"2") && isPhoneBind)) {
				// If that screen is already on the activity stack, nothing is started, so a double
				// tap cannot open two copies.
				if(ActivityStackManager.getInstance().hasActivity(ChangePhoneActivity.class)){
					return;
				}
				// 绑定了手机，去修改手机界面
				intent = new Intent(this, ChangePhoneActivity.class);
				// 0X01 equals 1, which onActivityResult answers with refreshLogin when the result
				// is -1, the value of RESULT_OK.
				startActivityForResult(intent, 0X01);
			}else {
				if(ActivityStackManager.getInstance().hasActivity(BindPhoneActivity.class)){
					return;
				}
				// 未绑定了手机，去绑定界面
				intent = new Intent(this, BindPhoneActivity.class);
				startActivityForResult(intent, 0X01);
			}
			break;
		case R.id.rl_resetpwd://跳转重置密码界面
			if(ActivityStackManager.getInstance().hasActivity(ChangePassActivity.class)){
				return;
			}
			intent = new Intent(this, ChangePassActivity.class);

			startActivityForResult(intent, 0X01);
			break;
		}
	}

	/**
	 * 显示上传头像界面
	 */
	public void showHeadDialog() {
		// Inflate and wire the dialog only once; later calls just show the cached instance.
		if (headDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_head1,
					null);
			TextView tv_top = ((TextView) view.findViewById(R.id.tv_top));
			TextView tv_bottom = ((TextView) view.findViewById(R.id.tv_bottom));
			TextView tv_apphead = ((TextView) view.findViewById(R.id.tv_apphead));
			TextView tv_cancel = ((TextView) view.findViewById(R.id.tv_cancel));
			// All four options share one listener, which tells them apart itself.
			AvatarClickListener listener = new AvatarClickListener(this);
			tv_top.setOnClickListener(listener);
			tv_bottom.setOnClickListener(listener);
			tv_apphead.setOnClickListener(listener);
			tv_cancel.setOnClickListener(listener);
			headDialog = new Dialog(this, R.style.CustomDialogStyle);
			headDialog.requestWindowFeature(10);
			headDialog.getWindow().setGravity(Gravity.BOTTOM);
			headDialog.setCanceledOnTouchOutside(true);
			headDialog.setContentView(view);
		}
		// Showing is skipped while the activity finishes, and any exception from show is printed
		// instead of crashing the screen.
		if (!isFinishing()) {
			try{
				headDialog.show();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 处理拍照、选图、裁剪及账号相关界面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner broadcast adds the new photo to the media store, and then the same file is
		// passed to the crop screen.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(photoPath)) {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				        Uri.fromFile(new File(photoPath))));
				ImageCropActivity.start(this, photoPath);
			}
		} else if(requestCode == 66 && resultCode == RESULT_OK && data != null) {
			handlePickResult(data);
		}
		else if (requestCode == 1 && resultCode == -1) {
			// 更新用户数据
			UserInfoManager.getInstance().refreshLogin(this);
		}else  if(requestCode == 69 && resultCode == RESULT_OK && data != null) {
			handleCropResult(data);
		}
	}

	private void handleCropResult(Intent data) {
		// A missing crop output shows a toast and starts no upload thread.
		imagePath = data.getStringExtra("outputPath");
		if (TextUtils.isEmpty(imagePath)) {
			ToastUtil.show("获取图片失败,请重新选择");
		} else {
			DialogManager.getInstance().showProgress(this, "正在提交");
			//新建线程处理图片
			new Thread(new SaveAvatarTask(UserInforActivity.this)).start();
		}
	}

	private void handlePickResult(Intent intent) {
		// path stays empty when the list is missing or empty or the cast throws; the progress
		// dialog and copy task still start with that value.
		String path = "";
		try {
			// 图片选择
			@SuppressWarnings("unchecked")
			ArrayList< String > result = (ArrayList< String > )intent.getSerializableExtra("outputList");
			if (result != null && result.size() > 0) {
				path = result.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DialogManager.getInstance().showProgress(UserInforActivity.this, "正在提交");
		// Set before the thread starts so the task sees the chosen path.
		imagePath = path;
		//新建线程处理图片
		new Thread(new SaveAvatarCopyTask(UserInforActivity.this)).start();
	}


	/**
	 * 上传头像文件
	 * @param file
	 */
	void uploadHead(File file) {
		// Counts each call before the request goes out.
		uploadCount++;
		HashMap<String, String> args = new HashMap<>();
		// These form fields go with the file in one upload request, and the callback also gets the
		// file.
		args.put("type", "1");//固定头像类型
		args.put("uid",UserInfoManager.getInstance().getUserInfo().getUid());
		args.put("filename","filename");
		args.put("timestamp",System.currentTimeMillis() + "");
		HttpClientManager.getInstance().uploadFile("http://api.example/user/upFile", file, args, new UploadHeadPicCallback(UserInforActivity.this,file));
	}/************************* 其他方法 *****************************************/


	/**
	 * 修改用户昵称
	 */
	void updateNickname(String nickname) {
		// Both values go in through putEncoded, and signing runs only after both are in the map.
		EncodedParamMap args = new EncodedParamMap();
		args.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
		args.putEncoded("nickname", nickname);
		RequestSigner.sign(args);
		// The response is parsed into the type given by UserInfoResultTypeToken, and the callback
		// also gets the requested nickname.
		requestGet("http://api.example/user/editNickname", new UserInfoResultTypeToken(UserInforActivity.this)
				.getType(), args, new UserNicknameCallback(UserInforActivity.this, nickname));
	}
}
