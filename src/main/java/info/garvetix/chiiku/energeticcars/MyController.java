/*
 * Sits between the surface view and the game data. data stays null until setWH creates it, so the
 * lifecycle, touch, move and draw methods check it first. On touch end, a finished gesture goes to
 * RoadManager as a road, and anything else is passed to the car manager as a tap.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class MyController {
	MyDataManager data = null;
	MyView mv=null;
	
	Context con;
	long now;
	public MyController(Context _con,MyView _mv){
		con=_con;
		mv=_mv;
	}

	/**
	 * 初期化
	 */
	public void setWH(int W,int H){
		// Each call builds a fresh MyDataManager and hands it to the view.
		data = new MyDataManager(con,W,H);
		mv.setData(data);
	}
	
	public void resume(){
		if(this.data!=null)
			data.MusicSet();
	}
	public void pause(){
		if(this.data!=null)
			data.MusicRelease();
	}
	public void destroy(){
		if(this.data!=null)
			data.destroy();
	}
	
	public void clear(){
		if(this.data!=null){
	    	data.RoadMng.clear();
	    	data.CarMng.clear();
	    	mv.inv();
		}
	}
	
	/**
	 * 左側通行・右側通行の切替
	 */
	public void chgTaimen(){
		data.isLeftMove = !data.isLeftMove;
        // -90 means left-side traffic and 90 right-side. The choice is saved under PrefLR so
        // MyDataManager restores it.
        data.sideDeg = (data.isLeftMove)?-90f:90f;
        Globals.putPreference(con,Globals.PrefLR,data.isLeftMove);
	}
	
	/**
	 * タッチイベントの転送
	 */
	public void touch(float x,float y){
		if(this.data!=null)
			data.TouchMng.touch(x,y);
	}
	public void touchMove(float x,float y){
		if(this.data!=null)
			data.TouchMng.touchMove(x,y);
	}
	public void touchEnd(float x,float y){
		if(this.data!=null){
			// The view is invalidated only when make reports success, but touchEndOk runs whenever
			// the gesture counted as a road attempt.
			if(data.TouchMng.touchEnd(x,y)){
				//道作成が成功したなら再計算
				if(data.RoadMng.make(data.TouchMng.touch)){
		    		mv.inv();
		    	}
				data.TouchMng.touchEndOk();//終了を知らせる
			}else{
				//ちがうなら車へのタップとして連絡
				data.CarMng.tap(x,y);
			}
		}
	}

	/**
	 * Move
	 */
	public void moves(){
		if(this.data!=null){
			// Takes one timestamp per frame and passes it to all car movement.
			now = System.currentTimeMillis();
			data.CarMng.move(now);
		}
	}

	
	/**
	 * Draw
	 */
	public void draws(Canvas c){
		if(this.data!=null){
			// Clears the canvas to transparent first. Cars are drawn after the touch trace, so
			// they appear on top.
			c.drawColor(0, PorterDuff.Mode.CLEAR); 
			data.TouchMng.draw(c);
			data.CarMng.draw(c);
		}
	}
}
