package info.garvetix.chiiku.energeticcars;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MyActivity and gives its controller a 480 x 800 screen, as the surface does, without
 * starting the game loop, so that each test steps the frames itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	MyActivity act;
	MyController ctrl;
	MyDataManager data;

	@Before
	public void startGame(){
		Globals.rand.setSeed(7);
		act = Robolectric.buildActivity(MyActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ctrl = act.sv.ctrl;
		ctrl.setWH(480, 800);
		data = ctrl.data;
	}
	void tap(float x,float y){
		ctrl.touch(x, y);
		ctrl.touchEnd(x, y);
	}
	void stroke(float... xy){
		ctrl.touch(xy[0], xy[1]);
		for(int i=2;i<xy.length-2;i+=2)ctrl.touchMove(xy[i], xy[i+1]);
		ctrl.touchEnd(xy[xy.length-2], xy[xy.length-1]);
	}
	void moves(int n){
		for(int i=0;i<n;i++)ctrl.moves();
	}
	/** A car sent in by a tap at (x, y) that has arrived and drives freely. */
	ParCar drivingCar(float x,float y){
		tap(x, y);
		ParCar car = data.CarMng.cars[data.CarMng.pos];
		moves(64);
		return car;
	}
	boolean played(int... res){
		for(int r : res)if(shadowOf(data.snd.sp).wasResourcePlayed(r))return true;
		return false;
	}
	static Canvas canvas(){
		return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	}
}
