/*
 * Exercises TaskFlow and TaskFlowExecutor. Tasks are added by name with emplace, ordered with
 * makeEdge, checked with verify and run through a Future. Three behaviours are covered. A diamond
 * graph runs each task once in dependency order. Cancelling the future wakes a thread blocked in
 * get. An exception that the flow's handler reports as unhandled cancels the flow, skips its
 * successors and still completes the future.
 */
package com.alipay.zoloz.common.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    /** A diamond runs each task once, every task after the ones it succeeds. */
    @Test
    public void tasksRunInTheOrderOfTheirEdges() throws Exception {
        // A thread-safe list, because the executor may run tasks on other threads.
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskFlow flow = new TaskFlow("diamond");
        for (String name : new String[]{"load", "detect", "align", "verify"}) {
            // Each lambda captures its own name, so the list records which task ran.
            flow.emplace(() -> ran.add(name), name);
        }
        flow.makeEdge("load", "detect");
        flow.makeEdge("load", "align");
        flow.makeEdge("detect", "verify");
        flow.makeEdge("align", "verify");
        assertTrue(flow.verify());

        new TaskFlowExecutor().run(flow).get(10, TimeUnit.SECONDS);

        assertEquals(4, ran.size());
        // Only the ends are fixed; detect and align may run in either order between them.
        assertEquals("load", ran.get(0));
        assertEquals("verify", ran.get(3));

    }

    /** Cancelling a running flow releases a thread that waits on its future. */
    @Test
    public void cancelReleasesAWaitingGet() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        TaskFlow flow = new TaskFlow("held");
        flow.emplace(() -> {
            try {
                // The task blocks on the latch for up to 10 seconds, so the flow is still running
                // when cancel is called.
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }, "capture");
        Future<Void> future = new TaskFlowExecutor().run(flow);
        Thread waiter = new Thread(() -> {
            try {
                future.get();
            } catch (Exception ignored) {
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        // Gives the waiter time to block inside get before the cancel.
        Thread.sleep(100);

        // With true, cancel may interrupt the running task; the assertion expects cancel to
        // succeed on a flow that is still running.
        assertTrue(future.cancel(true));
        waiter.join(5000);
        // Releases the task in case the interrupt did not end it, so no executor thread stays
        // blocked after the test.
        hold.countDown();
        // A finished waiter means get returned or threw after the cancel, and the caught exception
        // is ignored.
        assertFalse(waiter.isAlive());
    }

    /** A task that throws, left unhandled (0) by the flow's handler, cancels the flow and still completes its future. */
    @Test
    public void unhandledTaskErrorCancelsAndCompletesTheFlow() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskFlow flow = new TaskFlow("failing");
        flow.emplace(() -> {
            throw new IllegalStateException("no frame");
        }, "capture");
        flow.emplace(() -> ran.add("verify"), "verify");
        flow.makeEdge("capture", "verify");
        // The handler treats every error as unhandled, which takes the path where the flow cancels
        // itself.
        flow.addExceptionHandler((task, error) -> TaskFlow.ExceptionHandler.EXCEPTION_UNHANDLED);

        // get returns normally within 5 seconds even though the flow failed.
        new TaskFlowExecutor().run(flow).get(5, TimeUnit.SECONDS);

        assertTrue(flow.isCancelled());
        // verify depends on the failing task and must never have run.
        assertTrue(ran.isEmpty());
    }
}
