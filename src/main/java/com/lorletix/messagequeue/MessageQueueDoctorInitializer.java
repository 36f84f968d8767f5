/*
 * Installs looper history collection on the process's main looper, at most once per process. init
 * picks the thread, and run checks in a fixed order: the static once-flag, the global kill switch
 * property, config isEnabled, and whether a collector is already registered for the main looper.
 * It then builds the execution monitors, a single LooperHistory and a LooperHistoryCollector kept
 * in the shared static map. The collector is wrapped as the main thread observer and then told to
 * start intercepting. The constructors differ only in where the enabled decision and the logged
 * process name come from.
 */
package com.lorletix.messagequeue;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.util.Log;

import com.facebook.appperf.messagequeue.history.ILooperHistory;
import com.facebook.appperf.messagequeue.history.LooperHistory;
import com.facebook.appperf.messagequeue.history.LooperHistoryCollector;
import com.facebook.appperf.messagequeue.history.LooperHistoryConfig;
import com.facebook.appperf.messagequeue.monitor.GcMonitor;
import com.facebook.appperf.messagequeue.monitor.IExecutionMonitor;
import com.facebook.appperf.messagequeue.monitor.JavaHeapMonitor;
import com.facebook.appperf.messagequeue.monitor.MonitorRecord;
import com.facebook.appperf.messagequeue.monitor.ProcStatMonitor;
import com.facebook.infer.annotation.Nullsafe;

import horizonos.os.diagnostics.utils.HorizonMessageQueueLooper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Installs MessageQueueDoctor looper history on the main looper of the process.
 */
@SuppressLint({
    "CatchGeneralException",
    "EmptyCatchBlock",
    "AvoidSubClassing",
    "BadMethodUse-java.lang.Thread.start",
    "LogMethodNoExceptionInCatch",
    "BadMethodUse-android.util.Log.e",
    "BadMethodUse-android.util.Log.i",
})
@Nullsafe(Nullsafe.Mode.LOCAL)
public class MessageQueueDoctorInitializer implements Runnable {
    private static final String TAG = "MessageQueueDoctorInitializer";
    private static final String MQD_GLOBAL_KILLSWITCH_PROP = "debug.oculus.mqd.off";
    private static final String MQD_INIT_KEY = "com.lorletix.messagequeue.doctor";
    // Static, so it is shared by every instance in the process. It is set before the kill switch
    // and enabled checks, so a run that was switched off still makes every later run return early.
    private static boolean sInitialized = false;

    // Entry point for callers that supply their own config; it goes through init, so the same
    // thread choice applies.
    public static void initialize(Context context, OculusLooperHistoryConfig config) {
        final MessageQueueDoctorInitializer messageQueueDoctorInitializer =
                new MessageQueueDoctorInitializer(context, config);

        messageQueueDoctorInitializer.init();
    }

    private final OculusLooperHistoryConfig mConfig;

    @Nullable
    private String mProcessName;

    // Needs no Context: the config always reports enabled and the process name used in logs is
    // fixed.
    MessageQueueDoctorInitializer() {
        mConfig = new OculusLooperHistoryConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        mProcessName = "system_server";
        Log.i(TAG, "Initialized for: " + mProcessName);
    }

    MessageQueueDoctorInitializer(final Context context) {
        this(
                context,
                new OculusLooperHistoryConfig() {
                    @Override
                    public boolean isEnabled() {
                        // Evaluated each time isEnabled is called, so the manifest is read when
                        // run checks it, not at construction.
                        return isManifestEnabled(context);
                    }
                });
    }

    private MessageQueueDoctorInitializer(
            final Context context,
            final OculusLooperHistoryConfig config
    ) {
        mConfig = config;

        mProcessName = null;
        // Application.getProcessName exists only from API 28; below that, or if it returns null,
        // the package name is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mProcessName = Application.getProcessName();
        }
        if (mProcessName == null) {
            mProcessName = context.getPackageName();
        }
        Log.i(TAG, "Initialized for: " + mProcessName);
    }

    @Override
    public void run() {
        if (sInitialized) {
            Log.i(TAG, "Is already initialized for: " + mProcessName);
            return;
        }
        sInitialized = true;

        // if the global kill switch is set then do nothing
        if (SystemProperties.getBoolean(MQD_GLOBAL_KILLSWITCH_PROP, false)) {
            Log.i(TAG, "Is OFF for: " + mProcessName);
            return;
        }

        // if not enabled then do nothing
        if (!mConfig.isEnabled()) {
            Log.i(TAG, "Is NOT Enabled for: " + mProcessName);
            return;
        }

        // if already enabled then do nothing
        final Looper looper = Looper.getMainLooper();
        // Returns early so an existing collector for the main looper is left as it is.
        if (LooperHistoryCollector.sLooperHistoryCollectors.containsKey(looper)) {
            Log.i(TAG, "Already enabled for: " + mProcessName);
            return;
        }

        Log.i(TAG, "Is Enabled for: " + mProcessName);

        ILooperHistory[] histories;
        // The config doubles as the LooperHistoryConfig. With the configs shown, every monitor
        // flag is true, so the list gets ProcStatMonitor, GcMonitor and JavaHeapMonitor.
        final LooperHistoryConfig historyConfig = mConfig;
        final List<ILooperHistory> historiesList = new ArrayList<>();
        final List<IExecutionMonitor> monitorList = new ArrayList<>();
        if (historyConfig.isEnableExecutionMonitor()) {
            if (historyConfig.isEnableCpuAndIoUsageMonitor()) {
                // ProcStatMonitor is a lazily created static instance shared across calls, while
                // the GC and heap monitors are created fresh here.
                if (ProcStatMonitor.sProcStatMonitor == null) {
                    ProcStatMonitor.sProcStatMonitor = new ProcStatMonitor();
                }
                monitorList.add(ProcStatMonitor.sProcStatMonitor);
            }

            if (historyConfig.isEnableGcMonitoring()) {
                monitorList.add(new GcMonitor());
                monitorList.add(new JavaHeapMonitor());
            }
        }
        final MonitorRecord.Creator monitorRecordCreator = MonitorRecord.getCreator();

        historiesList.add(
                new LooperHistory(
                        "anr_looper_history",
                        historyConfig,
                        monitorList,
                        monitorRecordCreator
                )
        );

        // The collector constructor takes an array, so the list (here one history) is copied into
        // an array of exactly its size.
        histories = new ILooperHistory[historiesList.size()];
        historiesList.toArray(histories);

        final OculusLooperHistoryCollectorConfig collectorConfig =
                new OculusLooperHistoryCollectorConfig();

        LooperHistoryCollector collector;
        Looper loop = Looper.getMainLooper();
        collector = LooperHistoryCollector.sLooperHistoryCollectors.get(loop);
        // A collector is created and stored in the static map only when none exists, so this path
        // leaves at most one collector per looper.
        if (collector == null) {
            collector = new LooperHistoryCollector(loop, collectorConfig, histories);
            LooperHistoryCollector.sLooperHistoryCollectors.put(loop, collector);
        }

        // Observer registration failures, errors as well as exceptions, are logged and ignored;
        // interception below still starts.
        try {
            HorizonMessageQueueLooper.setMainThreadObserver(
                    new OculusMessageObserverWrapper(collector));
        } catch (Throwable e) {
            Log.e(TAG, "Can't register looper listener for: " + mProcessName);
        }

        collector.startIntercepting(Looper.getMainLooper(), "oculus");
        Log.i(TAG, "Registered with Looper Listener for: " + mProcessName);
    }

    // The main thread's thread id equals the process id, so pid == tid detects it. There the setup
    // runs on a new thread so the main thread is not held up; elsewhere it runs on the calling
    // thread, which waits for it.
    protected final void init() {
        final int pid = android.os.Process.myPid();
        final int tid = android.os.Process.myTid();

        /*
          On the main thread, hand the work off to a new thread; on any other thread,
          run it directly.
         */
        if (pid == tid) {
            new Thread(this).start();
        } else {
            run();
        }
    }

    /*
      We can check if application enables this feature inside AndroidManifest of the
      application.
     */
    public static boolean isManifestEnabled(final Context context) {
        // Each failure path yields false: no PackageManager, a lookup that throws, or no
        // ApplicationInfo or meta-data. A missing or non-boolean value under MQD_INIT_KEY also
        // yields false.
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
        } catch (Throwable packageNameNotFound) {
            return false;
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return false;
        }

        return applicationInfo.metaData.getBoolean(MQD_INIT_KEY, false);
    }
}
