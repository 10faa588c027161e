/*
 * Walks a merchant through AuthActivity's certification pages against the test server, checking
 * what each page shows, what it uploads and which page follows. page() polls the fragment manager
 * for the visible fragment in the activity's layout container. pick() and pickPhoto() answer the
 * gallery request with a content uri or a real JPEG file. openAt() reopens AuthActivity for a
 * chosen certification number taken from the saved login info. Each test signs in through ShopFlow
 * and drives taps and dialog buttons. It then checks the server's certification number and stored
 * fields.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.Address;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.fragment.auth.CardFragment;
import com.ixsadex.shop.fragment.auth.LicenseFragment;
import com.ixsadex.shop.fragment.auth.PhotoFragment;
import com.ixsadex.shop.fragment.auth.StoreFragment;
import com.ixsadex.shop.fragment.auth.WelcomeFragment;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certification pages in AuthActivity (welcome, ID card, licence, store photo,
 * store details), and the routing by certification state.
 */
public class AuthTest extends ShopFlow {
    /**
     * Signing in with this number lands on AuthActivity, as it does for a merchant that is not yet
     * certified.
     */
    private static final String NEW_PHONE = "13900000001";

    /** Waits until AuthActivity shows a page of that type. */
    private static <T extends Fragment> T page(final AuthActivity auth, final Class<T> type) throws Exception {
        // This is a one-element array so the anonymous Callable can hand its match back; when
        // several fragments qualify, the last visible one in the container is kept.
        final Fragment[] shown = new Fragment[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
                    // Glide 的无界面 fragment 不算
                    if (f.getId() == R.id.layout && !f.isHidden()) {
                        shown[0] = f;
                    }
                }
                // The type is checked on every poll, so the wait goes on while the previous page
                // is still the one shown.
                return type.isInstance(shown[0]);
            }
        });
        return type.cast(shown[0]);
    }

    /** A small JPEG photo. */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x30 bitmap compressed at quality 90 yields valid JPEG bytes for the page to
        // load.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the photo area, 从相册选择 in the popup, answers the pick with that uri. */
    private void pick(AuthActivity auth, View area, Uri uri) {
        tap(area);
        // The tap on the area is expected to open a popup, and the latest popup is the one just
        // shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btnSelectPhoto).performClick();
        // Choosing the gallery option must close the popup before the pick request is checked.
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // This delivers the answer directly as the activity's result, with the uri as data, so no
        // gallery has to run.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks a JPEG file for the photo area; waits until it shows. */
    private void pickPhoto(AuthActivity auth, View area, ImageView shows) throws Exception {
        // The area's id in the file name keeps the front and back photos in separate files when
        // both are picked in one test.
        File file = new File(app.getFilesDir(), "photo" + area.getId() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg());
        out.close();
        pick(auth, area, Uri.fromFile(file));
        // The image shows only after the page has processed the file asynchronously, so this waits
        // instead of checking once.
        waitForImage(shows);
    }

    /** AuthActivity as the app opens it for the signed-in merchant in that certification state. */
    private AuthActivity openAt(Activity from, int certification) throws Exception {
        // The certification number is set on the saved login info before it is passed to start(),
        // so AuthActivity opens for that state.
        LoginInfo.Info info = SharedPrefsStore.getInstance().getLoginInfo().getData().getInfo();
        info.setCertification(certification);
        AuthActivity.start(from, info);
        // next() takes the activity start that AuthActivity.start requested and builds that
        // activity.
        return next(AuthActivity.class);
    }

    // 欢迎页: 新商户连按两次返回才退出; 审核失败 (2) 显示原因, 重新认证进入身份证页
    @Test
    public void welcomeShowsStateAndRemarks() throws Exception {
        AuthActivity auth = signIn(NEW_PHONE, AuthActivity.class);
        WelcomeFragment welcome = page(auth, WelcomeFragment.class);
        assertEquals("店铺认证", welcome.txvTitle.getText().toString());
        assertEquals(View.GONE, welcome.txvAuthFailure.getVisibility());
        assertEquals(View.GONE, welcome.btnBack.getVisibility());
        // The first back press only shows a toast; the second one, right after, finishes the
        // activity.
        auth.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        auth.onBackPressed();
        assertTrue(auth.isFinishing());

        // This marks the merchant as failed review (state 2) with a reason. Relaunching from the
        // splash screen then routes back to AuthActivity, showing that reason.
        server.review(NEW_PHONE, 2, "门头照片不清晰");
        launch();
        auth = next(AuthActivity.class);
        welcome = page(auth, WelcomeFragment.class);
        assertEquals("店铺认证失败", welcome.txvTitle.getText().toString());
        assertEquals(View.VISIBLE, welcome.txvAuthFailure.getVisibility());
        assertEquals("门头照片不清晰", welcome.txvAuth.getText().toString());
        assertEquals(View.GONE, welcome.btnBack.getVisibility());
        assertEquals("重新认证", welcome.btnNext.getText().toString());
        tap(welcome.btnNext);
        page(auth, CardFragment.class);
    }

    // 旋转屏幕重建后仍只有一个欢迎页, 仍显示失败原因
    @Test
    public void welcomeSurvivesRecreation() throws Exception {
        // The activity is built straight from an intent carrying state 2 and a remarks extra, so
        // no sign-in is needed.
        Intent intent = new Intent(app, AuthActivity.class).putExtra("Certification", 2).putExtra("remarks", "门头照片不清晰");
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, intent);
        open(controller);
        // recreate() destroys the activity and rebuilds it from saved state; the count below
        // checks that only one page sits in the container afterwards.
        controller.recreate();
        WelcomeFragment welcome = page(controller.get(), WelcomeFragment.class);
        int pages = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the page container are counted, so fragments without a view in it
            // are left out.
            pages += f.getId() == R.id.layout ? 1 : 0;
        }
        assertEquals(1, pages);
        assertEquals("店铺认证失败", welcome.txvTitle.getText().toString());
        assertEquals("门头照片不清晰", welcome.txvAuth.getText().toString());
        assertEquals(View.GONE, welcome.btnBack.getVisibility());
    }

    // 身份证正反面: 未选提示; 相册选图 -> 压缩 -> 显示 -> 上传 (认证 5) -> 营业执照页
    @Test
    public void idCardPhotosUploaded() throws Exception {
        AuthActivity auth = signIn(NEW_PHONE, AuthActivity.class);
        tap(page(auth, WelcomeFragment.class).btnNext);
        CardFragment card = page(auth, CardFragment.class);
        // Pressing Next before any photo is chosen asks for the front side first.
        tap(card.btnNext);
        assertEquals("请上传身份证正面照片", latestDialogMessage());
        pickPhoto(auth, card.getView().findViewById(R.id.layoutCardPositive), card.imvPositive);
        pickPhoto(auth, card.getView().findViewById(R.id.layoutCardReverse), card.imvReverse);
        tap(card.btnNext);
        waitForDialog("上传成功");
        // The card upload moves the server's state to 5 and stores both sides of the card.
        assertEquals(5, server.certification(NEW_PHONE));
        assertTrue(server.store(NEW_PHONE).containsKey("frontSide"));
        assertTrue(server.store(NEW_PHONE).containsKey("backSide"));
        // The next page appears only after OK is pressed on the success dialog.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        page(auth, LicenseFragment.class);
    }

    /** The page for the state: Next asks for the photo; pick, upload, OK -> the following page. */
    private void uploadsPhoto(int certification, Class<? extends Fragment> type, String missing, String field,
                              Class<? extends Fragment> following) throws Exception {
        // Signing in first saves the login info that openAt() needs, and then AuthActivity is
        // reopened at the given state.
        AuthActivity auth = openAt(signIn(NEW_PHONE, AuthActivity.class), certification);
        View page = page(auth, type).getView();
        tap(page.findViewById(R.id.btnNext));
        assertEquals(missing, latestDialogMessage());
        // 相册给的 content uri 查不到文件: 提示压缩失败
        pick(auth, page.findViewById(R.id.layoutPhoto), Uri.parse("content://gallery.example/images/1"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "图片压缩失败，请重新选择".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        pickPhoto(auth, page.findViewById(R.id.layoutPhoto), page.findViewById(R.id.imvPhoto));
        tap(page.findViewById(R.id.btnNext));
        waitForDialog("上传成功");
        // Each photo upload moves the server's state up by one; for example, the licence page
        // opened at 5 leaves it at 6.
        assertEquals(certification + 1, server.certification(NEW_PHONE));
        assertTrue(server.store(NEW_PHONE).containsKey(field));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        page(auth, following);
    }

    // 营业执照 (认证 5 打开此页) -> 上传 (认证 6) -> 店铺照片页
    @Test
    public void licencePhotoUploaded() throws Exception {
        uploadsPhoto(5, LicenseFragment.class, "请上传营业执照照片", "businessLicense", PhotoFragment.class);
    }

    // 店铺照片 (认证 6 打开此页) -> 上传 (认证 7) -> 店铺资料页
    @Test
    public void storePhotoUploaded() throws Exception {
        uploadsPhoto(6, PhotoFragment.class, "请上传店铺照片", "storePhoto", StoreFragment.class);
    }

    // 店铺资料 (认证 7 打开此页): 校验, 位置选择, 提交 -> 审核管理页, 只能退出登录
    @Test
    public void storeFormSubmittedForReview() throws Exception {
        AuthActivity auth = signIn(NEW_PHONE, AuthActivity.class);
        // 前三步已完成: 照片都在服务器上
        String photo = Base64.encodeToString(jpeg(), Base64.NO_WRAP);
        // The three photos are uploaded straight through the repository, so this test does not
        // have to walk through the photo pages.
        ShopRepository.getInstance().uploadCard(photo, photo);
        ShopRepository.getInstance().uploadLicense(photo);
        ShopRepository.getInstance().uploadStorePhoto(photo);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four stored entries mean the front, back, licence and store photos have all
                // arrived.
                return server.store(NEW_PHONE).size() == 4;
            }
        });
        auth = openAt(auth, 7);
        StoreFragment form = page(auth, StoreFragment.class);
        View next = form.getView().findViewById(R.id.btnNext);
        waitForImage(form.imvHeader);
        form.edtStoreName.setText("湖滨小卖部");
        form.edtStoreOwner.setText("李娜");
        form.edtPhone.setText(NEW_PHONE);
        tap(next);
        // Name, owner and phone pass, so the address is the first check that fails; the location
        // check comes after it.
        assertEquals("详细地址不能为空", latestDialogMessage());
        form.edtStoreAddress.setText("湖滨路1号");
        tap(next);
        assertEquals("请选择店铺位置", latestDialogMessage());

        tap(form.txvStoreLocation);
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        Address address = new Address();
        address.setName("湖滨步行街");
        address.setAddress("浙江省杭州市上城区湖滨街道湖滨路");
        address.setLat(30.2575);
        address.setLng(120.164);
        // This returns the chosen Address as if LocationActivity had answered. The form puts its
        // name into the location label and its address into the address field.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("湖滨步行街", form.txvStoreLocation.getText().toString());
        assertEquals(address.getAddress(), form.edtStoreAddress.getText().toString());
        tap(next);
        waitForDialog("资料已提交，请等待审核");
        Map<String, String> store = server.store(NEW_PHONE);
        assertEquals(0, server.certification(NEW_PHONE));
        assertEquals("湖滨小卖部", store.get("storeName"));
        assertEquals("李娜", store.get("name"));
        // The location is stored as longitude first, then latitude, joined by a comma.
        assertEquals("120.164,30.2575", store.get("location"));
        assertEquals(address.getAddress(), store.get("address"));

        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK finishes AuthActivity and starts StoreActivity.
        assertTrue(auth.isFinishing());
        StoreActivity review = next(StoreActivity.class);
        waitForText(review.txvStoreName, "湖滨小卖部");
        assertEquals("审核管理", review.txvTitle.getText().toString());
        assertEquals(View.VISIBLE, review.txvAuth.getVisibility());
        assertEquals(View.VISIBLE, review.logOut.getVisibility());
        assertEquals(View.GONE, review.btnAuth.getVisibility());
        assertEquals(View.GONE, review.btnBack.getVisibility());

        // 再打开资料页: 保存的位置附近没有地点 (逆地理无结果), 显示经纬度
        form = page(openAt(review, 7), StoreFragment.class);
        waitForText(form.txvStoreLocation, "120.164,30.2575");
    }

    // 认证状态 1 (已认证, 从店铺管理重新认证): 欢迎页可返回; 服务器上的照片和资料预填, 下一步不再上传;
    // 提交后按登录时的状态回首页
    @Test
    public void certifiedMerchantRecertifies() throws Exception {
        // The seed merchant is already certified, so sign-in lands on HomeActivity instead.
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        // This is a snapshot of the stored fields, compared with the values after resubmitting.
        Map<String, String> before = server.store(SEED_PHONE);
        tap(home, R.id.btnStoreManager);
        tap(next(StoreActivity.class).btnAuth);
        AuthActivity auth = next(AuthActivity.class);
        WelcomeFragment welcome = page(auth, WelcomeFragment.class);
        assertEquals("店铺认证", welcome.txvTitle.getText().toString());
        assertEquals(View.VISIBLE, welcome.btnBack.getVisibility());
        tap(welcome.btnNext);
        CardFragment card = page(auth, CardFragment.class);
        // The photos are loaded from the server, so each page waits for its images before Next can
        // pass without a new upload.
        waitForImage(card.imvPositive);
        waitForImage(card.imvReverse);
        tap(card.btnNext);
        LicenseFragment license = page(auth, LicenseFragment.class);
        waitForImage(license.imvPhoto);
        tap(license.getView().findViewById(R.id.btnNext));
        PhotoFragment photo = page(auth, PhotoFragment.class);
        waitForImage(photo.imvPhoto);
        tap(photo.getView().findViewById(R.id.btnNext));
        StoreFragment form = page(auth, StoreFragment.class);
        waitForText(form.edtStoreName, "鹿角巷便利店");
        assertEquals("张伟", form.edtStoreOwner.getText().toString());
        assertEquals("建国路88号1层", form.edtStoreAddress.getText().toString());
        tap(form.getView().findViewById(R.id.btnNext));
        waitForDialog("资料已提交，请等待审核");
        Map<String, String> after = server.store(SEED_PHONE);
        // 照片没有重新上传: 地址不变
        for (String image : new String[]{"frontSide", "backSide", "businessLicense", "storePhoto"}) {
            assertEquals(before.get(image), after.get(image));
        }
        // The location also stays unchanged, since the prefilled form is submitted as it was
        // loaded.
        assertEquals(before.get("location"), after.get("location"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The test ends back on HomeActivity, the screen the merchant reached at sign-in.
        next(HomeActivity.class);
    }
}
