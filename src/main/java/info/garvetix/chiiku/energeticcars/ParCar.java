/*
 * Holds one car's state and advances it one step per move() call. make() places the car at a
 * random screen-edge point aimed at a tapped spot and sets status 0. Status 0 glides toward the
 * target over _FPS steps and then switches to 1. In status 1 the car follows a road via
 * data.RoadMng, queuing behind cars ahead, or drives freely, bouncing off the screen edges until
 * it finds a road. ReturnBoard sets status 2, which drives back to an edge and relaunches through
 * make(). The info1 snapshot passed to move() supplies the other cars' positions.
 */
package info.garvetix.chiiku.energeticcars;

import android.graphics.PointF;

public class ParCar{
	MyDataManager data;
	float X,Y,tX,tY,rX,rY,Deg,DegAdd,X2,Y2;int pow;
	int cntFps,status;int Type;boolean isAlive;
	boolean isHeart;float HeartDispCnt;float HeartDispPer;
	float Power;
	Vector2D vec;PointF poi;
	int minW,minH,maxW,maxH,cenW,cenH;
	int CarNo;
	int RoadPos,RoadPointPos,RoadPointRev;int RoadPointTurn;int noChkCount;int noClisionCount;float TypeRotate;
	boolean myStop;int wki;float wkf,wkfs;float TypeWH2;int mi;
	int[] wkiary;//SouingCnt
	float[] wkfary;//Sp.PointX,Y,Deg,X2,Y2
	
	
	
	public ParCar(MyDataManager _data,int _CarNo){
		data=_data;
		minW=0;
		minH=0;
		// Bounds are read once from data, so data must already hold the screen size.
		maxW=data.MyW;
		maxH=data.MyH;
		cenW=(maxW-minW)/2;
		cenH=(maxH-minH)/2;
		CarNo=_CarNo;
		vec=new Vector2D();
		poi=new PointF();
		wkiary=new int[3];
		wkfary=new float[5];
	}
	public void clear(){
		isAlive=false;
	}
	public void make(float x,float y){
		tX=x;
		tY=y;
		Type=Globals.RandomNum(data.bCars.length);
		// The larger half-size of the car type serves as the margin for edge bounces.
		TypeWH2=Math.max(data.bCars[Type].w2,data.bCars[Type].h2);
		getNearPoint(x,y,poi);
		this.X=poi.x;
		this.Y=poi.y;
		X2=X;
		Y2=Y;
		Deg=getDegVec(this.X,this.Y,tX,tY,this.vec);
		DegAdd=Globals.RandomNum(360);
		this.cntFps=Globals._FPS;
		// Split into cntFps equal steps so the car covers the whole vector in _FPS moves.
		this.vec.div(this.cntFps);
		Globals.Log("[Car] make! CarNo="+CarNo+", X,Y=("+this.X+","+this.Y+"), tar=("+tX+","+tY+"), deg="+Deg+", vec=("+this.vec.x+","+this.vec.y+")");
		Power=0;
		RoadPos=-1;//nothing!!
		RoadPointPos=0;
		RoadPointRev=0;
		RoadPointTurn=0;noChkCount=0;noClisionCount=0;
		isHeart=false;
		status=0;
		isAlive=true;
		if(data != null){
			if(data.snd != null)data.snd.playHorn();
		} 
	}
	public void ReturnBoard(float x,float y){
		rX=x;
		rY=y;
		getNearPoint(this.X,this.Y,poi);
		tX=poi.x;
		tY=poi.y;
		Deg=getDegVec(this.X,this.Y,tX,tY,this.vec);
		this.cntFps=Globals._FPS;
		this.vec.div(this.cntFps);
		Power=0;
		status=2;//Return!
	}
	public void getNearPoint(float x,float y,PointF p){
		// First picks the screen corner of the point's quadrant; a random pick of 0 to 3 then
		// replaces it with the midpoint of one of the four edges.
		p.x=(x>=this.cenW ? this.maxW : this.minW);
		p.y=(y>=this.cenH ? this.maxH : this.minH);
		switch(Globals.RandomNum(4)){
			case 0:p.x=0;p.y=this.cenH;break;
			case 1:p.x=this.cenW;p.y=0;break;
			case 2:p.x=this.maxW;p.y=this.cenH;break;
			case 3:p.x=this.cenW;p.y=this.maxH;break;
		}
		return;
	}
	public float getDegVec(float x1,float y1,float x2,float y2,Vector2D v){
		v.set(x1, y1, x2, y2);
		return (float)Math.toDegrees(Math.atan2((y2-y1), (x2-x1)));
	}
	public boolean isTouch(float tx,float ty){
		// Hit test is a square box reaching MyW8 from the tap in each axis.
		return (tx-data.MyW8 <= X && X <= tx+data.MyW8 &&
				ty-data.MyW8 <= Y && Y <= ty+data.MyW8);
	}
	public void addPower(){
		this.isHeart=true;
		HeartDispCnt=0;
		HeartDispPer=0;
	}
	public void addPower2(){
	    isHeart=false;
		this.Power+=124;
	}
	public void move(long nowTime,ParCarManager.CarManageInfo info1){
		//move!check!!
		if(this.isHeart){
			HeartDispCnt++;
			// The heart display scale grows from 0.5 and holds at 1 once HeartDispCnt reaches 62;
			// after 124 steps the car gains 124 power. No movement happens while isHeart is set.
			HeartDispPer=(HeartDispPer<1 ? HeartDispCnt/124f+0.5f : 1);
			if(HeartDispCnt>=124)addPower2();
		}else{
		    switch(this.status){
		    case 0://Ride!
		    	// Measured in vec steps: cntFps steps of one, one step of two past the target,
		    	// then two back, which lands where the single steps ended and switches to status
		    	// 1.
		    	if(cntFps > 0){
		    			this.X+=this.vec.x;this.Y+=this.vec.y;//move
		    	}else if(cntFps==0){
		    		this.X+=this.vec.x*2;this.Y+=this.vec.y*2;//move
		    	}else if(cntFps < 0){
		    		this.X-=this.vec.x*2;this.Y-=this.vec.y*2;//move
		    		status=1;//change-status?
		    	}
		    	X2=X;
		    	Y2=Y;
		    	cntFps--;
		    	break;
		    case 1:
		    	// Speed is power over ten, capped by the type speed, at least 1; Power 124 gives
		    	// 12 sub-steps, and with the 0.1 per-step decay it lasts 1240 steps.
		    	pow=(int)(this.Power/10);
		    	if(pow>MyDataManager.carSpeed[Type]){
		    		pow=MyDataManager.carSpeed[Type];//upto !!
		    	}
		    	if(pow<=0)pow=1;
		    	if(isHeart)pow=0;
		    	while(pow > 0){
			    	if(RoadPos != -1){
			    		//check,other car!
			    		myStop=false;
			    		for(mi=0;mi<info1.len;mi++){
			    			if(info1.CarNo[mi]==CarNo)continue;// same car no!!
			    			if(info1.RoadPos[mi] != RoadPos)continue;//not same board!!
			    			if(info1.RoadPointRev[mi] != RoadPointRev)continue;//not same Dir!!
			    			//chk (Rev) or (Forward)
			    			if(RoadPointRev>0){//(Rev)!!!
			    				// On a loop road the gap wraps past the end: length 100, this car
			    				// at 90, other at 5 gives 5+100-90 = 15.
			    				if(data.RoadMng.roads[RoadPos].isLoop==true && info1.RoadPointPos[mi]<RoadPointPos){//CommonR!!
			    					wki=info1.RoadPointPos[mi]+data.RoadMng.roads[RoadPos].len - RoadPointPos;//Calc Souing Cnt!
			    				}else{
			    					wki=info1.RoadPointPos[mi]-RoadPointPos;
			    				}
			    			}else{
			    				if(data.RoadMng.roads[RoadPos].isLoop==true && info1.RoadPointPos[mi]>RoadPointPos){//CommonR!!
			    					// Forward wrap gives len+mine-other: length 100, mine 5, other
			    					// 90 gives 15.
			    					wki=info1.RoadPointPos[mi]-data.RoadMng.roads[RoadPos].len-RoadPointPos;//Calc Souing Cnt!
									wki=-wki;
			    				}else{
			    					wki=info1.RoadPointPos[mi]-RoadPointPos;
			    					wki=-wki;
			    				}
			    			}
			    			// A car at the same point yields only to a lower car number, so one of
			    			// two tied cars still moves; otherwise it stops when another car is
			    			// ahead closer than both half-lengths.
			    			if(wki==0 && info1.CarNo[mi] < CarNo)myStop=true;
			    			else if(wki>0 && wki<info1.S2[mi]+data.bCars[Type].h2)myStop=true;
			    		}
			    		if(!myStop){
							if(data.RoadMng.getPos(RoadPos,RoadPointPos,RoadPointRev,RoadPointTurn,wkfary,wkiary)){
								// set RoadPos,RoadPointPos,RoadPointRev,RoadPointTurn,X,Y,Deg,X2,Y2
								RoadPointPos=wkiary[0];
								RoadPointRev=wkiary[1];
								RoadPointTurn=wkiary[2];
								X=wkfary[0];
								Y=wkfary[1];
								Deg=wkfary[2];
								X2=wkfary[3];
								Y2=wkfary[4];
								//junction & rnd
								if(noChkCount<=0 && Globals.RandomTF()){
									if(data.RoadMng.chkXY(X,Y,Deg,RoadPos,wkiary)){
										RoadPos=wkiary[0];
										RoadPointPos=wkiary[1];
										RoadPointRev=wkiary[2];
										noChkCount=10;
									}
								}
								if(noChkCount>0)noChkCount--;
							}else{
								RoadPos=-1;
							}
			    		}//myStop
			    		// left the road: no road to take the skip count from
		    			pow-=(RoadPos != -1 ? data.RoadMng.roads[RoadPos].SkipRoad : 1);
		    			continue;
		    		}else{
						// The step vector comes from the point one unit along Deg.
						vec.set(X,Y,
								X+(float)Math.cos(Math.toRadians(Deg)),
								Y+(float)Math.sin(Math.toRadians(Deg)));
						X+=vec.x;
						Y+=vec.y;//move
						if(X<minW+TypeWH2){
							X=minW+TypeWH2;
							// Mirroring across the vertical axis reverses horizontal travel;
							// negating Deg reverses vertical travel.
							Deg=180-Deg;//-90<->90
						}else if(X>maxW-TypeWH2){
							X=maxW-TypeWH2;
							Deg=180-Deg;//
						}else if(Y<minH+TypeWH2){
							Y=minH+TypeWH2;
							Deg=-Deg;//-90<->90
						}else if(Y>maxH-TypeWH2){
							Y=maxH-TypeWH2;
							Deg=-Deg;//0<->180
						}
						X2=X;
						Y2=Y;
						// A slow sine on DegAdd makes the heading wander by at most 0.05 degrees
						// per step.
						DegAdd=Globals.chkDeg(DegAdd+0.01f);
						Deg+=(float)Math.sin(Math.toRadians(DegAdd))*0.05f;
						Deg=Globals.chkDeg(Deg);
						//Collision check !!
						if(data.RoadMng.chkXY(X,Y,Deg,-1,wkiary)){
							RoadPos=wkiary[0];
							RoadPointPos=wkiary[1];
							RoadPointRev=wkiary[2];
						}else{
							if(noClisionCount<=0){
								for(mi=0;mi<info1.len;mi++){
					    			if(info1.CarNo[mi]==CarNo)continue;// same car no!!
									if(info1.status[mi] != 1)continue;//only Rider!!
									if(info1.RoadPos[mi] != -1)continue;//off-board!!
									// Squared distances are compared so no square root is needed;
									// only off-road cars in status 1 are considered, and a hit
									// blocks further checks for ten steps.
									wkf= (info1.X2[mi]-this.X2) *(info1.X2[mi]-this.X2) +  (info1.Y2[mi]-this.Y2) * (info1.Y2[mi]-this.Y2);//near-other
									wkfs=(info1.S2[mi]+data.bCars[Type].w2) * (info1.S2[mi]+data.bCars[Type].w2);
									if(wkf > wkfs)continue;//nearCar
									Deg=data.colision(X2,Y2,Deg,info1.X2[mi],info1.Y2[mi]);
									this.noClisionCount=10;//10!
								}
							}
							if(noClisionCount>0)noClisionCount--;
						}
						
			    	}
		    	pow--;
		    	}//while
		    	if(this.Power > 0)this.Power-=0.1f;

		    	break;
			case 2://return!!
				this.X+=this.vec.x;this.Y+=this.vec.y;
		    	this.cntFps--;
		    	// After _FPS steps the car relaunches from a new edge point toward the spot saved
		    	// by ReturnBoard.
		    	if(this.cntFps<=0)this.make(rX,rY);
		    	X2=X;
		    	Y2=Y;
				break;
		    }//chkStatus!
		}//heart
	}
}//class
