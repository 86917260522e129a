/*
 * Paints the background and the roads beneath the car surface, redrawing only through a Handler
 * message. Drawing waits until both the view size and the road data are known; whichever arrives
 * second sets up the paints and the background and asks for a redraw. The background choice is an
 * index from 0 to 4 kept in preferences: index 1 uses a bitmap, the others solid colours. Roads
 * are drawn in three passes (black outline, grey fill, white dashes) over the chosen background.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class MyView extends View {
	public static final int _addSplitLine=5;
	Paint p,p2,p3;
	Context con;
	MyBitmap mbmp=null;
	Paint pbmp;
	MyDataManager data=null;
	boolean isSetOK,isSizeOK,isDataOK;
	int MyW,MyH;
	int di,dj,dk,dpos;
	int Col;
	Handler han;
	int pos;
	
	public MyView(Context _con) {
		super(_con);
		con=_con;
		isSetOK=false;
		isSizeOK=false;
		isDataOK=false;
		p=new Paint(Paint.ANTI_ALIAS_FLAG);
		p2=new Paint(Paint.ANTI_ALIAS_FLAG);
		p3=new Paint(Paint.ANTI_ALIAS_FLAG);
        // The Handler belongs to the thread that builds the view, so inv() may be called from
        // another thread and invalidate() still runs there; it does nothing once destroy() has
        // cleared isSetOK.
        han=new Handler(){
			@Override
   	      	public void handleMessage(Message msg) {
   		    	super.handleMessage(msg);
   		    	if(isSetOK==true){
   		    		invalidate();
   		    	}
   	      	}
        };
		pbmp=new Paint(Paint.ANTI_ALIAS_FLAG);

		
		pos=Globals.getPreference(con,Globals.PrefBG,0);
	}
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	MyW=w;
    	MyH=h;
		isSizeOK=true;
    	// Setup needs data.roadSize for the stroke widths and MyW for the bitmap, so it waits for
    	// both size and data.
    	if(isDataOK){
    		pubSet();
    		isSetOK=true;
    		makepos();
    		inv();
    	}
    }
	public void setData(MyDataManager _data){
		data=_data;
		isDataOK=true;
    	if(isSizeOK){
    		pubSet();
    		isSetOK=true;
    		makepos();
    		inv();
    	}
	}
	public void pubSet(){
		p.setColor(Color.GRAY);
		p.setStrokeWidth(data.roadSize);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap( Cap.ROUND );
		p.setStrokeJoin( Join.ROUND );		
		p2.setColor(Color.WHITE);
		p2.setStrokeWidth(1);
		p2.setStyle(Paint.Style.STROKE);
		p2.setStrokeCap( Cap.SQUARE );
		p3.setColor(Color.BLACK);
		// Four pixels wider than the grey road, leaving a two-pixel black rim on each side.
		p3.setStrokeWidth(data.roadSize+4);
		p3.setStyle(Paint.Style.STROKE);
		p3.setStrokeCap( Cap.ROUND );
		p3.setStrokeJoin( Join.ROUND );
	}
	public void inv(){
		if(isSetOK==false)return;
		han.sendEmptyMessage(0);
	}
	public void destroy(){
		isSetOK=false;
		return;
	}
	public void changeBg(){
		pos++;
		makepos();
		// Stored after makepos() wraps it, so going from 4 produces 5, which becomes 0 and is
		// saved as 0.
		Globals.putPreference(con,Globals.PrefBG , pos );
		inv();
	}
	public void makepos(){
		if(pos>=5)pos=0;
		switch(pos){
			case 1:
				// The previous bitmap is recycled before being replaced or dropped.
				if(mbmp != null)mbmp.bmp.recycle();
				// The bitmap is built from R.drawable.bg using the view width.
				mbmp=new MyBitmap(con,R.drawable.bg,MyW);
				break;
			case 0:
				if(mbmp != null)mbmp.bmp.recycle();
				mbmp=null;
				Col=Color.rgb(240, 240, 240);
				break;
			case 2:
				if(mbmp != null)mbmp.bmp.recycle();
				mbmp=null;
				Col=Color.rgb(25, 234, 236);
				break;
			case 3:
				if(mbmp != null)mbmp.bmp.recycle();
				mbmp=null;
				Col=Color.rgb(10, 20, 30);//darkgray
				break;
			case 4:
				if(mbmp != null)mbmp.bmp.recycle();
				mbmp=null;
				Col=Color.rgb(255, 128, 0);//orange;
				break;
		}
	}
	@Override
    protected void onDraw(Canvas c) {
    	super.onDraw(c);
		if(isSetOK==false)return;
    	if(data==null)return;
		if(mbmp==null){
			c.drawColor(Col);
		}else{
			c.drawBitmap(mbmp.bmp, 0,0, pbmp);
		}
		//BLACK outline
		for(di=0;di<data.RoadMng.len ;di++){
			for(dj=1;dj<data.RoadMng.roads[di].len;dj++){
				c.drawLine(data.RoadMng.roads[di].RoadsP[dj-1].x, data.RoadMng.roads[di].RoadsP[dj-1].y,
					data.RoadMng.roads[di].RoadsP[dj].x,data.RoadMng.roads[di].RoadsP[dj].y,p3);
			}
			if(data.RoadMng.roads[di].isLoop==true){
					c.drawLine(data.RoadMng.roads[di].RoadsP[data.RoadMng.roads[di].len-1].x,
							data.RoadMng.roads[di].RoadsP[data.RoadMng.roads[di].len-1].y,
						data.RoadMng.roads[di].RoadsP[0].x,data.RoadMng.roads[di].RoadsP[0].y,p3);
			}
		}
		//GRAY
		for(di=0;di<data.RoadMng.len ;di++){
			for(dj=1;dj<data.RoadMng.roads[di].len;dj++){
				c.drawLine(data.RoadMng.roads[di].RoadsP[dj-1].x, data.RoadMng.roads[di].RoadsP[dj-1].y,
					data.RoadMng.roads[di].RoadsP[dj].x,data.RoadMng.roads[di].RoadsP[dj].y,p);
			}
			if(data.RoadMng.roads[di].isLoop==true){
					c.drawLine(data.RoadMng.roads[di].RoadsP[data.RoadMng.roads[di].len-1].x,
							data.RoadMng.roads[di].RoadsP[data.RoadMng.roads[di].len-1].y,
						data.RoadMng.roads[di].RoadsP[0].x,data.RoadMng.roads[di].RoadsP[0].y,p);
			}
		}
		//G >> W
		for(di=0;di<data.RoadMng.len ;di++){
			dk=0;
			// Dashes start at point dpos+5, then draw five segments and skip five: with dpos 0,
			// the segments ending at points 5 to 9 are drawn, 10 to 14 are skipped and 15 to 19
			// are drawn. No dash is drawn on the closing segment of a loop.
			for(dj=dpos+_addSplitLine;dj<data.RoadMng.roads[di].len;dj++){
				if(dk<5){
					c.drawLine(data.RoadMng.roads[di].RoadsP[dj-1].x, data.RoadMng.roads[di].RoadsP[dj-1].y,
							data.RoadMng.roads[di].RoadsP[dj].x,data.RoadMng.roads[di].RoadsP[dj].y,p2);
				}
				dk++;
				if(dk>=10)dk=0;
			}
		}
	}
}
