package info.garvetix.chiiku.energeticcars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric leaves out: a surface. Its holder draws onto a Bitmap-backed
 * Canvas, and the callbacks hear of the surface at the view's own laid-out size, as on Android.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
	@RealObject SurfaceView view;
	Bitmap bmp;
	volatile int frames;
	final FakeSurfaceHolder holder = new FakeSurfaceHolder(){
		@Override
		public Canvas lockCanvas(){
			return bmp==null ? null : new Canvas(bmp);
		}
		@Override
		public void unlockCanvasAndPost(Canvas c){
			frames++;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder(){
		return holder;
	}
	public void createSurface(){
		bmp=Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for(SurfaceHolder.Callback cb : holder.getCallbacks())cb.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.TRANSPARENT, view.getWidth(), view.getHeight());
	}
	public void destroySurface(){
		for(SurfaceHolder.Callback cb : holder.getCallbacks())cb.surfaceDestroyed(holder);
		bmp=null;
	}
}
