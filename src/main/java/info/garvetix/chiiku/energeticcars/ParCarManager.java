/*
 * Keeps a pool of twelve cars that are built once and then reused. A tap powers up any live car
 * with status 1 under the finger; if no car is hit, the tap places a car instead. Each frame, move
 * copies every live car into the shared CarManageInfo before moving any car, so all cars read the
 * same snapshot. Drawing takes two passes so that hearts appear above all cars.
 */
package info.garvetix.chiiku.energeticcars;

import android.graphics.Canvas;
import android.graphics.RectF;

public class ParCarManager {

	public static final int _max = 12;
	
	MyDataManager data;
	ParCar[] cars;
	RectF rDst;
	int pos;
	
	CarManageInfo info;
	/**
	 * These are parallel arrays with one slot per live car. Only indexes below len hold this
	 * frame's data, and move rebuilds len from zero each time.
	 */
	public class CarManageInfo {
		int len;
		int[] CarNo;
		float[] X2;
		float[] Y2;
		float[] S2;
		float[] Deg;
		int[] status;

		int[] RoadPos;
		int[] RoadPointPos;
		int[] RoadPointRev;
		
		public CarManageInfo(int max) {
			len = max;
			CarNo = new int[len];
			X2 = new float[len];
			Y2 = new float[len];
			S2 = new float[len];
			Deg = new float[len];
			status = new int[len];
			RoadPos = new int[len];
			RoadPointPos = new int[len];
			RoadPointRev = new int[len];
		}
	}

	
	public ParCarManager(MyDataManager _data) {
		data = _data;
		cars = new ParCar[_max];
		for (int i = 0; i < cars.length; i++) {
			cars[i] = new ParCar(data, i);
		}
		rDst = new RectF();
		pos = 0;
		
		info = new CarManageInfo(_max);
	}
	
	/**
	 * Data Clear.
	 */
	public void clear() {
		for (carIndex = 0; carIndex < _max; carIndex++) {
			cars[carIndex].clear();
		}
	}
	
	//（車を出す＆母艦にタッチした場合にパワーアップさせる）
	boolean isTapExists;
	int carIndex;
	/**
	 * Several overlapping cars can all be powered by one tap. The engine sound plays once, however
	 * many cars are hit.
	 */
	public void tap(float x, float y) {
		isTapExists = false;
		for (tapIndex = 0; tapIndex < _max; tapIndex++) {
			if (cars[tapIndex].isAlive) {
				if (cars[tapIndex].status == 1) {
					if (cars[tapIndex].isTouch(x, y)) {
						cars[tapIndex].addPower();
						isTapExists = true;
					}
				}
			}
		}//car
		if (!isTapExists) {
			make(x, y);
		} else {
			if (data != null && data.snd != null) data.snd.playEngine();
		}
	}//tap
	int tapIndex;
	
	//（車を出す）
	public void make(float x, float y) {
		// pos is advanced before it is used. Starting from 0, the first car goes in slot 1, and
		// slot 11 is followed by slot 0. A live car in the chosen slot is taken over through
		// ReturnBoard.
		pos++;
		if (pos >= _max) pos = 0;

		//既に存在する場合は置き換え
		if (cars[pos].isAlive) {
			cars[pos].ReturnBoard(x, y);
		} else {
			cars[pos].make(x, y);
		}
	}
	
	//（車を動かす）
	public void move(long now) {
		info.len = 0;
		for (moveIndex = 0; moveIndex < _max; moveIndex++) {
			if (cars[moveIndex].isAlive) {
				info.CarNo[info.len] = cars[moveIndex].CarNo;
				info.X2[info.len] = cars[moveIndex].X2;
				info.Y2[info.len] = cars[moveIndex].Y2;
				info.S2[info.len] = data.bCars[cars[moveIndex].Type].w2;
				info.Deg[info.len] = cars[moveIndex].Deg;
				info.status[info.len] = cars[moveIndex].status;
				info.RoadPos[info.len] = cars[moveIndex].RoadPos;
				info.RoadPointPos[info.len] = cars[moveIndex].RoadPointPos;
				info.RoadPointRev[info.len] = cars[moveIndex].RoadPointRev;
				info.len++;
			}
		}
		//this fream car all list
		
		for (moveIndex = 0; moveIndex < _max; moveIndex++) {
			if (cars[moveIndex].isAlive) {
				cars[moveIndex].move(now, info);
			}
		}
	}
	int moveIndex;


	public void draw(Canvas c) {
		for (drawIndex = 0; drawIndex < _max; drawIndex++) {
			if (cars[drawIndex].isAlive) {
				c.save();
				// Rotating about (X2, Y2) and drawing offset by w2 and h2 centres the bitmap on
				// the car, so it turns in place.
				c.rotate(cars[drawIndex].Deg, cars[drawIndex].X2, cars[drawIndex].Y2);
				c.drawBitmap(data.bCars[cars[drawIndex].Type].bmp
						, cars[drawIndex].X2 - data.bCars[cars[drawIndex].Type].w2
						, cars[drawIndex].Y2 - data.bCars[cars[drawIndex].Type].h2
						, null);
				c.restore();
			}
		}
		for (drawIndex = 0; drawIndex < _max; drawIndex++) {
			if (cars[drawIndex].isAlive) {
				if (cars[drawIndex].isHeart) {
					rDst.set(0, 0, (data.bHeart.bmpW * cars[drawIndex].HeartDispPer), (data.bHeart.bmpH * cars[drawIndex].HeartDispPer));
					// For a 40 by 40 heart at HeartDispPer 0.5 and HeartDispCnt 30, a 20 by 20 box
					// is drawn 10 pixels above the car's centre.
					rDst.offset(cars[drawIndex].X2 - (rDst.width() / 2), cars[drawIndex].Y2 - (rDst.height() / 2) - (cars[drawIndex].HeartDispCnt / 3));
					c.drawBitmap(data.bHeart.bmp, data.bHeart.rSrc, rDst, null);
				}
			}
		}
	}
	int drawIndex;
	
}
