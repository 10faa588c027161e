/*
 * Collects a store's name, owner, phone, map location and address during the authentication flow
 * hosted by AuthActivity, and submits them. initView asks ShopRepository to load the current
 * store, and replies come back as MessageEvent objects on the main thread in onEvent: a STORE
 * reply fills the form, and a SAVE_STORE reply shows the submit outcome and navigates. The
 * coordinates travel as the tag of txvStoreLocation, not its text. The tag is set either from the
 * loaded store or from the Address returned by LocationActivity, and btnNext reads it back for
 * saveStore. A loaded location also starts an asynchronous reverse geocode, whose callback
 * replaces the location text with a readable place name.
 */
package com.ixsadex.shop.fragment.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.validator.Validator;
import com.ixsadex.base.validator.annotation.NotEmpty;
import com.ixsadex.shop.R;
import com.ixsadex.shop.activity.AuthActivity;
import com.ixsadex.shop.activity.HomeActivity;
import com.ixsadex.shop.activity.LocationActivity;
import com.ixsadex.shop.activity.StoreActivity;
import com.ixsadex.shop.bean.Address;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.StoreResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.fragment.BaseFragment;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class StoreFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Exactly these four fields carry NotEmpty, so they are what validateAll checks in onClick;
     * each annotation holds the message shown when its field is empty. The header image and the
     * location are not in that check.
     */
    @NotEmpty(R.string.err_store_owner_not_empty)
    @BindView(R.id.edtStoreOwner)
    public EditText edtStoreOwner;
    @NotEmpty(R.string.err_store_phone_not_empty)
    @BindView(R.id.edtPhone)
    public EditText edtPhone;
    @NotEmpty(R.string.err_store_address_not_empty)
    @BindView(R.id.edtStoreAddress)
    public EditText edtStoreAddress;
    @BindView(R.id.imvHeader)
    public ImageView imvHeader;
    @NotEmpty(R.string.err_store_name_not_empty)
    @BindView(R.id.edtStoreName)
    public EditText edtStoreName;
    /**
     * The text is only a display name; the tag holds the "lng,lat" string that onClick sends to
     * saveStore.
     */
    @BindView(R.id.txvStoreLocation)
    public TextView txvStoreLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_store;
    }

    @Override
    protected void initView() {
        // Only starts the load; the data arrives later as a STORE event in onEvent.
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
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick passes to LocationActivity.start, so results of other
        // requests, and cancelled picks, leave the form unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Address address = (Address) data.getSerializableExtra("address");
            // Longitude goes first, the same order onEvent uses when it splits a loaded location
            // at the comma.
            txvStoreLocation.setTag(getString(R.string.format_lng_lat, address.getLng(), address.getLat()));
            txvStoreLocation.setText(address.getName());
            edtStoreAddress.setText(address.getAddress());
        }
    }

    @OnClick({R.id.btnBack, R.id.btnNext, R.id.txvStoreLocation})
    @Override
    public void onClick(View v) {
        // May be null once the fragment is detached, which is why both button branches check it
        // before use.
        AuthActivity authActivity = (AuthActivity) getActivity();
        switch (v.getId()) {
            case R.id.btnNext:
                if (authActivity == null) {
                    break;
                }

                MessageDialogBuilder builder;
                // A positive result is the message of the first NotEmpty field that failed, and it
                // goes to the dialog.
                int errMsgResId = Validator.create(this).validateAll();
                // Zero or less means every NotEmpty field has text; only then is the location tag
                // checked.
                if (errMsgResId <= 0) {
                    // The tag is empty until a location was picked or loaded, which blocks
                    // submission even though all text fields are filled.
                    String location = (String) txvStoreLocation.getTag();
                    if (!TextUtils.isEmpty(location)) {
                        String storeName = edtStoreName.getText().toString();
                        String storeOwner = edtStoreOwner.getText().toString();
                        String phone = edtPhone.getText().toString();
                        String address = edtStoreAddress.getText().toString();
                        // The upload outcome arrives later as a SAVE_STORE event, handled in
                        // onEvent.
                        authActivity.showLoadingDialog(R.string.def_pro_uploading);
                        ShopRepository.getInstance().saveStore(storeName, storeOwner, phone, location, address);
                        // Leaves the switch so the error dialog below is not shown after a valid
                        // submit.
                        break;
                    }
                    builder = new MessageDialogBuilder(getContext())
                            .setMessage(R.string.err_store_location_not_empty);

                } else {
                    builder = new MessageDialogBuilder(getContext())
                            .setMessage(errMsgResId);
                }

                // Both error cases reach this one dialog, whose OK button has no listener of its
                // own.
                builder.setPositiveButton(R.string.def_txt_ok, null)
                        .create()
                        .show();
                break;
            case R.id.btnBack:
                if (authActivity != null) {
                    // Navigation back stays with the host activity, which is handed index 4.
                    authActivity.showFragment(4);
                }
                break;
            case R.id.txvStoreLocation:
                // The 1 here must match the request code checked in onActivityResult, or the
                // picked address is dropped.
                LocationActivity.start(this, 1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            case STORE:
                // The cast assumes STORE events carry a StoreResult; a failed result leaves the
                // form as it was.
                StoreResult result = (StoreResult) event.getData();
                if (result.isSuccessful()) {
                    Glide.with(getContext())
                            .load(result.getData().getStorePhoto())
                            .into(imvHeader);
                    edtStoreName.setText(result.getData().getStoreName());
                    edtStoreOwner.setText(result.getData().getName());
                    edtPhone.setText(result.getData().getPhone());

                    // With no saved location the tag is left untouched, so a location must still
                    // be picked before saving.
                    if(!TextUtils.isEmpty(result.getData().getLocation())){
                        // location is stored as "lng,lat"
                        String[] lngLat = result.getData().getLocation().split(",");
                        // LatLonPoint takes latitude first, so index 1 comes before index 0; for
                        // "120.1,30.2" this gives latitude 30.2 and longitude 120.1.
                        LatLonPoint latLonPoint = new LatLonPoint(
                                Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])
                        );
                        // Queries a radius of 200 around the point, using AMap's own coordinate
                        // system.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
                        geocodeSearch.setOnGeocodeSearchListener(this);
                        // The answer comes back in onRegeocodeSearched on this fragment, set as
                        // listener just above.
                        geocodeSearch.getFromLocationAsyn(query);
                        // Set right after starting the lookup, so the callback can fall back to it
                        // and saving works even before the lookup finishes.
                        txvStoreLocation.setTag(result.getData().getLocation());
                    }

                    // Runs whether or not a location was loaded.
                    edtStoreAddress.setText(result.getData().getAddress());
                }
                break;
            case SAVE_STORE:
                BaseResult saveResult = (BaseResult) event.getData();
                MessageDialogBuilder builder;
                DialogInterface.OnClickListener onClickListener;
                // Only a successful save gets a button listener; a failure shows the message from
                // the server and only closes the dialog.
                if (saveResult.isSuccessful()) {
                    builder = new MessageDialogBuilder(getContext())
                            .setMessage(R.string.txt_auth_submitted_successful);
                    // On OK, the saved login info decides where to go next: certification values
                    // -1, 2, 5, 6 and 7 open StoreActivity with 0, any other value opens
                    // HomeActivity. The host activity is finished in both cases.
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                            if(loginInfo.getData().getInfo().getCertification()==-1||
                                    loginInfo.getData().getInfo().getCertification()==2 ||
                            loginInfo.getData().getInfo().getCertification()==5||
                                    loginInfo.getData().getInfo().getCertification()==6||
                                    loginInfo.getData().getInfo().getCertification()==7){
                                StoreActivity.startWithCertification(getActivity(),0);
                            }else{
                                HomeActivity.start(getActivity());
                            }
                            getActivity().finish();
                        }
                    };
                } else {
                    builder = new MessageDialogBuilder(getContext())
                            .setMessage(saveResult.getMsg());
                    onClickListener = null;
                }
                builder.setPositiveButton(R.string.def_txt_ok, onClickListener)
                        .create()
                        .show();
                break;
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The code treats 1000 as the success code of the geocode search; any other code takes the
        // tag fallback below.
        if (rCode == 1000) {
            // Removes the province, city, district, township and neighbourhood names from the
            // formatted address, so only the finer part is left. With no formatted address, the
            // longitude,latitude in the tag is shown instead.
            if(regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null &&regeocodeResult.getRegeocodeAddress().getFormatAddress() != null)
            txvStoreLocation.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(regeocodeResult.getRegeocodeAddress().getProvince(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getCity(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getDistrict(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getTownship(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getNeighborhood(), ""));
            else txvStoreLocation.setText((String) txvStoreLocation.getTag());
        }else{
            // A failed lookup passes no result and shows the coordinates from the tag. The tag is
            // already set, so saving still works.
            txvStoreLocation.setText((String) txvStoreLocation.getTag());
        }
    }
}
