// Stand-in for the OS API horizonos.os.diagnostics.utils.HorizonMessageQueueLooper: installs an
// observer of the main looper's dispatch through the platform's Looper observer. The platform
// observer does not name the message whose dispatch starts, so the head of the main queue (the
// message about to be dispatched) is handed on, or an empty message when it cannot be read.
package horizonos.os.diagnostics.utils;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import java.lang.reflect.Field;

public final class HorizonMessageQueueLooper {
  private HorizonMessageQueueLooper() {}

  private static Message nextMessage() {
    try {
      MessageQueue queue = Looper.getMainLooper().getQueue();
      Field head = MessageQueue.class.getDeclaredField("mMessages");
      head.setAccessible(true);
      Message m = (Message) head.get(queue);
      if (m != null) {
        return m;
      }
    } catch (ReflectiveOperationException | RuntimeException e) {
      // fall through
    }
    return new Message();
  }

  public static void setMainThreadObserver(HorizonMessageQueueObserver observer) {
    if (observer == null) {
      Looper.setObserver(null);
      return;
    }
    Looper.setObserver(
        new Looper.Observer() {
          @Override
          public Object messageDispatchStarting() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
              return null;
            }
            Message m = nextMessage();
            return new Object[] {observer.messageDispatchStarting(m), m};
          }

          @Override
          public void messageDispatched(Object token, Message msg) {
            if (token instanceof Object[]) {
              observer.messageDispatched(((Object[]) token)[0], msg);
            }
          }

          @Override
          public void dispatchingThrewException(Object token, Message msg, Exception e) {
            if (token instanceof Object[]) {
              observer.dispatchingThrewException(((Object[]) token)[0], msg, e);
            }
          }
        });
  }
}
