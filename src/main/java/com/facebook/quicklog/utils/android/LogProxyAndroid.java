package com.facebook.quicklog.utils.android;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.LogProxy;

/**
 * A proxy that forwards log calls to BLog.
 * <p>
 * This is a singleton, you can access it by {@link #INSTANCE}
 * </p>
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class LogProxyAndroid implements LogProxy {

    /**
     * Shared instance; the class holds no state, so one copy serves every caller.
     */
    public static final LogProxyAndroid INSTANCE = new LogProxyAndroid();

    /**
     * Verbose messages are sent to BLog.d, so they appear at debug level.
     */
    @Override
    public final void v(String tag,String msg) {
        BLog.d(tag, msg);
    }

    @Override
    public final void d(String tag,String msg) {
        BLog.d(tag, msg);
    }

    @Override
    public final void i(String tag, String msg) {
        BLog.i(tag, msg);
    }

    @Override
    public final void w(String tag, String msg) {
        BLog.w(tag, msg);
    }

    @Override
    public final void e(String tag, String msg) {
        BLog.e(tag, msg);
    }

    @Override
    public final void e(String tag, String msg, Throwable tr) {
        BLog.e(tag, msg, tr);
    }
}
