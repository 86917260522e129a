/*
 * Stores up to thirty drawn roads in creation order and marks their sampled points on the shared
 * grid data.roadMap, where a cell index is x + MyW * y. A cell value of 1 means one road passes
 * through it. A higher value marks a place where roads meet or pass near each other. make turns a
 * touch trace into the next Roads slot and writes its cells. chkXY uses those marks to find where
 * a car meets another road and which way to go, and getPos steps a car point by point along its
 * road, turning it round at the ends of open roads and wrapping on loops.
 */
package info.garvetix.chiiku.energeticcars;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

public class RoadManager {
	/**
	 * Once len reaches this, make returns false until clear resets len. clear leaves data.roadMap
	 * as it is.
	 */
	public static final int _RoadsMax = 30;
	
	int MyW;
	int MyH;
	MyDataManager data;
	Roads[] roads;
	
	public RoadManager(int w, int h, MyDataManager _data) {
		MyW = w;
		MyH = h;
		data = _data;
		roads = new Roads[_RoadsMax];
		for (int i = 0; i < _RoadsMax; i++) {
			roads[i] = new Roads();
		}
		len = 0;
		// Sized by Roads._RoadsPointMax, so every sampled point of one road fits.
		forSort = new int[Roads._RoadsPointMax];
		// After sorting, forSortVal[i] is the value to write into cell forSort[i], or -1 to skip
		// that entry.
		forSortVal = new int[Roads._RoadsPointMax];
	}
	/**
	 * Count of stored roads. Only roads[0..len-1] are read by make, chkXY and getPos.
	 */
	int len;
	int[] forSort;
	int[] forSortVal;
	
	public void clear() {
		for (roadIdx = 0; roadIdx < _RoadsMax; roadIdx++) {
			roads[roadIdx].clear();
		}
		len = 0;
	}
	int roadIdx;
	
	/**
	 * Nulls each road's arrays, so no road may be used after this call.
	 */
	public void destroy() {
		for (int i = 0; i < _RoadsMax; i++) {
			roads[i].destroy();
		}
	}
	
	public boolean make(ArrayList<PointF> touchAry) {
		boolean res = false;
		if (len >= _RoadsMax) {
			res = false;
		} else {
			// dataCopy fails when fewer than two points are sampled. len is then left unchanged,
			// so the next trace reuses the same slot.
			if (roads[len].dataCopy(touchAry)) {
				// Every entry is reset to -1. Unused entries then sort to the front and fail the
				// >= 0 test, and old values cannot be written again.
				for (sortIdx = 0; sortIdx < forSort.length; sortIdx++) {
					forSort[sortIdx] = -1;
					forSortVal[sortIdx] = -1;
				}
				for (sortIdx = 0; sortIdx < roads[len].len; sortIdx++) {
					// The fractional part is dropped. With MyW 100, the point (5.7, 3.2) maps to
					// cell 5 + 100 * 3 = 305.
					cellPos = (int)roads[len].RoadsP[sortIdx].x + (MyW * (int)roads[len].RoadsP[sortIdx].y);
					forSort[sortIdx] = cellPos;
				}
				// Sorting puts repeated cells next to each other, so each cell is handled once.
				Arrays.sort(forSort);
				lastCell = -1;
				for (sortIdx = 0; sortIdx < forSort.length; sortIdx++) {
					if (forSort[sortIdx] >= 0 && forSort[sortIdx] < data.roadMap.length) {
						// Only the first entry of a run of equal cells gets a value. The repeats
						// keep -1 and are never written.
						if (forSort[sortIdx] != lastCell) {
							lastCell = forSort[sortIdx];
							forSortVal[sortIdx] = 1;	//リスト内の同一地点はここで消える
							
							//同一地点の確認
							if (data.roadMap[lastCell] > 0) {
								// The value is one above what the earlier road left there, so a
								// cell holding 1 is written as 2 and counts as a crossing.
								forSortVal[sortIdx] = data.roadMap[lastCell] + 1;
								Globals.Log("I am=" + len + ", Point Equal=" + lastCell 
											+ "(" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
											+ " [" + forSortVal[sortIdx] + "]");
							} else {
								//近くを探す
								findFlag = false;
								//（左上から順に探す）
								//１つ左上
								cellPos = lastCell - MyW - 1;
								// Neighbours are tried in this order: upper left, up, upper right,
								// left, right, lower left, down, lower right. Only the first one
								// found holding a road is raised by one, and the new cell gets 2.
								// This road's own cells are written only after this loop, so these
								// checks see marks left by earlier roads, including raises made
								// earlier in this loop.
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;	//自分＋1しか足さない
										//情報を足す
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " LU");
									}
								}
								//真上
								cellPos = lastCell - MyW;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " CU");
									}
								}
								//１つ右上
								cellPos = lastCell - MyW + 1;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " RU");
									}
								}
								//１つ左
								cellPos = lastCell - 1;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " LC");
									}
								}
								//１つ右
								cellPos = lastCell + 1;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " RC");
									}
								}
								//１つ左下
								cellPos = lastCell + MyW - 1;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " LD");
									}
								}
								//真下
								cellPos = lastCell + MyW;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " CD");
									}
								}
								//１つ右下
								cellPos = lastCell + MyW + 1;
								if (!findFlag && cellPos >= 0 && cellPos < data.roadMap.length) {
									if (data.roadMap[cellPos] > 0) {
										forSortVal[sortIdx] = 2;
										data.roadMap[cellPos] ++;
										findFlag = true;
										Globals.Log("I am=" + len + ", Point Near now=" + lastCell + "[" + forSortVal[sortIdx] + "](" + (lastCell % MyW) + "," + (lastCell / MyW) + ")"
												+ ", old=" + cellPos + "[" + data.roadMap[cellPos] + "](" + (cellPos % MyW) + "," + (cellPos / MyW) + ")"
												+ " RD");
									}
								}
							}
						}
					}
				}
				//地図に書き込む
				for (sortIdx = 0; sortIdx < forSort.length; sortIdx++) {
					// Only the first entry of each cell that lies inside the map reaches the grid,
					// and the stored value is cast to a byte.
					if (forSortVal[sortIdx] > 0) {
						data.roadMap[forSort[sortIdx]] = (byte)forSortVal[sortIdx];
					}
				}
				if (data != null && data.snd != null) data.snd.playRoad();
				// The count grows only after a successful copy, so roads[len] is always the next
				// free slot.
				len++;
				res = true;
			}
		}
		return res;
	}
	int cellPos;
	int lastCell;
	boolean findFlag;
	int idx;
	int subIdx;
	int sortIdx;
	
	/*
	 * 道同士の当たり判定。「同じ道内」は探索しない。
	 * 
	 * 道同士だけを探索する用
	 */
	float minX;
	float maxX;
	float minY;
	float maxY;
	/**
	 * ret needs at least three entries. It returns the other road's index, the point index on that
	 * road, and a direction of -1 or 1. own is the index of the road the car is on, or -1 for a
	 * car with no road. The result is true only when a point of another road is found.
	 */
	public boolean chkXY(float X, float Y, float Deg, int own, int ret[]) {
		//ベタでPosのバッティング点を出す
		//ret[]にバッティングした道のIdxと点のIdx、進む向きを返す
		//return = バッティングあり=true, なし=false
		boolean res = true;
		if (own == -1) {
			//(1)道を持っていない場合、周りの地図に道があるか見る
			subIdx = 0;	//check flag
			// A car with no road accepts any marked cell among the nine around (X, Y). The flag
			// subIdx ends both loops at the first hit.
			for (float x = X - 1; x <= X + 1; x += 1) {
				for (float y = Y - 1; y <= Y + 1; y += 1) {
					idx = (int)x + (MyW * (int)y);
					if (idx >= 0 && idx < data.roadMap.length) {
						if (data.roadMap[idx] > 0) {
							subIdx = 1;
							break;
						}
					}
				}
				if (subIdx == 1) {
					break;
				}
			}
			if (subIdx == 0) {
				res = false;
			}
		} else {
			//(2)道を持っている場合、地図のその地点を見る
			idx = (int)X + (MyW * (int)Y);
			if (idx >= 0 && idx < data.roadMap.length) {
				if (data.roadMap[idx] > 0) {
					if (data.roadMap[idx] == 1) {
						//1の場合は他の道と重なっていない
						res = false;
					}
				} else {
					res = false;
				}
			} else {
				res = false;
			}
		}
		
		if (res) {
			// The box reaches 2 pixels each way from the truncated position. For X = 10.6, minX is
			// 8 and maxX is 12.
			minX = (int)(X - 2);
			minY = (int)(Y - 2);
			maxX = (int)(X + 2);
			maxY = (int)(Y + 2);

			// Roads are scanned in index order and their points in order, and the first point
			// inside the box wins.
			for (idx = 0; idx < len; idx++) {
				//自分ではない
				if (idx != own) {
					//RoadArry check
					for (subIdx = 0; subIdx < roads[idx].len; subIdx++) {
						if (minX <= roads[idx].RoadsP[subIdx].x && roads[idx].RoadsP[subIdx].x <= maxX) {
							if (minY <= roads[idx].RoadsP[subIdx].y && roads[idx].RoadsP[subIdx].y <= maxY) {
								//Cross-point!!!!
								ret[0] = idx;
								ret[1] = subIdx;
								if (own == -1) {
									//交差点から枝分かれする
									deg1 = Globals.chkDeg(Deg - 180);
									deg2 = Globals.chkDeg(roads[idx].Deg[subIdx]);
									nearDeg = Globals.getNearDeg(deg1 - deg2);
									
									if (data.isLeftMove) {
										//左ハンドル=Plus 0～180, Minus 180から0(+360)
										if (0 <= nearDeg && nearDeg < 180) {
											//Plus
											ret[2] = -1;
										} else {
											//Minus
											ret[2] = 1;
										}
									} else {
										if (0 <= nearDeg && nearDeg < 180) {
											//Plus
											ret[2] = 1;
										} else {
											//Minus
											ret[2] = -1;
										}
									}
								} else {
									//自分が道を持っている場合はRandom
									ret[2] = Globals.RandomPM();
								}
								return true;
							}
						}
					}
				}
			}
			// The map showed a crossing, but no point of another road lies in the box, so the
			// result is false.
			res = false;
		}
		return res;
	}
	float nearDeg;
	float deg1;
	float deg2;
		
	/**
	 * A successful call fills iret with the next point index, the direction and the turn angle. It
	 * fills fret with x, y, the heading in degrees, and the side offset point. When RoadPos is not
	 * a stored road, it returns false and leaves both arrays untouched.
	 */
	public boolean getPos(int RoadPos, int RoadPointPos, int RoadPointRev, int RoadPointTurn, float fret[], int iret[]) {
		boolean res = false;

		if (RoadPos < len && RoadPos >= 0) {
			res = true;
			
			int newPos = RoadPointPos + RoadPointRev;
			
			//RoadPos = 現在のCarが持っている道のIdx
			//RoadPointPos = 現在CarがいるRoadArray内の場所
			//RoadPointRev = ＋か－
			if (newPos >= roads[RoadPos].len || newPos < 0) {
				//ループではない道の端
				if (!roads[RoadPos].isLoop) {
					// At the end of an open road the car stays on the edge point while
					// RoadPointTurn changes by 2 per call. Its heading rotates by that angle, and
					// after 91 calls the turn passes 180. Then the direction flips and the index
					// becomes the edge point. For a road of length 50 moving forward from point
					// 49, the index stays 50 until the turn ends, then becomes 49 with direction
					// -1.
					if (newPos < 0) {
						edgePos = 0;
					} else {
						edgePos = roads[RoadPos].len - 1;
					}
					RoadPointTurn += data.isLeftMove ? 2 : -2;
					if (RoadPointTurn > 180 || RoadPointTurn < -180) {
						//回りきったら逆方向
						newPos = edgePos;
						RoadPointTurn = 0;	
						RoadPointRev *= -1;
					}
					iret[0] = newPos;
					iret[1] = RoadPointRev;
					iret[2] = RoadPointTurn;
					fret[0] = roads[RoadPos].RoadsP[edgePos].x;
					fret[1] = roads[RoadPos].RoadsP[edgePos].y;
					// Moving backwards faces the opposite way along the stored point direction.
					// chkDeg on the next line is applied to the sum with the turn angle.
					fret[2] = RoadPointRev > 0 ? roads[RoadPos].Deg[edgePos] : roads[RoadPos].Deg[edgePos] + 180;
					fret[2] = Globals.chkDeg(fret[2] + RoadPointTurn);
					// The offset point lies roadSize4 away from the road point, in the direction
					// of heading + sideDeg.
					fret[3] = (float)Math.cos(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[edgePos].x;
					fret[4] = (float)Math.sin(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[edgePos].y;
					res = true;
				} else {
					//ループの道は反対側へ回す
					if (newPos < 0) {
						//0より小さくなった
						newPos += roads[RoadPos].len;
					} else {
						//len以上になった
						newPos -= roads[RoadPos].len;
					}
					// This handles a step so large that one wrap does not bring the index back
					// into range; the index is then reset to point 0.
					if (newPos >= roads[RoadPos].len || newPos < 0) {
						newPos = 0;
					}
					iret[0] = newPos;
					iret[1] = RoadPointRev;
					iret[2] = RoadPointTurn;
					fret[0] = roads[RoadPos].RoadsP[newPos].x;
					fret[1] = roads[RoadPos].RoadsP[newPos].y;
					fret[2] = RoadPointRev > 0 ? roads[RoadPos].Deg[newPos] : Globals.chkDeg(roads[RoadPos].Deg[newPos] + 180);
					fret[3] = (float)Math.cos(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[newPos].x;
					fret[4] = (float)Math.sin(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[newPos].y;
					res = true;
				}
			} else {
				//普通の区間内
				iret[0] = newPos;
				iret[1] = RoadPointRev;
				iret[2] = RoadPointTurn;
				fret[0] = roads[RoadPos].RoadsP[newPos].x;
				fret[1] = roads[RoadPos].RoadsP[newPos].y;
				fret[2] = RoadPointRev > 0 ? roads[RoadPos].Deg[newPos] : Globals.chkDeg(roads[RoadPos].Deg[newPos] + 180);
				fret[3] = (float)Math.cos(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[newPos].x;
				fret[4] = (float)Math.sin(Math.toRadians(fret[2] + data.sideDeg)) * data.roadSize4 + roads[RoadPos].RoadsP[newPos].y;
				res = true;
			}
		}//if enable
		return res;
	}
	int edgePos;
	
}
