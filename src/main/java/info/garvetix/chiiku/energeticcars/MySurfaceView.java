/*
 * Draws the moving cars on a transparent surface layered over the road view and runs the game loop
 * on its own thread. The first surfaceChanged passes the surface size to the controller once, then
 * starts the loop thread if it is not already running. Each loop pass runs as many fixed-length
 * move steps as the elapsed time covers, then draws one frame. Pause and surfaceDestroyed stop the
 * loop by clearing isRun; a later surfaceChanged starts a new thread.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements
									SurfaceHolder.Callback ,Runnable{
	SurfaceHolder sholder;
	private Thread	thread;
	private Context con;
	boolean setWHflag=false;
	MyController ctrl=null;
	private volatile boolean isRun=false;
	private boolean MoveStop=false;
	private long nowTime;
	private long oldTime;
	private long ms;
	private int MyW,MyH;
	Canvas c;
	
	public MySurfaceView(Context _con,MyView view) {
		super(_con);
		con=_con;
		setClickable(true);
		setFocusable(true);
		// The surface sits above other views and is cleared to transparent, so the view beneath
		// shows through wherever the controller does not draw.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback( this );
		ctrl=new MyController(con , view );
		setWHflag=false;
	}
	public void Resume(){
		Globals.Log("[MySur.Resume]");
		if(ctrl != null)ctrl.resume();
	}
	public void Pause(){
		Globals.Log("[MySur.Pause]");
		isRun=false;
		if(ctrl != null)ctrl.pause();
	}
	public void destroy(){
		Globals.Log("[MySur.Destroy]");
		if(ctrl != null)ctrl.destroy();
	}
	public void Stopping(){
		MoveStop=!MoveStop;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		Globals.Log("[MySur.surfaceChanged] W,H="+width+","+height);
		// Only the first size is passed on; later size changes do not reach the controller.
		if(setWHflag==false){
			setWHflag=true;
			MyW=width;
			MyH=height;
			ctrl.setWH(MyW,MyH);//load!
		}
		// Resetting the clock makes the first pass after a restart run no catch-up burst of moves.
		oldTime=0;
		if(isRun==false){
			isRun=true;
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Spins until run() sees isRun false and returns, so the loop never locks a canvas on a
		// surface that is gone.
		isRun=false;
		while(thread.isAlive());
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(ctrl==null)return super.onTouchEvent(event);
		switch(event.getAction()){
		  case MotionEvent.ACTION_DOWN :
			ctrl.touch(event.getX(),event.getY());
			break;
		  case MotionEvent.ACTION_MOVE :
			  ctrl.touchMove(event.getX(),event.getY());
			break;
		  case MotionEvent.ACTION_UP :
			  ctrl.touchEnd(event.getX(),event.getY());
			  break;
		}
		// The view is clickable, so the base handler reports the event as consumed and later MOVE
		// and UP events still arrive.
		return super.onTouchEvent(event);
	}
	public void run(){
		Globals.Log("[MySur.run] Start");
		while(isRun){
			nowTime=System.currentTimeMillis();//GT
			if(oldTime==0)oldTime=nowTime;//GT
			ms=nowTime-oldTime;
			// Below one step's worth of time the thread sleeps briefly and checks again.
			if(ms<Globals._MoveMillSecond){// one frame = 16ms
				try {
					Thread.sleep(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;//
			}
			// Any remainder of the elapsed time is dropped rather than carried to the next pass.
			oldTime=nowTime;//set GT!
			// With a 16 ms step and 35 ms elapsed, ms goes 35, 19, 3, -13, so moves() runs three
			// times; MoveStop skips the moves but frames are still drawn.
			while(ms>0){
				ms-=Globals._MoveMillSecond;
				if(MoveStop==false){
					ctrl.moves();
				}
			}
			sholder=null;
			c=null;
			try{
				sholder = getHolder();
				c=sholder.lockCanvas();
				ctrl.draws(c);
			}catch(Exception e){
				Globals.Log("*** Draw Exception! e="+e.toString());
				e.printStackTrace();
			}
			// Only a canvas that was actually locked is posted, even when draws threw.
			if(sholder != null && c != null){
			    sholder.unlockCanvasAndPost(c); // all move and draw
			}
		}
		Globals.Log("[MySur.run] End");
	}
}
