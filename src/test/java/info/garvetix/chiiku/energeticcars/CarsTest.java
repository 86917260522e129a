/*
 * Checks car behaviour on a 480 x 800 screen through the GameTestBase helpers, which tap and step
 * frames by hand. A tap on open ground brings a car in from an edge, and a tap on a driving car
 * cheers it on. Once every slot is taken, a further tap takes over a slot. Free cars bounce off
 * the sides, turn away from each other and take a road they meet. The frame counts asserted here
 * mark the steps where a car's status changes.
 */
package info.garvetix.chiiku.energeticcars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class CarsTest extends GameTestBase {
	static final int[] HORNS = {R.raw.horn01, R.raw.horn02, R.raw.horn03};
	static final int[] ENGINES = {R.raw.engine01, R.raw.engine02, R.raw.engine03};

	@Test
	public void tapOnEmptyGroundSendsACarInFromAnEdge(){
		tap(100, 200);
		ParCar car = data.CarMng.cars[1];
		assertTrue(car.isAlive);
		assertTrue(car.X == 0 || car.X == 480 || car.Y == 0 || car.Y == 800);
		assertTrue(played(HORNS));
		// A tapped car keeps status 0 through frame 63, gets status 1 on frame 64, and stands at
		// the tap point.
		moves(63);
		assertEquals(0, car.status);
		moves(1);
		assertEquals(1, car.status);
		assertEquals(100, car.X, 0.1);
		assertEquals(200, car.Y, 0.1);
	}

	@Test
	public void tapOnADrivingCarCheersItOn(){
		ParCar car = drivingCar(240, 400);
		// A tap MyW8 to the side of the car still counts as a tap on it.
		tap(car.X + data.MyW8, car.Y);
		assertTrue(car.isHeart);
		assertTrue(played(ENGINES));
		// After 62 frames the heart is fully shown; after 124 it is gone and Power has reached
		// 124.
		moves(62);
		assertEquals(1, car.HeartDispPer, 0.01);
		Canvas c = canvas();
		ctrl.draws(c);
		assertTrue(shadowOf(c).getDescription().contains("heart"));
		moves(62);
		assertFalse(car.isHeart);
		assertEquals(124, car.Power, 0.01);
		float x = car.X, y = car.Y;
		moves(1);
		// One step then moves the car by its type's speed, capped at 12 pixels.
		assertEquals(Math.min(12, MyDataManager.carSpeed[car.Type]), Math.hypot(car.X - x, car.Y - y), 0.01);
	}

	/** At 480 pixels wide the art keeps its size, and scaling hands back the decoded bitmap itself. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void carsDrawAtTheArtsOwnWidth(){
		ParCar car = drivingCar(240, 400);
		MyBitmap art = data.bCars[car.Type];
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		ctrl.draws(new Canvas(screen));
		// Native mode draws real pixels, so the art's centre pixel matches the screen at (X2, Y2)
		// only when the art is drawn unscaled.
		assertEquals(art.bmp.getPixel((int)art.w2, (int)art.h2), screen.getPixel((int)car.X2, (int)car.Y2));
	}

	@Test
	public void aTapBeyondTwelveCarsTakesOverASlot(){
		// Fills every slot, so the next tap puts slot 1 into status 2, heading for (240, 100).
		for(int i=0;i<ParCarManager._max;i++)tap(40 + 30 * i, 400);
		tap(240, 100);
		ParCar car = data.CarMng.cars[1];
		assertEquals(2, car.status);
		moves(61);
		assertEquals(car.tX, car.X + car.vec.x, 0.1);
		assertEquals(car.tY, car.Y + car.vec.y, 0.1);
		moves(1);
		assertEquals(0, car.status);
		assertEquals(240, car.tX, 0);
		assertEquals(100, car.tY, 0);
	}

	@Test
	public void freeDrivingBouncesOffTheScreenSides(){
		ParCar car = drivingCar(240, 400);
		// Half a pixel inside the bounce limit; each case mirrors Deg, e.g. 150 becomes 180 - 150
		// = 30 at the left side, and 300 becomes 360 - 300 = 60 at the top.
		float e = car.TypeWH2 + 0.5f;
		float[][] cases = {	// X, Y, Deg before, Deg after
			{e, 400, 150, 30}, {480 - e, 400, 30, 150}, {240, e, 300, 60}, {240, 800 - e, 60, 300}};
		for(float[] k : cases){
			car.X = k[0];
			car.Y = k[1];
			car.Deg = k[2];
			moves(1);
			assertEquals(k[3], car.Deg, 0.1);
		}
	}

	@Test
	public void freeCarsThatTouchTurnAwayFromEachOther(){
		ParCar a = drivingCar(100, 400);
		ParCar b = drivingCar(380, 400);
		// Ten pixels apart and facing each other, so each car turns round by 180 degrees.
		a.X = a.X2 = 200; a.Y = a.Y2 = 400; a.Deg = 0;
		b.X = b.X2 = 210; b.Y = b.Y2 = 400; b.Deg = 180;
		moves(1);
		assertEquals(180, a.Deg, 0.01);
		assertEquals(0, b.Deg, 0.01);
		// For ten steps after a turn the car doesn't turn again.
		a.Deg = 10;
		moves(1);
		assertEquals(10, a.Deg, 0.1);
	}

	@Test
	public void aFreeCarTakesARoadItMeets(){
		// Deg 90 points down the screen, so the car at y = 380 reaches the road at y = 400 within
		// 25 frames.
		stroke(50, 400, 240, 400, 430, 400);
		ParCar car = drivingCar(240, 380);
		car.Deg = 90;
		moves(25);
		assertEquals(0, car.RoadPos);
		assertEquals(400, car.Y, 0.01);
	}
}
