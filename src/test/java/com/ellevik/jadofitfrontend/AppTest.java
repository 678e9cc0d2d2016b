/*
 * Checks under Robolectric that the generated R class, the manifest and the packaged resources
 * agree. It resolves each R id back to its package:type/name and builds the launcher activity to
 * confirm MainActivity's theme swap. It also reads known values, images, raw files and theme
 * attributes through the shared Resources, and the tests depend on no order.
 */
package com.ellevik.jadofitfrontend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * JUnit builds a new instance per test, and the Robolectric runner has set up the application
     * by then, so both fields are ready.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdInRNamesTheResourceOfItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Nested class names match resource type names, so R.drawable gives the prefix ending
            // in drawable/.
            String prefix = "com.ellevik.jadofitfrontend:" + type.getSimpleName() + "/";
            for (Field field : type.getDeclaredFields()) {
                // Style names may hold dots that R fields can't, so Theme_App_SplashScreen is
                // checked as Theme.App.SplashScreen.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals(prefix + name, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void launcherStartsUnderSplashThemeThenRunsUnderAppTheme() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // ActivityInfo.theme is the manifest's theme, unlike the runtime theme asserted below.
        assertEquals(R.style.Theme_App_SplashScreen, app.getPackageManager().getActivityInfo(launcher.getComponent(), 0).theme);

        // setup() drives the activity through onCreate to resume, so setTheme has already run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        TypedArray theme = activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        // The default 0 is returned if the attribute is unset, which fails the comparison.
        assertEquals(res.getColor(R.color.colorPrimary, null), theme.getColor(0, 0));
        assertEquals(res.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
        assertEquals(R.mipmap.ic_launcher_round, app.getApplicationInfo().roundIconRes);
    }

    @Test
    public void valuesByIdGiveTheirValues() {
        assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
        assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void imagesByIdAreDrawablesAndNpmOnesAreRealPngs() throws Exception {
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getDeclaredFields()) {
                assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
            }
        }
        // Decoding into a bitmap proves the bytes form a real image, not just a registered id.
        assertEquals(48, BitmapFactory.decodeResource(res, R.drawable.node_modules_exporouter_assets_pkg).getWidth());
    }

    @Test
    public void rawFilesOpenAndFontsAreTrueType() throws Exception {
        for (Field field : R.raw.class.getDeclaredFields()) {
            try (InputStream in = res.openRawResource(field.getInt(null))) {
                // A file shorter than four bytes yields fewer bytes, which fails the font check;
                // other files only need to open.
                byte[] head = in.readNBytes(4);
                if (field.getName().contains("_fonts_")) {
                    // The TrueType sfnt version header.
                    assertArrayEquals(field.getName(), new byte[] {0, 1, 0, 0}, head);
                }
            }
        }
    }

    @Test
    public void themesApplyWithColoursFromR() {
        Resources.Theme splash = res.newTheme();
        splash.applyStyle(R.style.Theme_App_SplashScreen, true);
        // Indexes 0 and 1 in the reads below follow this array's order.
        TypedArray theme = splash.obtainStyledAttributes(
                new int[] {android.R.attr.navigationBarColor, android.R.attr.windowSplashScreenBackground});
        assertEquals(res.getColor(R.color.navigationBarColor, null), theme.getColor(0, 0));
        assertEquals(res.getColor(R.color.splashscreen_background, null), theme.getColor(1, 0));
    }
}
