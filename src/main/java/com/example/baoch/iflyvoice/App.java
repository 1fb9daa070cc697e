/*
 * Initializes the speech SDK once at application start, using the appId_Android value of the
 * IFlyVoice feature to build the parameter string.
 */
package com.example.baoch.iflyvoice;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class App extends ApplicationDelegate {



    @Override
    public boolean supportMulti() {
        return true;
    }

    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        super.onApplicationCreate(context, info);
        String appId  =info.getFeatureValue("IFlyVoice", "appId_Android");
        StringBuffer param = new StringBuffer();
        param.append("appid="+appId);
        param.append(",");
        param.append("engine_mode=msc");
        // Passes the comma-separated string, for example appid=abc,engine_mode=msc for an appId of
        // abc.
        SpeechUtility.createUtility(context, param.toString());
    }
}
