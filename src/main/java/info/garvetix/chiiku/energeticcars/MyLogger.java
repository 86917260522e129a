/*
 * Times frames with static, unsynchronized state. Each frame must call log1 to mark the start and
 * count the frame, log1point to mark a midpoint, then log1End. Roughly once a second log1End logs
 * the frame count, the summed and average start-to-end time, and the two halves of the latest
 * frame, then resets the counters.
 */
package info.garvetix.chiiku.energeticcars;

import android.util.Log;

/**
 * ログ出力用のログクラス
 * スレッド意識してないですｗ
 */
public class MyLogger {

	//一秒に一回程度の出力ログ
	private static final boolean logdips1 = true;
	private static long log1tm1 = 0; 
	private static long log1tm2 = 0;
	private static long log1tme = 0;
	private static long log1tbk = 0;
	private static long log1tmcnt = 0;
	private static long log1fps = 0;
	
	/**
	 * 処理開始
	 */
	public static void log1(){
		if(logdips1){
			log1fps++;
			log1tm1 = System.currentTimeMillis();
		}
	}
	/**
	 * 処理中点
	 */
	public static void log1point(){
		if(logdips1){
			log1tm2 = System.currentTimeMillis();
		}
	}
	/**
	 * 処理終了点
	 */
	public static void log1End(String s1,String s2){
		if(logdips1){
			log1tme = System.currentTimeMillis();
			// Adds only start-to-end time, so gaps between frames are not counted.
			log1tmcnt += (log1tme-log1tm1);
			if(log1tbk==0)
				log1tbk=log1tme;
			//表示処理だよ
			if(log1tbk+1000<log1tme){
				Log.v("AppLog"
						, "FPS="+log1fps
						+ ", Total="+log1tmcnt+"ms(/"+log1fps+"="+(log1tmcnt/log1fps)+")"
						+ ", Sample-> 1Fps=[" + s1 + "]=" + (log1tm2-log1tm1)
						+ ",[" + s2 + "]=" + (log1tme-log1tm2)
						);
				log1tbk=log1tm2;
				log1tmcnt=0;
				log1fps=0;
			}
		}
	}
	
}
