package com.peltedex.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.peltedex.tencentmap.TencentMapHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PelteDexActivityTest {
    @Test
    public void startBuildsTheLayoutAndAsksForMissingPermissions() {
        PelteDexActivity activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        PelteDexActivity.FrameLayoutEx layout = (PelteDexActivity.FrameLayoutEx) content.getChildAt(0);
        assertSame(activity.mLayout, layout);
        assertEquals(0xFF000000, ((ColorDrawable) layout.getBackground()).getColor());
        assertTrue(layout.getChildAt(0) instanceof TencentMapHelper);
        assertEquals(1, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(1, layout.getChildAt(0).getLayoutParams().height);
        assertSame(activity.mUnityPlayer, layout.getChildAt(1));
        assertEquals("resumed", activity.mUnityPlayer.getState());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                request.requestedPermissions);
        SurfaceView surface = ReflectionHelpers.getField(activity.mUnityPlayer, "s");
        assertEquals(PixelFormat.TRANSPARENT, shadowOf(surface).getFakeSurfaceHolder().getRequestedFormat());
    }
}
