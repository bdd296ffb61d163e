/*
 * Bridges a "test" action to another app's activity and hands that activity's outcome back to the
 * caller as the return value. exec routes the action to recharge, which reads two string
 * arguments, launches a fixed component with them as extras, then blocks on a one-count latch.
 * onActivityResult matches the request code, rewrites the shared result field and releases the
 * latch, so recharge returns whatever status that callback set. If the wait is interrupted first,
 * the preset ERROR result is returned.
 */
package com.evlerio.yxb.html5.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.evlerio.yxb.util.Log;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPlugin extends Plugin {
    /**
     * Request code that lets onActivityResult recognise the reply to the launch made by recharge.
     */
    private final static int REQUEST_CODE_TEST=1;
    /**
     * The result and latch fields are shared between the blocked recharge call and
     * onActivityResult.
     */
    private PluginResult result;
    private CountDownLatch latch;

    @Override
    public PluginResult exec(String action, JSONObject args)
            throws ActionNotFoundException {
        // Only "test" is handled; any other name, including null, raises ActionNotFoundException.
        if ("test".equals(action)) {
                return recharge(args);
        } else {
            throw new ActionNotFoundException("TestPlugin", action);
        }
    }

    private PluginResult recharge(JSONObject args) {
        try{

            // A missing "arg0" or "arg1" throws JSONException, which is returned as an ERROR
            // result before anything is launched.
            String startActivityName = args.getString("arg0");

            String data = args.getString("arg1");

            Bundle bundle = new Bundle();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName("com.evlerio.zyb","com.evlerio.zyb.activity.SplashActivity");
            intent.setComponent(componentName);

            // Extra keys are shifted: arg0 goes out as "arg1" and arg1 as "arg2".
            bundle.putString("arg1",startActivityName);
            bundle.putString("arg2",data);

            intent.putExtras(bundle);
            context.startActivityForResult(intent, REQUEST_CODE_TEST);

            // Default outcome, returned unchanged if the wait ends by interruption before
            // onActivityResult rewrites it.
            result = new PluginResult("failuer", PluginResult.Status.ERROR);
            latch= new CountDownLatch(1);
            // Block until onActivityResult delivers the outcome
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("-------------");
        } catch (JSONException e) {
            e.printStackTrace();
            return new PluginResult("failure", PluginResult.Status.ERROR);
        }

        return result;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_TEST){
            // RESULT_OK maps to OK; any other result code, including cancel, becomes ERROR.
            if(resultCode==Activity.RESULT_OK){
                result.setMessage("000000");
                result.setStatus(PluginResult.Status.OK);
            } else {
                result.setMessage("charge fail");
                result.setStatus(PluginResult.Status.ERROR);
            }
            // The null check covers a callback that arrives before recharge has created the latch.
            if(latch!=null){
                latch.countDown();
            }
        }
    }
}
