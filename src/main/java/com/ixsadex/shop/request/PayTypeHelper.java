/*
 * Maps a numeric payment type to the string resource that names it.
 */
package com.ixsadex.shop.request;

import com.ixsadex.shop.R;

public class PayTypeHelper {
    public static int getPayNameRes(int payType) {
        // Types 0 to 3 each have their own name; any other value, including a negative one, falls
        // back to the unknown-payment string.
        switch (payType) {
            case 0:
                return R.string.def_txt_ali_pay;
            case 1:
                return R.string.def_txt_wx_pay;
            case 2:
                return R.string.txt_ixsadex_pay;
            case 3:
                return R.string.txt_stu_card_pay;
            default:
                return R.string.txt_unknown_pay;
        }
    }

    public static int getPayIconRes(int payType) {
        return R.mipmap.icon_ali_pay;
    }
}
