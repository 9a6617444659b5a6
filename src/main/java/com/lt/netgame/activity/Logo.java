/*
 * Splash screen that keeps the display on, locks landscape orientation, shows one or two logos and
 * then always opens the Update activity and finishes. Which path is taken depends on
 * Update.getInstance(1) and on the Norvofen "access_platform" setting. The Norvofen callbacks and
 * the two Runnables run the transition off the UI thread. setChannelLogo posts the actual view
 * changes back to the UI thread. onDestroy clears the logo bitmap and unregisters the activity
 * from NetGameApp.
 */
package com.lt.netgame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.netgame.NetGameApp;
import com.lt.netgame.util.ActivityUtil;
import com.lt.netgame.util.LTLog;
import com.solrolin.xiyou.install.R;
import com.norvofen.union.LogoCallBack;
import com.norvofen.union.Norvofen;
import com.norvofen.union.NorvofenListener;

public class Logo extends Activity{
    private static final String TAG = "NetGame Logo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LTLog.i(TAG, "onCreate Start");
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it with delActivity,
        // so the two calls must stay paired.
        NetGameApp.getInstance().addActivity(this);
        ActivityUtil.setScreenOn(this.getWindow());
        ActivityUtil.setSensorLand(this);

        setContentView(R.layout.lt_netgame_activity_logo);

        // Picks one of three paths, each ending in a launch of Update. When Update.getInstance(1)
        // is non-null, the logo is skipped. When access_platform is "mobile", Norvofen is
        // initialised first. Otherwise Norvofen shows a channel logo before this activity's own
        // logo.
        if (Update.getInstance(1) != null) {
            new Thread(startUpdate).start();
        }
        
        else if (Norvofen.getInstance().getConfig(NetGameApp.getInstance(),
                "access_platform", "unknow")
                .equals("mobile")) {
            Norvofen.getInstance().init(this, new NorvofenListener() {

                @Override
                public void onCallBack(String code) {
                    // The SDK's result code is ignored, so any result continues to the built-in
                    // logo screen.
                    new Thread(startUpdateWithLogo).start();
                }
            }, true, true);
        }
        
        else {
            Norvofen.getInstance().startLogo(this,new LogoCallBack() {
                
                @Override
                public void showLogo(int imgID, int color) {
                    setChannelLogo(imgID, color);
                }
                
                @Override
                public void endLogo() {
                    new Thread(startUpdateWithLogo).start();
                }
            });
        }
        LTLog.i(TAG, "onCreate End");
    }
    
    /**
     * Opens Update at once, without showing the built-in logo.
     */
    private Runnable startUpdate = new Runnable() {                                     //版本检测
        @Override
        public void run() {
            final Intent updateIntent = new Intent(Logo.this,Update.class);                 //添加捆绑数据
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtil.zoomAnim(Logo.this);
            // Only on the "tencent" platform are this activity's launch extras forwarded to
            // Update; on other platforms they are dropped.
            if (Norvofen.getInstance().getConfig(NetGameApp.getInstance(),
                    "access_platform", "unknow").equals("tencent")) {
                Bundle bundle = getIntent().getExtras();
                if(bundle!=null){
                    updateIntent.putExtras(bundle);
                }
            }
            Logo.this.startActivity(updateIntent);
            Logo.this.finish();
        }
    };
    
    /**
     * Shows the built-in logo on a white background for two seconds, then opens Update. It runs on
     * its own thread so the sleep does not block drawing.
     */
    private Runnable startUpdateWithLogo = new Runnable() {
        
        @Override
        public void run() {
            setChannelLogo(R.drawable.lt_netgame_lt_logo, Color.WHITE);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            } finally {
                // The finally block also runs after an interrupted sleep returns, so Update is
                // opened in both cases.
                final Intent updateIntent = new Intent(Logo.this, Update.class);
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityUtil.zoomAnim(Logo.this);
                Logo.this.startActivity(updateIntent);
                Logo.this.finish();
            }
        }
    };
    
    /**
     * Posts to the UI thread because callers include the background Runnables and the SDK's logo
     * callback.
     */
    private void setChannelLogo(int imgID, int color) {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                LTLog.i(TAG, "setLogo imgId:" + imgID + ",color:" + color);
                ImageView iv = findViewById(R.id.lt_netgame_image_logo);
                // Detaches the old bitmap before the background color is set and the new image is
                // decoded.
                iv.setImageBitmap(null);
                FrameLayout layout_logo = findViewById(R.id.lt_netgame_layout_logo);
                layout_logo.setBackgroundColor(color);
                // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
                Bitmap bm = ActivityUtil.createBitmap(Logo.this.getResources(), imgID, Bitmap.Config.RGB_565);
                iv.setImageBitmap(bm);
                LTLog.i(TAG, "setLogo End");
            }
        });
    }

    @Override
    protected void onStart() {
        LTLog.i(TAG, "onStart Start");
        super.onStart();
        LTLog.i(TAG, "onStart End");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so Activity's default key handling is
        // skipped for every key while the logo is up.
        return false;
    }

    @Override
    protected void onDestroy() {
        release();
        NetGameApp.getInstance().delActivity(this);
        super.onDestroy();
    }
    
    /**
     * Drops the logo bitmap so it can be reclaimed; any exception, such as a missing view, is only
     * logged.
     */
    private void release() {
        try {
            ImageView iv = findViewById(R.id.lt_netgame_image_logo);
            iv.setImageBitmap(null);
            System.gc();
        } catch (Exception e) {
            LTLog.printStackTrace(e);
        }
    }
}
