/*
 * Collects photos of the front and back of an ID card and uploads them. Tapping either card area
 * opens a bottom popup that offers camera or gallery. The chosen image is compressed with Luban,
 * shown in its ImageView and kept as a Base64 string. Next checks that both sides are present,
 * then either uploads through ShopRepository or moves AuthActivity to step 3 if nothing changed.
 * UPLOAD_CARD and STORE MessageEvents arrive on the main thread; STORE fills in images already
 * stored on the server unless the user has picked new ones.
 */
package com.ixsadex.shop.fragment.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.util.BitmapUtils;
import com.ixsadex.base.util.FileUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.activity.AuthActivity;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.StoreResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.fragment.BaseFragment;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 证件正反面照片
 */
@EventBusEnabled
public class CardFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Camera codes are 0 (back) and 1 (front). Adding 2 gives the matching gallery code, so back
	 * gallery is 2 and front gallery is 3, and showPhotoPopup relies on that offset.
	 */
	private static final int REQUEST_BACK_FROM_CAMERA = 0;
	private static final int REQUEST_BACK_FROM_GALLERY = REQUEST_BACK_FROM_CAMERA + 2;
	private static final int REQUEST_FRONT_FROM_CAMERA = 1;
	private static final int REQUEST_FRONT_FROM_GALLERY = REQUEST_FRONT_FROM_CAMERA + 2;

	@BindView(R.id.btnNext)
	public Button btnNext;
	@BindView(R.id.imvPositive)
	public ImageView imvPositive;
	@BindView(R.id.imvReverse)
	public ImageView imvReverse;

	private Uri photoUri;
	private PopupWindow popupWindow;

	/**
	 * Base64 of the compressed photos, or a marker once the server already holds both sides. An
	 * empty value means that side is still missing.
	 */
	private String positiveImage, reverseImage;
	/**
	 * Set after a new photo is compressed and cleared after a successful upload. While it is true,
	 * Next uploads and STORE results leave the previews alone.
	 */
	private boolean imageChanged;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_auth_card;
	}

	@Override
	protected void initView() {
		// The loaded store comes back later as a STORE event in onEvent.
		ShopRepository.getInstance().loadStore();
	}


	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary).init();
	}

	private void pickImage(int requestCode) {
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,requestCode);
	}

	private void captureImage(int requestCode) {
		// The same temp.jpg in the external cache is reused for every capture. photoUri is kept so
		// onActivityResult can find the file the camera wrote.
		File file = new File(getContext().getExternalCacheDir(), "temp.jpg");
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		photoUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Luban.Builder compressBuilder;
		// Each accepted result builds a Luban job whose output goes to the external cache.
		// Cancelled results and unknown request codes return before anything is compressed.
		switch (requestCode) {
			case REQUEST_BACK_FROM_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					// Camera results read from photoUri because the camera writes to EXTRA_OUTPUT;
					// the gallery cases read data.getData() instead.
					compressBuilder = Luban.with(getContext()).load(FileUtils.getFileFromUri(photoUri, getContext()))
							.ignoreBy(100).setTargetDir(getContext().getExternalCacheDir().getAbsolutePath());
				} else {
					return;
				}
				break;
			case REQUEST_BACK_FROM_GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					compressBuilder = Luban.with(getContext())
							.load(FileUtils.getFileFromUri(data.getData(), getContext()))
							.ignoreBy(100).setTargetDir(getContext().getExternalCacheDir().getAbsolutePath());
				} else {
					return;
				}
				break;
			case REQUEST_FRONT_FROM_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					compressBuilder = Luban.with(getContext()).load(FileUtils.getFileFromUri(photoUri, getContext()))
							.ignoreBy(100).setTargetDir(getContext().getExternalCacheDir().getAbsolutePath());
				} else {
					return;
				}
				break;
			case REQUEST_FRONT_FROM_GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					compressBuilder = Luban.with(getContext())
							.load(FileUtils.getFileFromUri(data.getData(), getContext()))
							.ignoreBy(100).setTargetDir(getContext().getExternalCacheDir().getAbsolutePath());
				} else {
					return;
				}
				break;
			default:
				return;
		}
		// The anonymous listener captures requestCode, so onSuccess knows which side the
		// compressed file belongs to.
		compressBuilder.setCompressListener(new OnCompressListener() {
			@Override
			public void onStart() {
				showLoading(R.string.pro_common_compression);
			}

			@Override
			public void onSuccess(File file) {
				hideLoading();
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				// The decoded bitmap is turned back into bytes and stored as a single-line NO_WRAP
				// Base64 string for the upload request.
				byte[] bytes = BitmapUtils.bitmapToBytes(bitmap);
				switch (requestCode) {
					// Codes 0 and 2 fill the back (reverse) image, and codes 1 and 3 fill the
					// front (positive) image.
					case REQUEST_BACK_FROM_CAMERA:
						reverseImage= Base64.encodeToString(bytes, Base64.NO_WRAP);
						imvReverse.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(getContext()).load(bitmap).into(imvReverse);
						break;
					case REQUEST_BACK_FROM_GALLERY:
						reverseImage= Base64.encodeToString(bytes, Base64.NO_WRAP);
						imvReverse.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(getContext()).load(bitmap).into(imvReverse);
						break;
					case REQUEST_FRONT_FROM_CAMERA:
						positiveImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
						imvPositive.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(getContext()).load(bitmap).into(imvPositive);
						break;
					case REQUEST_FRONT_FROM_GALLERY:
						positiveImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
						imvPositive.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(getContext()).load(bitmap).into(imvPositive);
						break;
				}
				// Marks a pending upload, so Next will upload and a later STORE event will not
				// replace the new preview.
				imageChanged = true;
			}

			@Override
			public void onError(Throwable error) {
				error.printStackTrace();
				hideLoading();
				showToastRes(R.string.err_common_compression);
			}


		}).launch();
	}

	@Override
	@OnClick({R.id.btnBack, R.id.btnNext, R.id.layoutCardPositive, R.id.layoutCardReverse})
	public void onClick(View view) {
		// Also handles the three popup buttons, which showPhotoPopup registers directly rather
		// than through OnClick.
		AuthActivity activity = (AuthActivity) getActivity();
		switch (view.getId()) {
			case R.id.btnTakingPicture:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// The tag holds the camera code set by showPhotoPopup, for example 0 after tapping
				// the back card area.
				captureImage((int) view.getTag());
				break;
			case R.id.btnSelectPhoto:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// This tag is the camera code plus 2, for example 2 for the back side, which
				// onActivityResult treats as a gallery result.
				pickImage((int) view.getTag());
				break;
			case R.id.btnCancel:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case R.id.layoutCardReverse:
				showPhotoPopup(REQUEST_BACK_FROM_CAMERA);
				break;
			case R.id.layoutCardPositive:
				showPhotoPopup(REQUEST_FRONT_FROM_CAMERA);
				break;
			case R.id.btnBack:
				if (activity != null) {
					// Moves AuthActivity back to the step at index 1.
					activity.showFragment(1);
				}
				break;
			case R.id.btnNext:
				if (activity != null) {
					MessageDialogBuilder builder;
					// The front is checked before the back, so when both are missing only the
					// front message appears.
					if (TextUtils.isEmpty(positiveImage)) {
						builder = new MessageDialogBuilder(getContext());
						builder.setMessage(R.string.err_no_select_positive_card)
								.setPositiveButton(R.string.def_txt_ok, null)
								.create().show();
						return;
					}
					if (TextUtils.isEmpty(reverseImage)) {
						builder = new MessageDialogBuilder(getContext());
						builder.setMessage(R.string.err_no_select_reverse_card)
								.setPositiveButton(R.string.def_txt_ok, null)
								.create().show();
						return;
					}
					// When both strings are present but unchanged, for example the markers set by
					// a STORE result, nothing is uploaded and the flow moves straight to step 3.
					if (imageChanged) {
						showLoading(R.string.def_pro_uploading);
						// The result comes back as an UPLOAD_CARD event, and onEvent hides this
						// loading dialog.
						ShopRepository.getInstance().uploadCard(positiveImage,reverseImage);
					} else {
						activity.showFragment(3);
					}
				}
				break;
		}
	}

	private void showPhotoPopup(int requestCode) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_portrait_bottom, null);
		// 拍照用相机请求码,从相册选择用请求码 + 2
		contentView.findViewById(R.id.btnTakingPicture).setTag(requestCode);
		contentView.findViewById(R.id.btnSelectPhoto).setTag(requestCode + 2);
		contentView.findViewById(R.id.btnTakingPicture).setOnClickListener(this);
		contentView.findViewById(R.id.btnSelectPhoto).setOnClickListener(this);
		contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
		popupWindow = new PopupWindow(contentView);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets the popup close on an outside touch or
		// the back key.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Anchored to the fragment's root view and shown along the bottom edge of the window.
		popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用不带检测的 VmPolicy,以便把 file:// Uri 交给相机
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Every event hides the loading dialog, including STORE events that arrive while no dialog
		// is shown.
		hideLoading();
		MessageDialogBuilder builder;
		switch (event.getType()) {
			case UPLOAD_CARD:
				BaseResult baseData = (BaseResult) event.getData();
				if (baseData.isSuccessful()) {
					// With the flag cleared, pressing Next again advances without uploading a
					// second time.
					imageChanged = false;
					builder = new MessageDialogBuilder(getContext())
							.setMessage(R.string.txt_auth_upload_successful);
					DialogInterface.OnClickListener onPositiveButtonClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((AuthActivity) getActivity()).showFragment(3);
							dialog.dismiss();
						}
					};
					builder.setPositiveButton(R.string.def_txt_ok,onPositiveButtonClickListener);
				} else {
					// On failure the server's message from BaseResult is shown, and the user stays
					// on this step.
					builder = new MessageDialogBuilder(getContext())
							.setMessage(baseData.getMsg());
					builder.setPositiveButton(R.string.def_txt_ok,null);
				}
				builder.create().show();
				break;
			case STORE:
				StoreResult result= (StoreResult) event.getData();
				// 有新选的照片待上传时不覆盖
				if(!imageChanged&&result.isSuccessful()&&!TextUtils.isEmpty(result.getData().getFrontSide())
						&&!TextUtils.isEmpty(result.getData().getBackSide())){
					imvPositive.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imvReverse.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The stored images are fetched with the saved access token in the
					// Authorization header.
					LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
					LazyHeaders headers =new LazyHeaders.Builder()
							.addHeader("Authorization",loginInfo.getData().getToken().getAccessToken())
							.build();
					Glide.with(getContext())
							.load(new GlideUrl(result.getData().getFrontSide(),headers))
							.into(imvPositive);
					Glide.with(getContext())
							.load(new GlideUrl(result.getData().getBackSide(),headers))
							.into(imvReverse);
					// Non-empty marker: both sides are already stored on the server
					positiveImage="ExampleCo";
					reverseImage="ExampleCo";
				}
				break;
		}
	}
}
