/*
 * Shared constants and static helpers for the game. One time-seeded Random backs all the Random*
 * helpers. Angle helpers normalize headings in degrees and pick the shorter turn, drawText centers
 * a string on a point, and isNearPoint is a square proximity test. The typed
 * getPreference/putPreference overloads wrap the default SharedPreferences, and the Pref* keys are
 * the names other classes store the traffic side and sound setting under.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import java.util.Random;

public class Globals {
	public static final boolean isLog = false;
	/**
	 * Radians-to-degrees factor, 180/π, about 57.2958.
	 */
	public static final float _180PI =(float)(180d/Math.PI); 
	
	public static final String PrefLR = "AppPref_LR";
	public static final String PrefSND = "AppPref_SND";
	public static final String PrefBG = "AppPref_BG";
	
	public static final int _MoveMillSecond = 16;
	public static final int _FPS = 62;
	
	public static final Random rand = new Random(System.currentTimeMillis());
	
	public static void Log(String str){
	}

	public static boolean RandomTF(){
		return rand.nextBoolean();
	}

	/**
	 * Returns 0 to num-1, so num must be positive; otherwise nextInt throws
	 * IllegalArgumentException.
	 */
	public static int RandomNum(int num){
		return rand.nextInt(num); 
	}
	/**
	 * Result lies in [0, num), because nextFloat is in [0, 1).
	 */
	public static float RandomFNum(int num){
		return rand.nextFloat()*num; 
	}
	public static int RandomPM(){
		return rand.nextBoolean()?1:-1;
	}
	public static int RandomCol(){
		return rand.nextInt(256); //非負の整数をランダムに返す。256
	} 
	/**
	 * Centers horizontally by subtracting half the measured string width. Ascent is negative, so
	 * subtracting (ascent+descent)/2 centers the glyphs vertically on Y. fm is used as given, so
	 * vertical centering is exact only if it matches the size set here.
	 */
	public static void drawText(Canvas c,float X,float Y,String s,int size,int col,
			Paint p,Paint.FontMetrics fm){
		p.setTextSize(size);
		p.setColor(col);
		float h = p.measureText(s);
		c.drawText(s,X-h/2,Y-(fm.ascent+fm.descent)/2,p);
	}
	/**
	 * Wraps only once, so the input must be within one turn of [0, 360): -30 gives 330, but 725
	 * gives 365.
	 */
	public static float chkDeg(float Deg){
		if(Deg < 0){
			Deg += 360;
		}else if(Deg>=360){
			Deg -= 360;
		}
		return Deg;
	}
	/**
	 * Maps a target-minus-current difference into [-180, 180] so the turn takes the short way.
	 * Example: target 10 and current 350 give -340, which becomes 20.
	 */
	public static float getNearDeg(float TarMinusNowDeg){
	    //角度の±関係で処理してみる。指定方向が２つまたぎの時は逆回転になってしまうので回避する
	    if(TarMinusNowDeg < -180){
	        TarMinusNowDeg += 360;
	    }
	    if(TarMinusNowDeg > 180){
	        TarMinusNowDeg -= 360;
	    }
	    return TarMinusNowDeg;
	}

	/**
	 * Like getNearDeg, then clamps the turn to ±MaxDeg. With MaxDeg 5, 170 becomes 5 and -40
	 * becomes -5.
	 */
	public static float getNearDeg2(float TarMinusNowDeg,float MaxDeg){
	    if(TarMinusNowDeg < -180){
	        TarMinusNowDeg += 360;
	    }
	    if(TarMinusNowDeg > 180){
	        TarMinusNowDeg -= 360;
	    }
	    if(TarMinusNowDeg > MaxDeg){
	        TarMinusNowDeg = MaxDeg;
	    }else if(TarMinusNowDeg < -MaxDeg){
	        TarMinusNowDeg = -MaxDeg;
	    }
	    return TarMinusNowDeg;
	}
	
	/**
	 * Inclusive square test, not a circle: each axis may differ by up to val.
	 */
	public static boolean isNearPoint(float prx1,float pry1,float prx2,float pry2,float val){
		return (prx1<=prx2+val && prx1>=prx2-val && pry1<=pry2+val && pry1>=pry2-val);
	}
	

	/**
	 * Every call looks up the default preferences through the application context. Reading a key
	 * stored under another type throws ClassCastException.
	 */
	public static boolean getPreference(Context con,String name,boolean Def){
		return PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getBoolean(name, Def);
	}
	public static int getPreference(Context con,String name,int Def){
		return PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getInt(name, Def);
	}
	public static float getPreference(Context con,String name,float Def){
		return PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getFloat(name, Def);
	}
	public static long getPreference(Context con,String name,long Def){
		return PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getLong(name, Def);
	}
	public static String getPreference(Context con,String name,String Def){
		return PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getString(name, Def);
	}
	/**
	 * commit writes synchronously, and its boolean result is ignored by each put overload.
	 */
	public static void putPreference(Context con,String name,boolean val){
		PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext())
		.edit().putBoolean(name, val).commit();
	}
	public static void putPreference(Context con,String name,int val){
		PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext())
		.edit().putInt(name, val).commit();
	}
	public static void putPreference(Context con,String name,float val){
		PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext())
		.edit().putFloat(name, val).commit();
	}
	public static void putPreference(Context con,String name,long val){
		PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext())
		.edit().putLong(name, val).commit();
	}
	public static void putPreference(Context con,String name,String val){
		PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext())
		.edit().putString(name, val).commit();
	}
	
}
