/*
 * Declares the Retrofit endpoints of the shop backend, each pairing an HTTP verb and relative path
 * with a method that returns an RxJava Observable of a result bean; refreshTokenCall instead
 * returns a Retrofit Call. ShopRepository builds every call and hands it to ApiClient.request with
 * a RequestCode. The getSecret, requestSms, login and refresh methods share one identification
 * value, which is cached by ShopRepository when getSecret is requested. Retrofit sends nothing
 * until an Observable is subscribed or a Call is executed.
 */
package com.ixsadex.shop.api2;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface ShopApi {

    /**
     * The identification goes as a query parameter here but as a header on the later SMS, login
     * and refresh calls, and ShopRepository uses the same random UUID in both places.
     */
    @GET("secret")
    Observable<PubKey> getSecret(@Query("identification") String uuid);

    /**
     * The body is the encrypted JSON built by ShopRepository.requestSms, not a bare phone number.
     */
    @POST("login/sms")
    Observable<BaseResult> requestSms(@Header("identification") String uuid, @Body String phone);

    @POST("login")
    Observable<LoginInfo> login(@Header("identification") String uuid, @Body String body);

    @GET("refreshToken")
    Observable<LoginInfo> refreshToken(@Header("identification") String uuid, @Query("refreshToken") String refreshToken);

    /**
     * Same endpoint as refreshToken; ShopRepository does not pass this Call to ApiClient.request,
     * so the caller must execute or enqueue it and handle the LoginInfo itself.
     */
    @GET("refreshToken")
    Call<LoginInfo> refreshTokenCall(@Header("identification") String uuid, @Query("refreshToken") String refreshToken);

    /**
     * The bodies of the POST methods are JSON strings built in ShopRepository; createTrade and
     * bindAliPay receive them encrypted, and the store, upload and withdraw bodies are plain text.
     */
    @POST("store/certification")
    Observable<BaseResult> certifyStore(@Body String body);

    @POST("upload/identitycard")
    Observable<BaseResult> uploadIdentityCard(@Body String body);

    @POST("account/receipts")
    Observable<TradeResult> createTrade(@Body String body);

    @GET("settlement")
    Observable<BalanceResult> getSettlement();

    /**
     * The start query value is passed through unchanged from the caller, as on the
     * receipts/details and settlement/page lists.
     */
    @GET("receipts/count")
    Observable<AmountResult> getReceiptCount(@Query("start") String date);

    @GET("receipts/details")
    Observable<CollectionRecord> getReceiptDetails(@Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("start") String start);

    @GET("receipts")
    Observable<CollectionRecordDetail> getReceipt(@Query("id") long rcpId);

    @GET("settlement/page")
    Observable<WithdrawalRecord> getSettlementRecords(@Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize,
                                               @Query("start") String start);

    @GET("message/page")
    Observable<MessageResult> getMessages(@Query("pageNum") int pageNum,
                                   @Query("pageSize") int pageSize);

    @GET("message/unread")
    Observable<MessageUnreadResult> getUnreadMessages();

    @GET("message/readAll")
    Observable<BaseResult> readAllMessages();

    @GET("notification/newest")
    Observable<NotificationResult> getNewestNotification();

    @GET("store")
    Observable<StoreResult> getStore();

    @POST("upload/license")
    Observable<BaseResult> uploadLicense(@Body String body);

    @POST("upload/storePhoto")
    Observable<BaseResult> uploadStorePhoto(@Body String body);

    /**
     * The user/aliauth path is read with GET here and written with POST in bindAliPay.
     */
    @GET("user/aliauth")
    Observable<AuthResult> getAliAuth();

    @POST("user/aliauth")
    Observable<BaseResult> bindAliPay(@Body String body);

    /**
     * The settlement path is read with GET in getSettlement and posted to here to request a
     * withdrawal.
     */
    @POST("settlement")
    Observable<WithdrawalResult> withdraw(@Body String body);

}
