package info.garvetix.chiiku.energeticcars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class MyActivityTest {

	@Test
	public void startRunsTheGameLoop() throws Exception {
		ActivityController<MyActivity> ac = Robolectric.buildActivity(MyActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MyActivity act = ac.get();
		ShadowDrawingSurfaceView surface = Shadow.extract(act.sv);
		assertTrue(act.sv.getWidth() > 0 && act.sv.getHeight() > 0);
		surface.createSurface();
		assertEquals(act.sv.getWidth(), act.sv.ctrl.data.MyW);
		assertEquals(act.sv.getHeight(), act.sv.ctrl.data.MyH);
		for (int i = 0; i < 200 && surface.frames < 3; i++) Thread.sleep(10);
		ac.pause();
		surface.destroySurface();
		assertTrue(surface.frames >= 3);
	}
}
