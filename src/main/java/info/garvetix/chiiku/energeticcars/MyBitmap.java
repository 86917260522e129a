/*
 * Holds a Bitmap with its width, height, half-sizes and a full-image source Rect, all computed
 * once at construction. The first two constructors scale the resource against a 480-pixel baseline
 * width: by nowWidth, or by nowWidth times Per. The third scales it to an exact x by y size.
 */
package info.garvetix.chiiku.energeticcars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class MyBitmap {
	Bitmap bmp;
	Rect rSrc;
	int bmpW;
	int bmpH;
	float w2;
	float h2;
	
	public MyBitmap(Context con,int resid,int nowWidth){
		bmp = getBitmapOptSize(con,resid,nowWidth,480);
		bmpW=bmp.getWidth();
		bmpH=bmp.getHeight();
		w2 = bmpW/2f;
		h2 = bmpH/2f;
		rSrc = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
	}
	
	public MyBitmap(Context con,int resid,int nowWidth,float Per){
		// Example: nowWidth 720 and Per 0.5 give 360, a scale of 360/480 = 0.75.
		bmp = getBitmapOptSize(con,resid,(int)(nowWidth*Per),480);
		bmpW=bmp.getWidth();
		bmpH=bmp.getHeight();
		w2 = bmpW/2f;
		h2 = bmpH/2f;
		rSrc = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
	}
	
	public MyBitmap(Context con,int resid,int x,int y){
		bmp = 
			Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(con.getResources(), resid),
					x,y,true);
		bmpW=bmp.getWidth();
		bmpH=bmp.getHeight();
		w2 = bmpW/2f;
		h2 = bmpH/2f;
		rSrc = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
	}

	/**
	 * Scales both dimensions by Wsize/BmpBaseSize. With Wsize 720 and base 480 the ratio is 1.5,
	 * so a 100x60 image becomes 150x90. The decoded original is recycled unless createScaledBitmap
	 * returned that same object.
	 */
	public static Bitmap getBitmapOptSize(Context con,int Res,int Wsize,int BmpBaseSize){
				//リソースから画像をビットマップにとってくるスケーリングつきよ。
				float display=(float)Wsize/BmpBaseSize;									//Pixel比率を計算する
				Bitmap bmpB = BitmapFactory.decodeResource(con.getResources(),Res);	//設定パラメーターから受け取りBitmapを生成
				int bX = (int)(bmpB.getWidth()*(display));		//リソースの画像幅に設定比率を掛ける
				int bY = (int)(bmpB.getHeight()*(display));	//同上
				Bitmap bmp = Bitmap.createScaledBitmap(bmpB,bX,bY, true);//実際に切って貼ってリソース解放
				if(bmp != bmpB)bmpB.recycle();	//同じサイズなら同じBitmapが返る
				return bmp;
	    }
}
