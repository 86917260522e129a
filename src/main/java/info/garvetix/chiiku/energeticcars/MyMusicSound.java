/*
 * Loads seven effects into a SoundPool that plays up to 6 streams at once: three engine sounds,
 * three horns and one road sound. The engine and horn methods pick a random clip from their group,
 * and every play does nothing when muted or after release. ResID keeps the latest stream id.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class MyMusicSound {
	SoundPool sp=null;
	int[] SE;
	int ResID;
	Context con;
	boolean isSound;

	public MyMusicSound(Context _con,boolean _isSound){
		con=_con;
		isSound=_isSound;
        sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        SE = new int[7];
        // load is asynchronous, so a play made before a clip finishes loading returns 0 and is
        // silent.
        SE[0] = sp.load(con, R.raw.engine01, 1);
        SE[1] = sp.load(con, R.raw.engine02, 1);
        SE[2] = sp.load(con, R.raw.engine03, 1);
        SE[3] = sp.load(con, R.raw.horn01, 1);
        SE[4] = sp.load(con, R.raw.horn02, 1);
        SE[5] = sp.load(con, R.raw.horn03, 1);
        SE[6] = sp.load(con, R.raw.pupi, 1);
	    ResID = -1;
	}
	
	
	public void SoundOnOff(boolean tf){
		isSound=tf;
	}
	
	
	public void playEngine(){
		if(sp!=null && isSound){
	        ResID = sp.play(SE[Globals.RandomNum(3)], 0.8f, 0.8f, 1, 0, 1f);
		}
	}
	public void playHorn(){
		if(sp!=null && isSound){
	        // RandomNum(3)+3 picks index 3, 4 or 5, the horn clips.
	        ResID = sp.play(SE[Globals.RandomNum(3)+3], 0.5f, 0.5f, 1, 0, 1f);
		}
	}
	
	public void playRoad(){
		if(sp!=null && isSound){
	        ResID = sp.play(SE[6], 0.1f, 0.1f, 1, 0, 1f);
		}
	}
	
	
	/**
	 * After this, sp is null, so the play methods do nothing. MyDataManager drops this instance
	 * and builds a new one in MusicSet.
	 */
	public void release(){
		sp.release();
		sp=null;
	}
	
	

}
