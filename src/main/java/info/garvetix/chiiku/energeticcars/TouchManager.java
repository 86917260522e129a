package info.garvetix.chiiku.energeticcars;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Collects one finger stroke. A stroke that never leaves the square of a road's width around its
 * first point is a tap; any other stroke is handed to RoadManager.make as a road. Touches arrive on
 * the UI thread while draw runs on the game loop's thread, so both lock this object.
 */
public class TouchManager {
	int MyW;
	int MyH;
	float nearVal;
	public ArrayList<PointF> touch;
	boolean isTouch;
	boolean isRoad;
	Paint p;

	public TouchManager(int W,int H){
		MyW=W;
		MyH=H;
		nearVal=MyW/MyDataManager._roadDiv;
		touch=new ArrayList<PointF>();
		isTouch=false;
		isRoad=false;
		p=new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.argb(128, 128, 128, 128));
		p.setStrokeWidth(nearVal);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap( Cap.ROUND );
		p.setStrokeJoin( Join.ROUND );
	}
	
	public synchronized void touch(float x,float y){
		touch.clear();
		isRoad=false;
		isTouch=true;
		add(x,y);
	}
	public synchronized void touchMove(float x,float y){
		if(isTouch)add(x,y);
	}
	/**
	 * Returns true when the stroke is a road; its points then stay in touch until touchEndOk.
	 */
	public synchronized boolean touchEnd(float x,float y){
		if(!isTouch)return false;
		add(x,y);
		isTouch=false;
		if(!isRoad)touch.clear();
		return isRoad;
	}
	public synchronized void touchEndOk(){
		touch.clear();
	}
	/**
	 * Points are kept within the screen, so each one maps to a cell of data.roadMap.
	 */
	private void add(float x,float y){
		x=Math.min(Math.max(x, 0), MyW-1);
		y=Math.min(Math.max(y, 0), MyH-1);
		if(!touch.isEmpty() && !Globals.isNearPoint(x, y, touch.get(0).x, touch.get(0).y, nearVal)){
			isRoad=true;
		}
		touch.add(new PointF(x,y));
	}
	
	/**
	 * Shows the stroke while the finger is down.
	 */
	public synchronized void draw(Canvas c){
		if(!isTouch)return;
		for(int i=1;i<touch.size();i++){
			c.drawLine(touch.get(i-1).x, touch.get(i-1).y, touch.get(i).x, touch.get(i).y, p);
		}
	}
}
