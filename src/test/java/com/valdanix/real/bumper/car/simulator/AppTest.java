/*
 * Robolectric tests check the app's generated resource IDs, its manifest application entry and the
 * LoadingImageView styleable against the resources that are actually loaded. The three tests share
 * one Application and do not depend on each other's order.
 */
package com.valdanix.real.bumper.car.simulator;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * Every assertion reads resources or package data through this application.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void everyIdOfBothRClassesResolves() throws Exception {
    // Both R classes must resolve every field to a name under the app's own package, so the two
    // classes carry the same identifiers.
    for (Class<?> r : new Class<?>[] {R.class, com.valdanix.real.bumper.car.simulator.resources.R.class}) {
      for (String type : new String[] {"attr", "drawable", "id", "integer", "string", "style"}) {
        // The nested class name is built as R$type, for example R$string. Its public static int
        // fields are read with getInt(null), because static fields need no instance.
        for (Field f : Class.forName(r.getName() + "$" + type).getFields()) {
          assertEquals(app.getPackageName() + ":" + type + "/" + f.getName(),
              app.getResources().getResourceName(f.getInt(null)));
        }
      }
    }
    // Both styleable arrays must list the attributes in exactly this order, or the
    // LoadingImageView_ index constants would point at the wrong attribute.
    int[] attrs = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
    assertArrayEquals(attrs, R.styleable.LoadingImageView);
    assertArrayEquals(attrs, com.valdanix.real.bumper.car.simulator.resources.R.styleable.LoadingImageView);
  }

  @Test
  public void appStartsFromManifest() throws Exception {
    PackageManager pm = app.getPackageManager();
    ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
    assertEquals(app.getString(R.string.app_name), info.loadLabel(pm).toString());
    assertEquals(R.drawable.app_icon, info.icon);
    assertEquals(R.drawable.app_banner, info.banner);
    assertEquals(R.style.UnityThemeSelector, info.theme);
    assertNotNull(app.getDrawable(info.icon));
    assertNotNull(app.getDrawable(info.banner));
    // The indices used below follow this array: 0 is windowNoTitle and 1 is windowFullscreen.
    TypedArray theme = app.obtainStyledAttributes(info.theme,
        new int[] {android.R.attr.windowNoTitle, android.R.attr.windowFullscreen});
    assertTrue(theme.getBoolean(0, false));
    assertTrue(theme.getBoolean(1, false));
    assertEquals(app.getResources().getInteger(R.integer.google_play_services_version),
        info.metaData.getInt("com.google.android.gms.version"));
  }

  @Test
  public void loadingImageViewReadsItsAttributes() {
    TypedArray a = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
        .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
        .addAttribute(R.attr.imageAspectRatio, "1.5")
        .addAttribute(R.attr.circleCrop, "true").build(), R.styleable.LoadingImageView);
    // The enum name adjust_height is expected to resolve to the integer 2.
    assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 0));
    assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
    assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
    // With an empty attribute set and no style, every index should report no value.
    TypedArray none = app.obtainStyledAttributes(Robolectric.buildAttributeSet().build(), R.styleable.LoadingImageView);
    for (int i = 0; i < R.styleable.LoadingImageView.length; i++) {
      assertFalse(none.hasValue(i));
    }
  }
}
