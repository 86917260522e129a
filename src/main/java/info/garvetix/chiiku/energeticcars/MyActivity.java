/*
 * Hosts the game screen. It is full-screen with no title, keeps the display on, and routes the
 * volume keys to the music stream. A MyView goes into the back layout and a MySurfaceView that
 * holds it goes into the front layout, and an ad helper is attached to the ads container.
 * Lifecycle callbacks forward to the surface view and the ad helper. The options menu offers exit,
 * a web page, clearing, a traffic side toggle, a sound toggle and a background change.
 */
package info.garvetix.chiiku.energeticcars;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyActivity extends Activity {
	MySurfaceView sv=null;
	MyView mv=null;
	GarvetixAdV2 teru=null;
	ImageView imvM;
	ImageView imvP;
	boolean isJp;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルバーを消す
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // スクリーンを点灯したままにする設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //音量調整バーの対象を音楽ストリームにする
        setContentView(R.layout.main);

        // Any failure while reading the locale leaves isJp false.
        this.isJp = false;
        try{
            isJp = getResources().getConfiguration().locale.getLanguage().equals("ja");
        }catch(Exception e){}  //日本語か英語かの初期設定
        
        LinearLayout llb = findViewById(R.id.id_llb);
        LinearLayout llf = findViewById(R.id.id_llf);
        // mv must exist first, because the surface view is constructed with it.
        mv=new MyView(this);
        sv=new MySurfaceView(this,mv);
        
        llf.addView(sv);
        llb.addView(mv);
        
        LinearLayout ads = findViewById(R.id.ads);
        teru = new GarvetixAdV2(this,this,ads);
        // The ad helper starts right away in onCreate.
        teru.start();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on the first launch too, because onResume follows onCreate.
    	sv.Resume();
    	teru.resume();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// onRestart comes only after a stop, and onResume still follows, so teru.resume runs after
    	// teru.restart.
    	teru.restart();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	sv.Pause();
    	teru.stop();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	teru.destroy();
    	// teru is nulled so the later teru!=null checks in the key and menu handlers skip it.
    	teru = null;
    	mv.destroy();
    	sv.destroy();
    }
    
    /**
     * 戻るキー・検索キーの処理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back and search act the same way. When teru.isBead is set, they show the finish screen
        // and return without calling super, so the default back action does not run.
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
        	if(teru!=null && teru.isBead){
        		teru.showFinish();
        		return false;
        	}
            break;
        case KeyEvent.KEYCODE_BACK:
        	if(teru!=null && teru.isBead){
        		teru.showFinish();
        		return false;
        	}
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        // Ids 1 to 6 are the cases in onOptionsItemSelected. Items 4 and 5 start as "---" and get
        // real titles in onPrepareOptionsMenu.
        menu.add(0, 1, 0, R.string.exit);
        menu.add(0, 2, 0, R.string.etc);
        menu.add(0, 3, 0, R.string.clear);
        menu.add(0, 4, 0, "---");
        menu.add(0, 5, 0, "---");
        menu.add(0, 6, 0, R.string.bg);
        return true;
    }
    /**
     * 動的にメニュー表記を変更するメソッド
     */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// data exists only after the controller's setWH, so item 4 keeps "---" until then.
		if(sv!=null && sv.ctrl!=null && sv.ctrl.data!=null){
	        if(sv.ctrl.data.isLeftMove){
	            menu.findItem(4).setTitle(R.string.chgr);
	        }else{
	            menu.findItem(4).setTitle(R.string.chgl);
	        }
		}

		// Sound defaults to on when no preference has been stored.
		boolean isSound = Globals.getPreference(this,Globals.PrefSND,true);
        if(isSound){
            menu.findItem(5).setTitle(R.string.soundoff);
        }else{
            menu.findItem(5).setTitle(R.string.soundon);
        }
		return super.onPrepareOptionsMenu(menu);
	}
   /**
     * メニュー選択時
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	switch (item.getItemId()) {
        case 1:
        	if(teru!=null && teru.isBead){
        		teru.showFinish();
        	}else{
        		finish();
        	}
            break;
        case 2:
            // startActivity throws ActivityNotFoundException if no app can view the URI.
            Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse("http://apps.example/")); 
            startActivity(it);
        	break;
        case 3:
        	if(sv!=null && sv.ctrl!=null){
        		sv.ctrl.clear();
        	}
            break;
        case 4:
        	if(sv!=null && sv.ctrl!=null){
        		sv.ctrl.chgTaimen();
        	}
            break;
        case 5:
        	// Reads the stored setting, inverts it, applies it to the live sound player, then
        	// persists it. Before data exists, nothing changes, including the preference.
        	if(sv!=null && sv.ctrl!=null && sv.ctrl.data!=null){
            	boolean isSound = Globals.getPreference(this,Globals.PrefSND,true);
            	if(isSound)
            		isSound=false;
            	else
            		isSound=true;
        		sv.ctrl.data.SoundOnOff(isSound);
        		Globals.putPreference(this,Globals.PrefSND,isSound);
        	}
        	break;
        case 6:
        	if(mv!=null){
        		mv.changeBg();
        	}
        	break;
        }
        // Every case falls through to super.
        return super.onOptionsItemSelected(item);
    }

}
