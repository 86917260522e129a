/*
 * Turns a touch trace into at most 4000 points spaced evenly along the drawn path, plus the
 * heading in degrees from each point to the next. The path is walked in steps of at most one
 * pixel, and every SkipRoad-th step is kept as a point. When the first and last points lie close
 * together, the gap back to the start is sampled too and the road is marked as a loop. The point
 * objects are allocated once and reused, so clear only resets len.
 */
package info.garvetix.chiiku.energeticcars;

import android.graphics.PointF;

import java.util.ArrayList;

public class Roads {

	public static final int _RoadsPointMax = 4000;
	public static final float _RoadsLoopLimit = 50;	//numof px

	PointF[] RoadsP;
	float[] Deg;
	int len;
	boolean isLoop;
	public Roads() {
		RoadsP = new PointF[_RoadsPointMax + 100];
		Deg = new float[_RoadsPointMax];
		for (int i = 0; i < RoadsP.length; i++) {
			RoadsP[i] = new PointF(0, 0);
		}
		len = 0;
		prev = new PointF();
		next = new PointF();
	}
	
	public void clear() {
		len = 0;
	}

	public void destroy() {
		for (int i = 0; i < RoadsP.length; i++) {
			RoadsP[i] = null;
		}
		RoadsP = null;
		Deg = null;
	}
	
	int SkipRoad;
	int sampleCount;
	PointF prev;
	PointF next;
	float curX;
	float curY;
	float stepX;
	float stepY;
	float segLen;
	float totalLen;
	float avgLen;
	int stepCount;
	int stepIdx;
	int touchLen;
	
	/**
	 * tc must hold at least one point, because its first element is read without a check. The
	 * result is false when fewer than two points were sampled, since headings need a pair of
	 * points.
	 */
	public boolean dataCopy(ArrayList<PointF> tc) {
		boolean res = true;
		touchLen = tc.size();
		totalLen = 0;
		
		// The first pass adds up the segment lengths, each rounded up, to pick a spacing that fits
		// the whole path under the cap.
		prev = tc.get(0);
		for(int i=1; i<touchLen; i++){
			next = tc.get(i);
			totalLen += (float)Math.ceil(Math.sqrt((next.x - prev.x)*(next.x - prev.x) 
							+ (next.y - prev.y)*(next.y - prev.y)));
			prev = next;
		}
		// SkipRoad is always at least 2. A 2000 pixel path gives an average of 0.5, raised to 1
		// and then to 2, so every second step is kept. A 10000 pixel path gives 2.5, rounded to 3
		// and then to 4.
		avgLen = totalLen / _RoadsPointMax;
		SkipRoad = avgLen < 1 ? 1 : Math.round(avgLen);
		SkipRoad ++;
		
		len = 0;
		// sampleCount runs across segments, so spacing stays even over joins. Steps start at each
		// segment's start, so the final touch point is sampled only as the start of a loop's
		// closing segment.
		sampleCount = 0;
		//サンプリングさせる
		prev = tc.get(0);
		for (int i=1; i<touchLen; i++) {
			next = tc.get(i);
			segLen = (float)Math.ceil(Math.sqrt((next.x-prev.x)*(next.x-prev.x) + (next.y-prev.y)*(next.y-prev.y)));
			// A repeated touch point still counts as one step, so sampleCount keeps moving.
			if(segLen < 1) {
				segLen = 1;
			}
			curX = prev.x;
			curY = prev.y;
			// Dividing by the rounded-up length makes each step at most one pixel long. segLen
			// steps move from prev to next.
			stepX = (next.x - prev.x) / segLen;
			stepY = (next.y - prev.y) / segLen;
			stepCount = (int)segLen;
			for(stepIdx = 0; stepIdx < stepCount; stepIdx++) {
				if(sampleCount % SkipRoad == 0) {
					if (len >= _RoadsPointMax) {
						break;
					}
					RoadsP[len].set(curX, curY);
					len++;
				}
				
				curX += stepX;
				curY += stepY;
				sampleCount++;
			}
			if (len >= _RoadsPointMax) {
				break;
			}
			prev = next;
		}
		if (len >= 2) {
			//始点と終点が近いかのチェック
			isLoop = Globals.isNearPoint(RoadsP[0].x, RoadsP[0].y, RoadsP[len - 1].x, RoadsP[len - 1].y, _RoadsLoopLimit);
			// When start and end are within _RoadsLoopLimit pixels, the road is closed. The
			// closing segment starts at the final touch point, where sampleCount stopped, and uses
			// the same step and cap.
			if (isLoop) {
				//終点から始点までをつなぐ
				next = RoadsP[0];
				prev = tc.get(touchLen - 1);
				segLen = (float)Math.ceil(Math.sqrt((next.x - prev.x)*(next.x - prev.x) + (next.y - prev.y)*(next.y - prev.y)));
				if(segLen < 1) {
					segLen = 1;
				}
				curX = prev.x;
				curY = prev.y;
				stepX = (next.x - prev.x) / segLen;
				stepY = (next.y - prev.y) / segLen;
				stepCount = (int)segLen;
				for(stepIdx = 0; stepIdx < stepCount; stepIdx++) {
					if(sampleCount % SkipRoad == 0) {
						if (len >= _RoadsPointMax) {
							break;
						}
						RoadsP[len].set(curX, curY);
						len++;
					}
					
					curX += stepX;
					curY += stepY;
					sampleCount++;
				}
			}
			
			//各点の角度
			//最後の点は一つ前の角度を使う
			for (int i = 0; i < len - 1; i++) {
				// Headings come from atan2 in degrees, from -180 to 180, measured in screen
				// coordinates where y grows downward.
				Deg[i] = (float)Math.toDegrees(Math.atan2(RoadsP[i + 1].y - RoadsP[i].y, RoadsP[i + 1].x - RoadsP[i].x));  
			}
			// The last point has no successor, so it takes the heading of the point before it.
			Deg[len - 1] = Deg[len - 2];
			
			Globals.Log("[Roads.dataCopy] ----- ----- ----- ----- ----- ----- ----- ----- ----- -----");
			Globals.Log("[Roads.dataCopy] Touch Len=" + touchLen + ", Len["
	                            + totalLen + "]/skip[" + SkipRoad + "] = Memory Len[" + len + "]");
			Globals.Log("[Roads.dataCopy] Deg 0=" + Deg[0] 
	                                                             + ", 1=" + Deg[1] 
	                                                   + " ... Deg[L-1]=" + Deg[len - 2]
	                                                   + ", Deg[L]=" + Deg[len - 1]);
		} else {
			res = false;
		}
		return res;
	}
}
