// Stand-in for Firebase Performance's app start trace, which no registry here serves. It records
// the time of each call and nothing more.
package com.google.firebase.perf.metrics;

public final class AppStartTrace {

    private static long onCreateTime, onStartTime, onResumeTime;

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
        onCreateTime = System.currentTimeMillis();
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        onStartTime = System.currentTimeMillis();
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        onResumeTime = System.currentTimeMillis();
    }
}
