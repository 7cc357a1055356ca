/*
 * Robolectric tests for AppLabelCache and PackageUtils. setUp clears AppLabelCache's static
 * instance by reflection, so every test builds a fresh singleton against the current application.
 * install registers a package with a non-localized label in the shadow package manager. One test
 * shows that labels, once loaded, stay readable after the package is removed. The other checks
 * this app's version code and name, and the -1 and "Unknow" values returned for a package that is
 * not installed.
 */
package com.quaroza.baselib.component;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLabelCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the package manager of the application that first built it.
        Field instance = AppLabelCache.class.getDeclaredField("instance");
        // The field is private static, so it must be made accessible and is set with a null target
        // object.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void labelsAreCachedPastUninstall() {
        install("com.cache.a", "Alpha");
        AppLabelCache.getInstance().loadAllLabels();
        // Removing the package after loadAllLabels shows that getLabel answers from the cache, not
        // from the package manager.
        pm.removePackage("com.cache.a");
        assertEquals("Alpha", AppLabelCache.getInstance().getLabel("com.cache.a"));
    }

    @Test
    public void versionFromManifestOrFallback() {
        assertEquals(40110, PackageUtils.getVersionCode(app));
        assertEquals("4.1.1", PackageUtils.getVersionName(app));
        // Overriding only getPackageName points the version lookups at a package the shadow
        // manager does not know.
        ContextWrapper unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.not.installed";
            }
        };
        assertEquals(-1, PackageUtils.getVersionCode(unknown));
        assertEquals("Unknow", PackageUtils.getVersionName(unknown));
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
    }
}
