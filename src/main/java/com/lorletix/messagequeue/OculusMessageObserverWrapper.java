/*
 * Adapts a MessageQueueObserver to the HorizonMessageQueueObserver callbacks. Each start and end
 * is forwarded as a message dispatch when a message is given, and as a native poll when it is
 * null. It also renders the main looper's history as JSON when an observer named
 * anr_looper_history is registered.
 */
package com.lorletix.messagequeue;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.facebook.appperf.messagequeue.common.MessageQueueObserver;
import com.facebook.appperf.messagequeue.history.ILooperHistory;
import com.facebook.appperf.messagequeue.history.ILooperObserver;
import com.facebook.appperf.messagequeue.history.LooperHistoryCollector;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.proguard.annotations.DoNotStripAny;

import horizonos.os.diagnostics.utils.HorizonMessageQueueObserver;

import javax.annotation.Nullable;

@SuppressLint({"Inconsistent Subclass Parameter Annotation"})
@Nullsafe(Nullsafe.Mode.LOCAL)
@DoNotStripAny
public class OculusMessageObserverWrapper implements HorizonMessageQueueObserver {
    private final MessageQueueObserver mObserver;

    public OculusMessageObserverWrapper(MessageQueueObserver observer) {
        this.mObserver = observer;
    }

    // Returns null on both branches. A null message is reported as the start of a native poll
    // rather than as a dispatch.
    @Nullable
    public Object messageDispatchStarting(@Nullable Message message) {
        if (message != null) {
            this.mObserver.startDispatching(message);
            return null;
        }
        this.mObserver.startNativePollOnce();
        return null;
    }

    // Uses the same null test as messageDispatchStarting, so a dispatch ends with
    // finishDispatching and a poll ends with finishNativePollOnce. The context argument is
    // ignored.
    public void messageDispatched(Object context, @Nullable Message message) {
        if (message != null) {
            this.mObserver.finishDispatching();
        } else {
            this.mObserver.finishNativePollOnce();
        }
    }

    public void dispatchingThrewException(Object context, Message message, Exception exc) {
    }

    public String dumpAllMessages() {
        ILooperHistory anrHistory = null;
        LooperHistoryCollector looperHistoryCollector =
                LooperHistoryCollector.sLooperHistoryCollectors.get(Looper.getMainLooper());
        // If the main looper has no collector, anrHistory stays null and the fallback text is
        // returned.
        if (looperHistoryCollector != null) {
            for (ILooperObserver looperObserver : looperHistoryCollector.mObservers) {
                // Takes the first observer that is both an ILooperHistory and named
                // anr_looper_history, and ignores any later match.
                if ((looperObserver instanceof ILooperHistory)
                        && looperObserver.getName().equals("anr_looper_history")) {
                    anrHistory = (ILooperHistory) looperObserver;
                    break;
                }
            }
        }
        return anrHistory != null ?
                anrHistory.getStateAsJson(SystemClock.uptimeMillis()) :
                "Message Queue Doctor Disabled.";
    }
}
