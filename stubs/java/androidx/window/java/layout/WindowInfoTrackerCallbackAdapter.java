// Replacement for androidx.window:window-java (WindowInfoTrackerCallbackAdapter), which no registry
// here serves: it collects the Kotlin Flow of window layout changes of the served
// androidx.window:window WindowInfoTracker and hands each WindowLayoutInfo to a Java Consumer on an
// Executor, until the consumer is removed.
package androidx.window.java.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public class WindowInfoTrackerCallbackAdapter {
    private final WindowInfoTracker tracker;
    private final Map<Consumer<?>, Job> consumerToJobMap = new HashMap<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Starts delivering the layout of the context's activity window to consumer, on executor. */
    public void addWindowLayoutInfoListener(Context context, final Executor executor, final Consumer<WindowLayoutInfo> consumer) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        final Flow<WindowLayoutInfo> flow = tracker.windowLayoutInfo(activity);
        synchronized (consumerToJobMap) {
            if (consumerToJobMap.containsKey(consumer)) {
                return;
            }
            // The flow is collected on the Unconfined dispatcher, so collection starts on the
            // calling thread, and each value is handed to the executor. The window-java library
            // instead runs the whole collection on a dispatcher made from the executor. In both
            // cases the consumer sees values on the executor.
            CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
            Job job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new Function2<CoroutineScope, Continuation<? super Unit>, Object>() {
                        @Override
                        public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                            return flow.collect(new FlowCollector<WindowLayoutInfo>() {
                                @Override
                                public Object emit(final WindowLayoutInfo value, Continuation<? super Unit> c) {
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            consumer.accept(value);
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            }, continuation);
                        }
                    });
            consumerToJobMap.put(consumer, job);
        }
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        synchronized (consumerToJobMap) {
            Job job = consumerToJobMap.remove(consumer);
            if (job != null) {
                job.cancel(null);
            }
        }
    }
}
