/*
 * Entry point for calling the shop backend. Each public method builds a request from its
 * arguments, obtains an Observable or Call from ShopApi, and, except for refreshTokenCall, passes
 * it to ApiClient.request with a RequestCode that labels the reply. Request bodies are JSON built
 * with org.json. State is shared through App's cache: requestPubKey writes a fresh UUID to slot 1,
 * and the SMS, login and refresh calls read it as their identification header, so requestPubKey
 * must run first.
 */
package com.ixsadex.shop.event;

import io.reactivex.Observable;
import retrofit2.Call;

import com.ixsadex.shop.App;
import com.ixsadex.shop.api.ApiClient;
import com.ixsadex.shop.api2.ShopApi;
import com.ixsadex.shop.bean.AmountResult;
import com.ixsadex.shop.bean.AuthResult;
import com.ixsadex.shop.bean.BalanceResult;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.CollectionRecord;
import com.ixsadex.shop.bean.CollectionRecordDetail;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageResult;
import com.ixsadex.shop.bean.MessageUnreadResult;
import com.ixsadex.shop.bean.NotificationResult;
import com.ixsadex.shop.bean.PubKey;
import com.ixsadex.shop.bean.StoreResult;
import com.ixsadex.shop.bean.TradeResult;
import com.ixsadex.shop.bean.WithdrawalRecord;
import com.ixsadex.shop.bean.WithdrawalResult;
import com.ixsadex.shop.crypto.RsaUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ixsadex.shop.request.RequestCode.*;

public class ShopRepository {

    private static ShopRepository instance;

    private ApiClient requestManager;
    private ShopApi api;

    /**
     * The API service is taken from ApiClient once here and kept for the life of the singleton.
     */
    private ShopRepository(){
        requestManager = ApiClient.getInstance();
        api = requestManager.getApiService();
    }

    public static ShopRepository getInstance(){
        if(instance == null){
            instance = new ShopRepository();
        }
        return instance;
    }

    /**
     * Used for the bodies of requestSms, login, collect and bindAliPay. The other bodies go out as
     * plain JSON strings. On failure it returns null: Retrofit refuses a null body, so the call
     * fails with ERROR and nothing is sent.
     */
    private String encrypt(String source){

        // cache slot 2 holds the key used to encrypt request bodies
        try {
            // If slot 2 is null, the NullPointerException from toString is caught as well and the
            // method returns null.
            source = RsaUtils.encrypt(source,App.getInstance().getCacheValue(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
            source = null;
        }

        return source;

    }

    /**
     * None of the load methods return a result; ApiClient.request runs the call and handles its
     * reply under the RequestCode given.
     */
    public void loadMessages(int pageNum, int pageSize){
        Observable<MessageResult> call = api.getMessages(pageNum, pageSize);
        requestManager.request(MESSAGEPAGE, call);
    }

    public void loadUnreadMessages(){
        Observable<MessageUnreadResult> call = api.getUnreadMessages();
        requestManager.request(MESSAGEUNREAD, call);
    }

    public void markMessagesRead(){
        Observable<BaseResult> call = api.readAllMessages();
        requestManager.request(MESSAGEREAD, call);
    }

    public void loadNotifications(){
        Observable<NotificationResult> call = api.getNewestNotification();
        requestManager.request(NOTIFICATION, call);
    }

    public void loadStore(){
        Observable<StoreResult> call = api.getStore();
        requestManager.request(STORE, call);
    }

    public void loadAliAuth(){
        Observable<AuthResult> call = api.getAliAuth();
        requestManager.request(ALI_PAY_AUTH, call);
    }

    public void loadBalance(){
        Observable<BalanceResult> call = api.getSettlement();
        requestManager.request(BALANCE, call);
    }

    /**
     * The date is sent unchanged as the start query.
     */
    public void loadAmount(String date){
        Observable<AmountResult> call = api.getReceiptCount(date);
        requestManager.request(AMOUNT, call);
    }

    /**
     * The pageNum, pageSize and start values are passed through unchanged, with no checks here.
     */
    public void loadCollectionRecords(int pageNum, int pageSize, String start){
        Observable<CollectionRecord> call = api.getReceiptDetails(pageNum, pageSize, start);
        requestManager.request(COLLECTION_RECORD, call);
    }

    public void loadCollectionRecordDetail(long rcpId){
        Observable<CollectionRecordDetail> call = api.getReceipt(rcpId);
        requestManager.request(COLLECTION_RECORD_DETAIL, call);
    }

    public void loadWithdrawalRecords(int pageNum, int pageSize, String start){
        Observable<WithdrawalRecord> call = api.getSettlementRecords(pageNum, pageSize, start);
        requestManager.request(WITHDRAWAL_RECORD, call);
    }

    public void requestPubKey(){
        // A new random UUID is made on each call, so calling this again replaces the
        // identification that later SMS, login and refresh requests send.
        String uuid = UUID.randomUUID().toString();
        // cache slot 1 holds the identification sent with login requests
        App.getInstance().setCacheValue(1, uuid);
        Observable<PubKey> call = api.getSecret(uuid);
        requestManager.request(PUB_KEY, call);
    }

    public void requestSms(String phone){

        // A JSONException from put is only printed, and the request still goes out with whatever
        // fields were added.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        json = encrypt(json);

        // Reads the UUID stored by requestPubKey, so the header matches the identification sent
        // with getSecret.
        String uuid = App.getInstance().getCacheValue(1).toString();

        Observable<BaseResult> call = api.requestSms(uuid, json);

        requestManager.request(SMS, call);

    }

    /**
     * Returns the Call without running it, and unlike the other methods it leaves execution and
     * handling of the LoginInfo to the caller.
     */
    public Call<LoginInfo> refreshTokenCall(String refreshToken){

        String uuid = App.getInstance().getCacheValue(1).toString();

        return api.refreshTokenCall(uuid, refreshToken);

    }

    /**
     * Sends the same request as refreshTokenCall, but runs it through ApiClient.request under
     * REFRESH_TOKEN.
     */
    public void refreshToken(String refreshToken){

        String uuid = App.getInstance().getCacheValue(1).toString();
        Observable<LoginInfo> call = api.refreshToken(uuid, refreshToken);
        requestManager.request(REFRESH_TOKEN, call);

    }

    public void login(String phone, String smsCode, String deviceId){


        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("smsCode", smsCode);
            object.put("deviceId", deviceId);
            // The deviceType is fixed to Android, and the other three fields come from the caller.
            object.put("deviceType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        // Encryption runs after the JSON is complete, so all four fields travel inside the
        // encrypted body.
        json = encrypt(json);
        String uuid = App.getInstance().getCacheValue(1).toString();

        Observable<LoginInfo> call = api.login(uuid, json);

        requestManager.request(LOGIN, call);

    }

    /**
     * The five arguments map one to one onto the JSON keys of a plain body.
     */
    public void saveStore(String storeName, String name, String phone, String location, String address){

        JSONObject object = new JSONObject();
        try {
            object.put("storeName", storeName);
            object.put("name", name);
            object.put("phone", phone);
            object.put("location", location);
            object.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<BaseResult> call = api.certifyStore(object.toString());
        requestManager.request(SAVE_STORE, call);

    }

    public void uploadCard(String positive, String negative){

        JSONObject object = new JSONObject();
        try {
            object.put("positive", positive);
            // The negative argument goes out under the key reverse.
            object.put("reverse", negative);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<BaseResult> call = api.uploadIdentityCard(object.toString());
        requestManager.request(UPLOAD_CARD, call);

    }

    public void uploadLicense(String license){

        JSONObject object = new JSONObject();
        try {
            object.put("license", license);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<BaseResult> call = api.uploadLicense(object.toString());
        requestManager.request(UPLOAD_LICENSE, call);

    }

    public void uploadStorePhoto(String photo){

        JSONObject object = new JSONObject();
        try {
            // The photo string is embedded in the JSON exactly as the caller passes it.
            object.put("storePhoto", photo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<BaseResult> call = api.uploadStorePhoto(object.toString());
        requestManager.request(UPLOAD_PHOTO, call);

    }

    /**
     * The uuid here is the caller's argument, not the cached identification in slot 1.
     */
    public void collect(String uuid, int amount){

        JSONObject object = new JSONObject();
        try {
            object.put("uuid", uuid);
            // The int amount is written as a JSON number under the key money.
            object.put("money", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        json = encrypt(json);

        Observable<TradeResult> call = api.createTrade(json);

        requestManager.request(COLLECTION, call);

    }

    public void withdraw(int amount, int type){

        JSONObject object = new JSONObject();
        try {
            // The amount and type are written as JSON numbers under money and type, and the body
            // is sent without encryption.
            object.put("money", amount);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<WithdrawalResult> call = api.withdraw(object.toString());
        requestManager.request(WITHDRAWAL, call);

    }

    public void bindAliPay(String userId){

        JSONObject object = new JSONObject();
        try {
            // The userId goes under the key aliUserId before the body is encrypted.
            object.put("aliUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        json = encrypt(json);

        Observable<BaseResult> call = api.bindAliPay(json);
        requestManager.request(ALI_PAY_BIND, call);

    }

}
