/*
 * Checks roads made from strokes through the GameTestBase helpers. A drag shows a trace while the
 * finger is down and becomes a road painted into roadMap. Separate tests cover taps, loops and the
 * road limit. Cars placed on road 0 follow its points in their lane, wait behind a car ahead and
 * turn round at an open end. RoadManager.chkXY decides how a car joins a road and where it may
 * switch roads.
 */
package info.garvetix.chiiku.energeticcars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

public class RoadsTest extends GameTestBase {

	@Test
	public void dragDrawsATraceThatBecomesARoad(){
		ctrl.touch(50, 400);
		for(int x=60;x<430;x+=10)ctrl.touchMove(x, 400);
		Canvas c = canvas();
		ctrl.draws(c);
		// The trace is drawn only while the finger is down.
		assertTrue(shadowOf(c).getLinePaintHistoryCount() > 0);
		ctrl.touchEnd(430, 400);
		assertEquals(1, data.RoadMng.len);
		assertFalse(data.RoadMng.roads[0].isLoop);
		// roadMap is row-major at screen width: index x + 480 * y.
		assertTrue(data.roadMap[240 + 480 * 400] > 0);
		assertTrue(played(R.raw.pupi));
		c = canvas();
		ctrl.draws(c);
		assertEquals(0, shadowOf(c).getLinePaintHistoryCount());
		c = canvas();
		act.mv.draw(c);
		int black = 0, gray = 0, white = 0;
		for(int i=0;i<shadowOf(c).getLinePaintHistoryCount();i++){
			int col = shadowOf(c).getDrawnLine(i).paint.getColor();
			black += col == Color.BLACK ? 1 : 0;
			gray += col == Color.GRAY ? 1 : 0;
			white += col == Color.WHITE ? 1 : 0;
		}
		// Lines of the road view come in equal black and gray counts, with fewer white ones.
		assertTrue(black > 0 && gray == black && white > 0 && white < gray);
	}

	@Test
	public void strokeRules(){
		tap(100, 100);
		assertEquals(0, data.RoadMng.len);
		assertTrue(data.CarMng.cars[1].isAlive);
		// A stroke ending close to its start becomes a loop.
		stroke(100, 100, 300, 100, 300, 300, 100, 300, 100, 130);
		assertTrue(data.RoadMng.roads[0].isLoop);
		// After the loop, only _RoadsMax - 1 of these strokes fit; the last one is refused.
		for(int i=1;i<=RoadManager._RoadsMax;i++)stroke(10, 10 + 20 * i, 400, 10 + 20 * i);
		assertEquals(RoadManager._RoadsMax, data.RoadMng.len);
		assertFalse(data.RoadMng.roads[1].isLoop);
		assertEquals(0, data.roadMap[200 + 480 * 610]);	// the 31st stroke, refused
	}

	/** A car placed on road 0 at point pos, driving the way rev. */
	ParCar onRoad(ParCar car,int pos,int rev){
		car.RoadPos = 0;
		car.RoadPointPos = pos;
		car.RoadPointRev = rev;
		return car;
	}

	@Test
	public void carsFollowTheirLaneAndWaitBehindACarAhead(){
		stroke(50, 400, 240, 400, 430, 400);
		ParCar a = drivingCar(100, 200);
		// b starts at point 60 going forward and one step takes it to point 61, drawn roadSize4 to
		// the side at Deg + sideDeg.
		ParCar b = onRoad(drivingCar(300, 200), 60, 1);
		moves(1);
		Roads road = data.RoadMng.roads[0];
		assertEquals(road.RoadsP[61].x, b.X, 0.01);
		assertEquals(road.RoadsP[61].y, b.Y, 0.01);
		assertEquals(Math.cos(Math.toRadians(b.Deg + data.sideDeg)) * data.roadSize4, b.X2 - b.X, 0.01);
		assertEquals(Math.sin(Math.toRadians(b.Deg + data.sideDeg)) * data.roadSize4, b.Y2 - b.Y, 0.01);
		// a at point 58 is too close behind b, so it waits while b moves on to 62.
		onRoad(a, 58, 1);
		moves(1);
		assertEquals(58, a.RoadPointPos);
		assertEquals(62, b.RoadPointPos);
	}

	@Test
	public void aCarTurnsRoundAtAnOpenEndAndGoesRoundALoop(){
		stroke(50, 400, 240, 400, 430, 400);
		Roads road = data.RoadMng.roads[0];
		ParCar car = onRoad(drivingCar(100, 200), road.len - 1, 1);
		moves(1);
		// At its last point the car starts to turn; under right-hand traffic RoadPointTurn is -2.
		assertEquals(-2, car.RoadPointTurn);	// right-hand traffic turns the other way
		assertEquals(road.RoadsP[road.len - 1].x, car.X, 0.01);
		// After 90 frames the turn is done, the direction is reversed, and the car then steps back
		// to len - 2.
		moves(90);
		assertEquals(-1, car.RoadPointRev);
		assertEquals(0, car.RoadPointTurn);
		assertEquals(road.len - 1, car.RoadPointPos);
		moves(1);
		assertEquals(road.len - 2, car.RoadPointPos);

		ctrl.clear();
		stroke(100, 100, 300, 100, 300, 300, 100, 300, 100, 130);
		car = onRoad(drivingCar(100, 200), data.RoadMng.roads[0].len - 1, 1);
		// On a loop, the step past the last point leads to point 0.
		moves(1);
		assertEquals(0, car.RoadPointPos);
	}

	@Test
	public void aCarJoinsARoadWithoutCrossingTheTraffic(){
		stroke(50, 400, 240, 400, 430, 400);
		int[] ret = new int[3];
		// From the north, heading south, then from the south, heading north.
		float[][] cases = {{399, 90, 1, -1}, {401, 270, -1, 1}};	// Y, Deg, left-hand, right-hand
		for(float[] k : cases){
			for(int side=0;side<2;side++){
				data.isLeftMove = side == 0;
				// Just north or south of road 0 at x = 240, chkXY finds road 0, and the direction
				// in ret[2] depends on heading and traffic side.
				assertTrue(data.RoadMng.chkXY(240, k[0], k[1], -1, ret));
				assertEquals(0, ret[0]);
				assertEquals((int)k[2 + side], ret[2]);
			}
		}
	}

	@Test
	public void atACrossingACarMaySwitchRoads(){
		stroke(50, 400, 240, 400, 430, 400);
		stroke(240, 200, 240, 400, 240, 600);
		int[] ret = new int[3];
		// At the crossing, chkXY offers road 1 at a point within 2 pixels of y = 400; at (100,
		// 400) it finds no switch.
		assertTrue(data.RoadMng.chkXY(240, 400, 0, 0, ret));
		assertEquals(1, ret[0]);
		assertEquals(400, data.RoadMng.roads[1].RoadsP[ret[1]].y, 2);
		assertFalse(data.RoadMng.chkXY(100, 400, 0, 0, ret));
	}
}
