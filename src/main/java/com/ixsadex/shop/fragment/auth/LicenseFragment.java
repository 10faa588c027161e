/*
 * Lets the user supply a business-license image from the gallery or the camera, compresses it with
 * Luban, keeps it as Base64 text and uploads it through ShopRepository when Next is pressed.
 * initView asks ShopRepository to load the store, and the answer returns through onEvent as a
 * STORE event that shows a license the server already holds. Two fields drive the Next button:
 * encodedPhoto, where empty means nothing chosen yet, and photoReady, where true means a new photo
 * waits for upload. The upload result returns as an UPLOAD_LICENSE event, whose success dialog
 * moves AuthActivity on to fragment 4.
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
import android.view.WindowManager;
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

@EventBusEnabled
public class LicenseFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * The bottom popup offering camera and gallery; it is kept in a field so a later
     * showPhotoPopup call or a choice made in it can dismiss it first.
     */
    private PopupWindow popupWindow;
    
    /**
     * Uri of the image to compress: captureImage sets it to the camera's output file, and a
     * gallery result replaces it in onActivityResult; the compression step reads it in both cases.
     */
    private Uri imageUri;
    
    /**
     * Base64 text of the compressed image, or a non-empty marker after a STORE event; Next treats
     * an empty value as no license chosen.
     */
    private String encodedPhoto;
    
    /**
     * True only between a successful compression and a successful upload; while it is true, STORE
     * events leave the chosen image alone and Next uploads instead of moving on.
     */
    private boolean photoReady;
    
    @BindView(R.id.imvPhoto)
    public ImageView imvPhoto;
    
    /**
     * <b>Description</b> : Pick a photo
     *
     * @param requestCode request code of the result
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * <b>Description</b> : Take a picture
     *
     * @param requestCode request code of the result
     */
    private void captureImage(int requestCode) {
        // The camera app writes the shot to this file in the external cache dir, and
        // onActivityResult with request code 1 reads it back through imageUri; every capture
        // reuses the same file name.
        imageUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), "temp.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * <b>Description</b> : Display of pop-up portrait select
     */
    private void showPhotoPopup() {
        // Dismissing an open popup first keeps at most one on screen and referenced by
        // popupWindow.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_portrait_bottom, null);
        // The popup's buttons report to this fragment's onClick, which closes the popup before
        // starting the camera or picker.
        view.findViewById(R.id.btnTakingPicture).setOnClickListener(this);
        view.findViewById(R.id.btnSelectPhoto).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        popupWindow = new PopupWindow(view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The full-width popup is anchored to the fragment's root view at the bottom edge, with
        // the AnimBottom animation.
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Fragment Layout id
     *
     * @return layoutId
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_license;
    }
    
    /**
     * Initial UI method
     */
    @Override
    protected void initView() {
        // The store data arrives later as a STORE MessageEvent handled in onEvent.
        ShopRepository.getInstance().loadStore();
    }
    
    /**
     * Initial data method
     */
    @Override
    protected void initData() {
    
    }
    
    /**
     * Initial listener method
     */
    @Override
    protected void initListener() {
    
    }
    
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Tints the navigation bar with colorPrimary after the base class has done its own bar
        // setup.
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary).init();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from pickImage and 1 from captureImage, both started from onClick.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // Case 2 has no break and falls into case 1, so a gallery pick goes through
                    // the same compression as a camera shot once its Uri is stored; if the picker
                    // returns no Intent, imageUri keeps its previous value.
                    imageUri = data.getData();
                }
            case 1:
                // A cancelled pick or capture leaves every field unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // Luban compresses the file behind imageUri into the external cache dir, and
                    // ignoreBy(100) leaves files under 100 KB uncompressed; the callbacks below
                    // drive the loading indicator and set the resulting fields.
                    Luban.with(getContext())
                            .load(FileUtils.getFileFromUri(imageUri, getContext()))
                            .ignoreBy(100)
                            .setTargetDir(getContext().getExternalCacheDir().getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showLoading(R.string.pro_common_compression);
                                }
    
                                @Override
                                public void onSuccess(File file) {
                                    hideLoading();
                                    // The compressed file is decoded once, and the same Bitmap is
                                    // both encoded for upload and shown in imvPhoto.
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    byte[] bytes = BitmapUtils.bitmapToBytes(bitmap);
                                    // NO_WRAP yields one line of Base64 with no line breaks, the
                                    // form later passed to uploadLicense.
                                    encodedPhoto = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                    imvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    Glide.with(getContext()).load(bitmap).into(imvPhoto);
                                    // Set last, so photoReady becomes true only after encodedPhoto
                                    // holds the new image.
                                    photoReady = true;
                                }
    
                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    // On failure, encodedPhoto and photoReady keep their earlier
                                    // values, so Next behaves as it did before the attempt.
                                    showToastRes(R.string.err_common_compression);
                                }
                            })
                            .launch();
                }
                break;
        }
    }
    
    /**
     * Click listener
     *
     * @param v view
     */
    @OnClick({R.id.btnBack, R.id.btnNext, R.id.layoutPhoto})
    @Override
    public void onClick(View v) {
        // Null once the fragment is detached; only the Back and Next branches use it, and both
        // check for null.
        AuthActivity authActivity = (AuthActivity) getActivity();
        switch (v.getId()) {
            case R.id.btnBack:
                // Back passes index 2 to AuthActivity.showFragment.
                if (authActivity != null) authActivity.showFragment(2);
                break;
            case R.id.btnNext:
                if (authActivity != null) {
                    // Next has three outcomes: with nothing chosen it shows an error dialog; with
                    // a newly compressed photo it starts the upload; otherwise, when a license
                    // came from the server or was already uploaded, it goes straight to fragment
                    // 4.
                    if (TextUtils.isEmpty(encodedPhoto)) {
                        new MessageDialogBuilder(getContext())
                                .setMessage(R.string.err_no_select_license)
                                .setPositiveButton(R.string.def_txt_ok, null)
                                .create()
                                .show();
                    } else if (photoReady) {
                        authActivity.showLoadingDialog(R.string.def_pro_uploading);
                        // The loading dialog opened here is closed in onEvent, which dismisses it
                        // for every event it receives.
                        ShopRepository.getInstance().uploadLicense(encodedPhoto);
                    } else {
                        authActivity.showFragment(4);
                    }
                }
                break;
            // For a popup choice, the popup is closed and then the matching activity starts with
            // the request code that onActivityResult switches on.
            case R.id.btnSelectPhoto:
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                pickImage(2);
                break;
            case R.id.btnTakingPicture:
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                captureImage(1);
                break;
            case R.id.layoutPhoto:
                showPhotoPopup();
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
    
    /**
     * EventBus delivers on the main thread, so views and dialogs are touched directly; the cast
     * requires the fragment to be attached to an AuthActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        ((AuthActivity) getActivity()).dismissLoadingDialog();
        // Events of other types only close the loading dialog.
        switch (event.getType()) {
            case STORE:
                StoreResult result = (StoreResult) event.getData();
                // Only a non-empty license URL counts as an existing license; otherwise, or while a
                // new photo waits for upload, the fields stay as they are.
                if (!photoReady && result.isSuccessful() && !TextUtils.isEmpty(result.getData().getBusinessLicense())) {
                    imvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The license URL is loaded with the saved login's access token as the
                    // Authorization header, through a GlideUrl whose LazyHeaders Glide adds to the
                    // request, so the stored login info must hold a token here.
                    LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                    LazyHeaders headers = new LazyHeaders.Builder()
                            .addHeader("Authorization", loginInfo.getData().getToken().getAccessToken())
                            .build();
                    GlideUrl url = new GlideUrl(result.getData().getBusinessLicense(), headers);
                    Glide.with(getContext()).load(url).into(imvPhoto);
                    // Non-empty marker: a license is already stored on the server
                    encodedPhoto = "ExampleCo";
                }
                break;
            case UPLOAD_LICENSE:
                BaseResult data = (BaseResult) event.getData();
                // Both outcomes share one dialog, but only success gets a positive-button
                // listener; a failure shows the server's message and does not navigate.
                MessageDialogBuilder dialogBuilder;
                DialogInterface.OnClickListener onPositiveButtonClickListener = null;
                if (data.isSuccessful()) {
                    // Clearing photoReady while keeping encodedPhoto means a second Next press
                    // goes straight to fragment 4 instead of uploading again.
                    photoReady = false;
                    dialogBuilder = new MessageDialogBuilder(getContext())
                            .setMessage(R.string.txt_auth_upload_successful);
                    // Pressing OK moves AuthActivity to fragment 4 and then dismisses the dialog.
                    onPositiveButtonClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AuthActivity) getActivity()).showFragment(4);
                            dialog.dismiss();
                        }
                    };
                } else {
                    dialogBuilder = new MessageDialogBuilder(getContext()).setMessage(data.getMsg());
                }
                dialogBuilder.setPositiveButton(R.string.def_txt_ok, onPositiveButtonClickListener)
                        .create()
                        .show();
                break;
        }
    }
}
