package info.garvetix.chiiku.energeticcars;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad helper, which is an ad service and is not rebuilt here. It shows no ads and
 * never has an exit ad ready, so isBead stays false and Exit and Back take the activity's own path.
 */
public class GarvetixAdV2 {
	Activity act;
	boolean isBead=false;

	public GarvetixAdV2(Activity _act,Context _con,LinearLayout _ads){
		act=_act;
	}
	public void start(){
	}
	public void resume(){
	}
	public void restart(){
	}
	public void stop(){
	}
	public void destroy(){
	}
	/**
	 * Would show the exit ad; with none to show, it leaves the activity at once.
	 */
	public void showFinish(){
		act.finish();
	}
}
