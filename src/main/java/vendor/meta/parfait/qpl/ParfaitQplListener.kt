package vendor.meta.parfait.qpl

import android.util.Log

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.facebook.quicklog.BaseQuickEventListener
import com.facebook.quicklog.QuickEvent
import com.facebook.quicklog.QuickEventListener.ListenerMarkers
import com.facebook.quicklog.QuickPerformanceLogger

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import vendor.meta.parfait.ParfaitConfigQuery
import vendor.meta.parfait.ParfaitTrigger

/**
 * QuickPerformanceLogger listener that samples configured markers.
 *
 * Notifies Parfait service to trigger a scenario when a configured QPL marker is started, sampled
 * per million starts.
 *
 * Markers and sampling rates are read from the Parfait QPL config.
 */
class ParfaitQplListener(private val markerProcessName: String) : BaseQuickEventListener() {

  @Volatile private var configWasRead: Boolean = false

  override fun getName(): String = "ParfaitQplListener"

  override fun getListenerMarkers(): ListenerMarkers? {
    // Until the config has been read, no specific markers are requested.
    return if (configWasRead) {
      ListenerMarkers(intArrayOf(*markersMap.keys.toList().toIntArray()), null)
    } else {
      ListenerMarkers.NO_MARKERS
    }
  }

  override fun onMarkerStart(quickEvent: QuickEvent) {
    val markerId = quickEvent.markerId

    markersMap[markerId]?.let {
      val samplingRate = it.sampling_rate_per_million
      if (samplingRate != null && samplingRate > 0) {
        // nextInt(1000000) yields 0 to 999999, so a rate of 1000000 or more fires on every start,
        // and zero or negative never reaches here.
        if (Random().nextInt(1000000) <= samplingRate) {
          // Without a target process, the listener's own process name is used.
          val processName = it.target_process_name ?: markerProcessName
          ParfaitTrigger().notifyParfait(scenario = it.scenario_name, id = markerId.toLong(), targetProcess = processName)
        }
      }
    }
  }

  // Used to store data containing information for an QPL event
  data class QplSpec(
      val qpl_marker_id: Int,
      val sampling_rate_per_million: Int,
      val scenario_name: String,
      val target_process_name: String?
  )

  private val markersMap = mutableMapOf<Int, QplSpec>()

  override fun setQuickPerformanceLogger(qpl: QuickPerformanceLogger) {
    /**
     * The config query runs on the IO dispatcher, not the caller's thread.
     */
    CoroutineScope(Dispatchers.IO).launch {
      Log.d("ParfaitQplListener", "Getting QPL Parfait config for $markerProcessName")
      val parfaitConfig: String? = ParfaitConfigQuery().getQplConfig(markerProcessName)
      if (!parfaitConfig.isNullOrEmpty()) {
        val qplSpecs = mutableListOf<QplSpec>()
        try {
          val specs = JSONArray(parfaitConfig)
          for (i in 0 until specs.length()) {
            // A value of the wrong JSON type throws ClassCastException and stops parsing the
            // remaining entries.
            val items = specs[i] as JSONObject
            qplSpecs.add(
                QplSpec(
                    qpl_marker_id = items["qpl_marker_id"] as Int,
                    sampling_rate_per_million = items["sampling_rate_per_million"] as Int,
                    scenario_name = items["scenario_name"] as String,
                    target_process_name = if (items.has("target_process_name")) items["target_process_name"] as String else null))
          }
        } catch (e: Exception) {
          // Swallow the exception
          Log.e("ParfaitQplListener", "Error parsing QPL config", e)
        }
        // Specs parsed before a failing entry are still added. With a duplicate qpl_marker_id, the
        // later entry replaces the earlier one.
        qplSpecs.forEach { spec -> markersMap[spec.qpl_marker_id] = spec }
      }
      // Set only after markersMap is filled, and also when the config is empty or unparsable, so
      // getListenerMarkers then reports the map's markers, possibly none.
      configWasRead = true
      // Notify the QuickPerformanceLogger that listener markers may have changed.
      qpl.updateListenerMarkers()
    }
  }

  companion object
}
