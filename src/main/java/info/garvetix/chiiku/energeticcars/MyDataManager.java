/*
 * Holds the game state for one screen size: the size and its fractions, a scale factor against a
 * 480-pixel width, the traffic side, a one-byte-per-pixel road grid, the sound player, the road,
 * touch and car managers, and the car and heart bitmaps. MyController.setWH creates it, and the
 * managers get this object to read shared fields. destroy recycles the bitmaps and the road
 * manager, while the sound player is released through MusicRelease.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;

public class MyDataManager {
	Context con;
	MyBitmap[] bCars=null;
	MyBitmap bHeart=null;
	
	/**
	 * Holds MyW*MyH bytes, so a 720x1280 screen needs 921,600 bytes.
	 */
	byte[] roadMap;
	/**
	 * Road width is a tenth of the screen width: 720 gives roadSize 72 and roadSize4 18.
	 */
	public static final float _roadDiv = 10f;
	public float roadSize;
	public float roadSize4;
	
	RoadManager RoadMng=null;
	TouchManager TouchMng=null;
	ParCarManager CarMng=null;

	public int MyW;
	public int MyH;
	public int MyW2;
	public int MyH2;
	public int MyW3;
	public int MyH3; 

	public int MyW4; //1/4
	public int MyH4;

	public int MyW8; //1/8
	public int MyH8;

	public float hiritsu;
	
	boolean isJp;
	public boolean isLeftMove;
	public float sideDeg;

	/**
	 * Has 21 entries, the same count as bCars.
	 */
	public static final int[] carSpeed=new int[]{
		3,4,5,3,4,5,6,7,8,6,7,8,3,4,3,4,3,4,3,4,2
	};
	
	
	/**
	 * Scratch vectors reused instead of allocating; colision overwrites v1 on every call.
	 */
	Vector2D v1;
	Vector2D v2;
	MyMusicSound snd;
	
	public MyDataManager(Context _con,int w,int h){
		con=_con;
		this.MyW=w;
		this.MyH=h;
        this.MyW2=MyW/2;
        this.MyH2=MyH/2;
        this.MyW3=MyW/3;
        this.MyH3=MyH/3;
        
        this.MyW4=MyW/4;
        this.MyH4=MyH/4;
        this.MyW8=MyW/8;
        this.MyH8=MyH/8;
        

        // Example: a 720-pixel-wide screen gives 1.5.
        this.hiritsu = (float)MyW / 480;
        
        this.isJp = true;
        try{
        	isJp = con.getResources().getConfiguration().locale.getLanguage().equals("ja");
        }catch(Exception e){}  //日本語か英語かの初期設定
        // The default side is left for Japanese locales, then a stored PrefLR value overrides it.
        // If the locale read fails, isJp stays true.
        isLeftMove=isJp;
        
        isLeftMove = Globals.getPreference(con,Globals.PrefLR,isLeftMove);
        sideDeg = (isLeftMove)?-90f:90f;
        
        roadSize = MyW/_roadDiv;
        roadSize4 = roadSize/4f;
        roadMap=new byte[MyW*MyH];
        for(int i=0;i<roadMap.length;i++){
        	roadMap[i]=0;
        }
        
        v1=new Vector2D();
        v2=new Vector2D();

        boolean isSound = Globals.getPreference(con,Globals.PrefSND,true);
        snd = new MyMusicSound(con,isSound);

		// The managers are built after roadSize and roadMap are set, since they receive this
		// object.
		RoadMng = new RoadManager(MyW,MyH,this);	
		TouchMng = new TouchManager(MyW,MyH);
		CarMng = new ParCarManager(this);
		
		// Indices 0 to 20 are fixed by the assignments below.
		bCars = new MyBitmap[21];  //21個数だよ
        bCars[0]=new MyBitmap(con, R.drawable.car_ab,MyW);
        bCars[1]=new MyBitmap(con, R.drawable.car_ag,MyW);
        bCars[2]=new MyBitmap(con, R.drawable.car_ak,MyW);
        bCars[3]=new MyBitmap(con, R.drawable.car_ar,MyW);
        bCars[4]=new MyBitmap(con, R.drawable.car_aw,MyW);
        bCars[5]=new MyBitmap(con, R.drawable.car_ay,MyW);
        bCars[6]=new MyBitmap(con, R.drawable.car_bb,MyW);
        bCars[7]=new MyBitmap(con, R.drawable.car_bg,MyW);
        bCars[8]=new MyBitmap(con, R.drawable.car_bk,MyW);
        bCars[9]=new MyBitmap(con, R.drawable.car_br,MyW);
        bCars[10]=new MyBitmap(con, R.drawable.car_bw,MyW);
        bCars[11]=new MyBitmap(con, R.drawable.car_by,MyW);
        bCars[12]=new MyBitmap(con, R.drawable.car_cb,MyW);
        bCars[13]=new MyBitmap(con, R.drawable.car_cw,MyW);
        bCars[14]=new MyBitmap(con, R.drawable.car_db,MyW);
        bCars[15]=new MyBitmap(con, R.drawable.car_dg,MyW);
		bCars[16]=new MyBitmap(con, R.drawable.car_dr,MyW);
		bCars[17]=new MyBitmap(con, R.drawable.car_dw,MyW);
		bCars[18]=new MyBitmap(con, R.drawable.car_eg,MyW);
		bCars[19]=new MyBitmap(con, R.drawable.car_ew,MyW);
        bCars[20]=new MyBitmap(con, R.drawable.car_post,MyW);
        
        bHeart=new MyBitmap(con, R.drawable.heart,MyW);
		
	}
	
	public void destroy(){
		if(bCars!=null){
			for(int i=0;i<bCars.length;i++){
				bCars[i].bmp.recycle();
			}
		}
		if(bHeart!=null){
			bHeart.bmp.recycle();
		}
		if(RoadMng!=null){
			RoadMng.destroy();
		}
	}
	
	/**
	 * Rebuilds the player only after MusicRelease has nulled it, and re-reads the sound
	 * preference.
	 */
	public void MusicSet(){
		if(snd==null){
			snd = new MyMusicSound(con,Globals.getPreference(con,Globals.PrefSND,true));
		}
	}
	public void MusicRelease(){
		if(snd!=null){
			snd.release();
		}
		snd=null;
	}
	public void SoundOnOff(boolean tf){
		if(snd!=null){
			snd.SoundOnOff(tf);
		}
	}
	

	/**
	 * atan2 gives v1's angle in (-180, 180]. Subtracting 180 gives the opposite direction, and
	 * chkDeg brings it into [0, 360). Example: v1 = (1, 0) gives 0 - 180 = -180, which becomes
	 * 180.
	 */
	public float colision(float x1,float y1,float d1,float x2,float y2){
		//角度は変化する可能性があるのでベクトルにする。
		this.v1.set(x1,y1,x2,y2);
		//角度で返してみよう
		return Globals.chkDeg((float)Math.toDegrees(Math.atan2(v1.y, v1.x))-180);
	}
}
