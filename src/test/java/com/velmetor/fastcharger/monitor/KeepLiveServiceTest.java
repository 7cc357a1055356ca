/*
 * Checks that the keep-alive job service does nothing at the test's API level: onStartJob returns
 * false and no service is started. JobParameters cannot be built through public API, so a helper
 * builds one reflectively with zeroed arguments.
 */
package com.velmetor.fastcharger.monitor;

import android.app.Application;
import android.app.job.JobParameters;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepLiveServiceTest {

    /** Above API 25 the job starts nothing and reports that no work goes on. */
    @Test
    public void jobStartsNothingAboveApi25() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create() is enough; the job callback is called directly rather than through a scheduler.
        KeepLiveService service = Robolectric.buildService(KeepLiveService.class).create().get();

        assertFalse(service.onStartJob(jobParameters()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * JobParameters has only hidden constructors. The one that takes no Parcel is used, with every
     * argument left at its zero value; reflection lists the constructors in no fixed order.
     */
    private static JobParameters jobParameters() throws Exception {
        Constructor<?> constructor = null;
        for (Constructor<?> candidate : JobParameters.class.getDeclaredConstructors()) {
            // Any constructor without a Parcel parameter qualifies; when several do, the loop
            // keeps the last one listed.
            if (!Arrays.asList(candidate.getParameterTypes()).contains(Parcel.class)) {
                constructor = candidate;
            }
        }
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        // Primitive int, boolean and long parameters get zero values because null cannot be passed
        // for a primitive; reference parameters stay null, the array's default.
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class) {
                args[i] = 0;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == long.class) {
                args[i] = 0L;
            }
        }
        // The constructors are hidden, so access has to be granted before calling one.
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }
}
