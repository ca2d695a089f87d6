package com.xj.inxfit.mine;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host glue: BaseApplication.restartApp starts the launcher, then kills the process and exits.
 * Under Robolectric the JVM must live on, so the kill stops the call here, before exitProcess, as
 * an {@link Ended} the test catches; what the app did up to the kill stays observable.
 */
@Implements(Process.class)
public class ProcessEndShadow extends ShadowProcess {
    public static class Ended extends RuntimeException {
    }

    @Implementation
    protected static void killProcess(int pid) {
        throw new Ended();
    }
}
