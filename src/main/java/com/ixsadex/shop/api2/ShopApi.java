package com.ixsadex.shop.api2;

import b.a.e_2;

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

import e.b.f_2;
import e.b.i;
import e.b.o;
import e.b.t;
import e.b_2;

/**
 * The same slot-1 identification goes with getSecret, requestSms, login and both refresh calls, so
 * these requests must stay paired.
 */
public interface ShopApi {

    @f_2(a = "secret")
    e_2<PubKey> getSecret(@t(a = "identification") String uuid);

    /**
     * Despite the parameter name, ShopRepository passes the whole encrypted JSON object here, not
     * a bare phone number.
     */
    @o(a = "login/sms")
    e_2<BaseResult> requestSms(@i(a = "identification") String uuid, @e.b.a_2 String phone);

    @o(a = "login")
    e_2<LoginInfo> login(@i(a = "identification") String uuid, @e.b.a_2 String body);

    @f_2(a = "refreshToken")
    e_2<LoginInfo> refreshToken(@i(a = "identification") String uuid, @t(a = "refreshToken") String refreshToken);

    /**
     * Same path and parameters as refreshToken. Only the returned call type differs, for callers
     * that run the call themselves.
     */
    @f_2(a = "refreshToken")
    b_2<LoginInfo> refreshTokenCall(@i(a = "identification") String uuid, @t(a = "refreshToken") String refreshToken);

    @o(a = "store/certification")
    e_2<BaseResult> certifyStore(@e.b.a_2 String body);

    @o(a = "upload/identitycard")
    e_2<BaseResult> uploadIdentityCard(@e.b.a_2 String body);

    @o(a = "account/receipts")
    e_2<TradeResult> createTrade(@e.b.a_2 String body);

    /**
     * "settlement" is also the path of withdraw, and "user/aliauth" serves both getAliAuth and
     * bindAliPay. Only the annotation tells each pair apart.
     */
    @f_2(a = "settlement")
    e_2<BalanceResult> getSettlement();

    /**
     * The date parameter is sent under the name "start".
     */
    @f_2(a = "receipts/count")
    e_2<AmountResult> getReceiptCount(@t(a = "start") String date);

    @f_2(a = "receipts/details")
    e_2<CollectionRecord> getReceiptDetails(@t(a = "pageNum") int pageNum,
                                            @t(a = "pageSize") int pageSize,
                                            @t(a = "start") String start);

    @f_2(a = "receipts")
    e_2<CollectionRecordDetail> getReceipt(@t(a = "id") long rcpId);

    @f_2(a = "settlement/page")
    e_2<WithdrawalRecord> getSettlementRecords(@t(a = "pageNum") int pageNum,
                                               @t(a = "pageSize") int pageSize,
                                               @t(a = "start") String start);

    @f_2(a = "message/page")
    e_2<MessageResult> getMessages(@t(a = "pageNum") int pageNum,
                                   @t(a = "pageSize") int pageSize);

    @f_2(a = "message/unread")
    e_2<MessageUnreadResult> getUnreadMessages();

    @f_2(a = "message/readAll")
    e_2<BaseResult> readAllMessages();

    @f_2(a = "notification/newest")
    e_2<NotificationResult> getNewestNotification();

    @f_2(a = "store")
    e_2<StoreResult> getStore();

    @o(a = "upload/license")
    e_2<BaseResult> uploadLicense(@e.b.a_2 String body);

    @o(a = "upload/storePhoto")
    e_2<BaseResult> uploadStorePhoto(@e.b.a_2 String body);

    @f_2(a = "user/aliauth")
    e_2<AuthResult> getAliAuth();

    @o(a = "user/aliauth")
    e_2<BaseResult> bindAliPay(@e.b.a_2 String body);

    @o(a = "settlement")
    e_2<WithdrawalResult> withdraw(@e.b.a_2 String body);

}
