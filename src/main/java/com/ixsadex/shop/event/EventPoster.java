/*
 * Wraps a request result in a MessageEvent keyed by its RequestCode and posts it on the default
 * EventBus, through a lazily created singleton.
 */
package com.ixsadex.shop.event;

import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.request.RequestCode;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    private static EventPoster instance;

    private EventPoster(){}

    public static EventPoster getInstance(){

        if(instance == null){
            instance = new EventPoster();
        }
        return instance;

    }

    public void post(RequestCode code, BaseResult result){

        MessageEvent event = null;

        switch (code){

            case PUB_KEY:
                break;
            default:
                break;
        }

        // No case assigns event, so every code, PUB_KEY included, is posted with the result as its
        // data.
        if(event == null){
            event = MessageEvent.create(code, result);
        }

        EventBus.getDefault().post(event);


    }

}
