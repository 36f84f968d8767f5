// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): the messages
// of the last getHistoryLength() ms that took at least getHistoryThresholdInMs(), each with
// monitor readings when it ran past the execution-monitor threshold.
package com.facebook.appperf.messagequeue.history;

import android.os.Message;
import com.facebook.appperf.messagequeue.monitor.IExecutionMonitor;
import com.facebook.appperf.messagequeue.monitor.MonitorRecord;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LooperHistory implements ILooperHistory {
  private final String mName;
  private final LooperHistoryConfig mConfig;
  private final List<IExecutionMonitor> mMonitors;
  private final MonitorRecord.Creator mCreator;
  private final ArrayDeque<MonitorRecord> mRecords = new ArrayDeque<>();

  public LooperHistory(
      String name, LooperHistoryConfig config, List<IExecutionMonitor> monitors, MonitorRecord.Creator creator) {
    mName = name;
    mConfig = config;
    mMonitors = monitors;
    mCreator = creator;
  }

  @Override
  public String getName() {
    return mName;
  }

  @Override
  public synchronized void onMessageDispatched(Message message, long startUptimeMs, long durationMs) {
    if (durationMs < mConfig.getHistoryThresholdInMs()) {
      return;
    }
    List<IExecutionMonitor> monitors =
        mConfig.isEnableExecutionMonitor() && durationMs >= mConfig.getExecutionMonitorThresholdInMs()
            ? mMonitors
            : Collections.<IExecutionMonitor>emptyList();
    String what =
        message.getCallback() != null
            ? message.getCallback().getClass().getName()
            : String.valueOf(message.getTarget()) + " what=" + message.what;
    mRecords.addLast(mCreator.create(what, startUptimeMs, durationMs, monitors));
    long oldest = startUptimeMs + durationMs - mConfig.getHistoryLength();
    while (!mRecords.isEmpty() && mRecords.peekFirst().startUptimeMs < oldest) {
      mRecords.removeFirst();
    }
  }

  @Override
  public synchronized String getStateAsJson(long nowUptimeMs) {
    JSONArray messages = new JSONArray();
    try {
      for (Iterator<MonitorRecord> it = mRecords.iterator(); it.hasNext(); ) {
        MonitorRecord record = it.next();
        JSONObject entry = new JSONObject();
        entry.put("what", record.what);
        entry.put("age_ms", nowUptimeMs - record.startUptimeMs);
        entry.put("duration_ms", record.durationMs);
        for (Map.Entry<String, Long> reading : record.readings.entrySet()) {
          entry.put(reading.getKey(), reading.getValue());
        }
        messages.put(entry);
      }
      return new JSONObject().put("name", mName).put("messages", messages).toString();
    } catch (JSONException e) {
      return "{}";
    }
  }
}
