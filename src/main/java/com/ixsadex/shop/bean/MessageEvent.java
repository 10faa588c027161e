/*
 * Event that pairs a RequestCode with an optional payload, built through the create factories and
 * posted on the EventBus.
 */
package com.ixsadex.shop.bean;

import com.ixsadex.shop.request.RequestCode;

public class MessageEvent {

    public static MessageEvent create(RequestCode type){
        MessageEvent event = new MessageEvent();
        event.mType = type;
        return event;
    }

    /**
     * The data is kept as an Object, so subscribers cast it to the type they expect for the code.
     */
    public static MessageEvent create(RequestCode type, Object data){
        MessageEvent event = new MessageEvent();
        event.mType = type;
        event.mData = data;
        return event;
    }

    private RequestCode mType;

    private Object mData;

    public Object getData() {
        return mData;
    }

    public RequestCode getType() {
        return mType;
    }

}
