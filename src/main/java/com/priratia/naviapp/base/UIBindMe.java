/*
 * Maps event codes to callbacks and delivers them on the main thread: callers register a
 * CDealEventFunc per code, then post messages through mOsHandler, whose what selects the callback
 * and whose arg1 becomes its argument.
 */
package com.priratia.naviapp.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class UIBindMe {
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long lCallLang = msg.what;
            // The cast makes msg.what box to a Long; an Integer key would never equal the Long
            // keys stored by subscribeEvent.
            CDealEventFunc oFunc = mEventMap.get((long) msg.what);
            if (oFunc != null) {
                oFunc.callBack(msg.what, msg.arg1);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public interface CDealEventFunc {
        void callBack(long eventMsg, long arg);
    }

    private static UIBindMe uiBindMe=null;
    private Map<Long, CDealEventFunc> mEventMap = new HashMap<Long, CDealEventFunc>();

    public Handler mOsHandler = new EventHandler(Looper.getMainLooper());

    public  static UIBindMe getInstance(){
          // Created on the first call; later callers share the same map and handler.
          if(uiBindMe==null)
              uiBindMe=new UIBindMe();
        return uiBindMe;
    }


    public void subscribeEvent(long lEvent, CDealEventFunc oDealFunc) {
        // Registering the same code again replaces the earlier callback.
        mEventMap.put(lEvent, oDealFunc);
    }

    public void subscribeEventClear() {
        if (0 != mEventMap.size()) {
            mEventMap.clear();
        }
    }
}
