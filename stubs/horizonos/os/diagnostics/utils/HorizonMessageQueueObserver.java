// Stand-in for the OS API horizonos.os.diagnostics.utils.HorizonMessageQueueObserver: an observer
// of the main thread's message dispatch.
package horizonos.os.diagnostics.utils;

import android.os.Message;

public interface HorizonMessageQueueObserver {
  Object messageDispatchStarting(Message message);

  void messageDispatched(Object token, Message message);

  void dispatchingThrewException(Object token, Message message, Exception exception);

  String dumpAllMessages();
}
