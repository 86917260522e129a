/*
 * Checks MyActivity's life cycle and options menu with Robolectric. ShadowDrawingSurfaceView
 * supplies a surface, so the game loop can run on its own thread and count frames. Items 1 to 6
 * exit, start a view intent, clear, flip the traffic side, toggle sound and cycle the background.
 * Each setting is checked both in the live data and in the saved preference. A second activity
 * built by game() then shows the saved value being read back at start.
 */
package info.garvetix.chiiku.energeticcars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class MyActivityTest {

	static ActivityController<MyActivity> start(){
		// setup runs create, start and resume; idling the main looper then runs any work they
		// posted.
		ActivityController<MyActivity> ac = Robolectric.buildActivity(MyActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return ac;
	}
	/** Starts the activity and gives the controller its screen, as the surface does. */
	static MyActivity game(){
		MyActivity act = start().get();
		act.sv.ctrl.setWH(480, 800);
		return act;
	}
	static String title(MyActivity act,int id){
		Menu menu = new RoboMenu(act);
		// Prepare runs after create so the title reflects the current setting.
		act.onCreateOptionsMenu(menu);
		act.onPrepareOptionsMenu(menu);
		return menu.findItem(id).getTitle().toString();
	}
	static void waitFrames(ShadowDrawingSurfaceView surface,int n) throws InterruptedException {
		// The loop runs on another thread, so this polls up to 300 times 10 ms (about three
		// seconds), reading the volatile frame count.
		for(int i=0;i<300 && surface.frames<n;i++)Thread.sleep(10);
		assertTrue(surface.frames >= n);
	}

	@Test
	public void startRunsTheGameLoop() throws Exception {
		ActivityController<MyActivity> ac = start();
		MyActivity act = ac.get();
		ShadowDrawingSurfaceView surface = Shadow.extract(act.sv);
		assertTrue(act.sv.getWidth() > 0 && act.sv.getHeight() > 0);
		// createSurface reports the view's laid-out size, which the controller must take as MyW
		// and MyH.
		surface.createSurface();
		assertEquals(act.sv.getWidth(), act.sv.ctrl.data.MyW);
		assertEquals(act.sv.getHeight(), act.sv.ctrl.data.MyH);
		waitFrames(surface, 3);
		// Pause comes before destroySurface so the loop stops before its canvas goes away.
		ac.pause();
		surface.destroySurface();
	}

	@Test
	public void exitAndBackFinishTheActivity(){
		MyActivity act = start().get();
		// With no exit ad ready, Exit finishes the activity at once, and a full Back press does
		// the same.
		shadowOf(act).clickMenuItem(1);
		assertTrue(act.isFinishing());
		act = start().get();
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}

	@Test
	public void otherAppsOpensThePage(){
		MyActivity act = start().get();
		// Item 2 starts an ACTION_VIEW intent for a fixed page.
		shadowOf(act).clickMenuItem(2);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://apps.example/", it.getDataString());
	}

	@Test
	public void clearRemovesRoadsAndCars(){
		MyActivity act = game();
		MyController ctrl = act.sv.ctrl;
		// Touch and end 380 pixels apart make a road; the tap that follows sends a car, so the
		// count stays at one road.
		ctrl.touch(50, 400);
		ctrl.touchEnd(430, 400);
		ctrl.touch(240, 100);
		ctrl.touchEnd(240, 100);
		assertEquals(1, ctrl.data.RoadMng.len);
		// Posted work runs and the invalidation flag is reset first, so only the clear's own
		// invalidation is counted.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(act.mv).clearWasInvalidated();
		shadowOf(act).clickMenuItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ctrl.data.RoadMng.len);
		for(ParCar car : ctrl.data.CarMng.cars)assertFalse(car.isAlive);
		assertTrue(shadowOf(act.mv).wasInvalidated());
	}

	@Test
	public void trafficSideFlipsAndIsKept(){
		MyActivity act = game();
		boolean left = act.sv.ctrl.data.isLeftMove;
		// The title offers the side the game would switch to.
		assertEquals(act.getString(left ? R.string.chgr : R.string.chgl), title(act, 4));
		shadowOf(act).clickMenuItem(4);
		assertEquals(!left, act.sv.ctrl.data.isLeftMove);
		// After the flip, right-hand traffic has sideDeg 90 and left-hand -90.
		assertEquals(left ? 90f : -90f, act.sv.ctrl.data.sideDeg, 0);
		assertEquals(!left, Globals.getPreference(act, Globals.PrefLR, left));
		assertEquals(act.getString(left ? R.string.chgl : R.string.chgr), title(act, 4));
		// A new activity reads the saved side.
		assertEquals(!left, game().sv.ctrl.data.isLeftMove);
	}

	@Test
	public void soundTurnsOffAndOn(){
		MyActivity act = game();
		MyDataManager data = act.sv.ctrl.data;
		assertEquals(act.getString(R.string.soundoff), title(act, 5));
		shadowOf(act).clickMenuItem(5);
		assertFalse(Globals.getPreference(act, Globals.PrefSND, true));
		assertEquals(act.getString(R.string.soundon), title(act, 5));
		// With sound off, a tap plays none of the three horns.
		act.sv.ctrl.touch(240, 100);
		act.sv.ctrl.touchEnd(240, 100);
		assertFalse(shadowOf(data.snd.sp).wasResourcePlayed(R.raw.horn01)
				|| shadowOf(data.snd.sp).wasResourcePlayed(R.raw.horn02)
				|| shadowOf(data.snd.sp).wasResourcePlayed(R.raw.horn03));
		shadowOf(act).clickMenuItem(5);
		assertTrue(data.snd.isSound);
		assertTrue(Globals.getPreference(act, Globals.PrefSND, false));
	}

	@Test
	public void backgroundCyclesAndIsKept(){
		MyActivity act = game();
		shadowOf(act).clickMenuItem(6);
		assertEquals(1, Globals.getPreference(act, Globals.PrefBG, 0));
		// The chosen background bitmap is scaled to the view's width.
		assertEquals(act.mv.getWidth(), act.mv.mbmp.bmpW);
		assertEquals(1, game().mv.pos);
		// Five clicks in all bring the position back to 0, which has no bitmap, and 0 is saved.
		for(int i=2;i<=5;i++)shadowOf(act).clickMenuItem(6);
		assertEquals(0, act.mv.pos);
		assertNull(act.mv.mbmp);
		assertEquals(0, Globals.getPreference(act, Globals.PrefBG, -1));
	}

	@Test
	public void lifeCycleStopsAndRestartsTheLoopAndSound() throws Exception {
		ActivityController<MyActivity> ac = start();
		MyActivity act = ac.get();
		ShadowDrawingSurfaceView surface = Shadow.extract(act.sv);
		surface.createSurface();
		MyDataManager data = act.sv.ctrl.data;
		waitFrames(surface, 1);
		ac.pause();
		// Pause drops the sound object; resume builds a new one that reads the saved sound
		// setting.
		assertNull(data.snd);
		// Waits out any frame in progress, then checks that no frames arrive for 100 ms.
		Thread.sleep(50);
		int frames = surface.frames;
		Thread.sleep(100);
		assertEquals(frames, surface.frames);
		Globals.putPreference(act, Globals.PrefSND, false);
		ac.resume();
		assertFalse(data.snd.isSound);
		// A new surface restarts the loop, which must add at least two frames.
		surface.createSurface();
		waitFrames(surface, frames + 2);
		ac.pause();
		surface.destroySurface();
		// Destroy recycles the car and heart bitmaps.
		ac.stop().destroy();
		assertTrue(data.bCars[0].bmp.isRecycled());
		assertTrue(data.bHeart.bmp.isRecycled());
	}
}
