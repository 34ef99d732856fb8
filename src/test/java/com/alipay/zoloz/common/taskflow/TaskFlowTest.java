package com.alipay.zoloz.common.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    /** A diamond runs each task once, every task after the ones it succeeds. */
    @Test
    public void tasksRunInTheOrderOfTheirEdges() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskFlow flow = new TaskFlow("diamond");
        for (String name : new String[]{"load", "detect", "align", "verify"}) {
            flow.emplace(() -> ran.add(name), name);
        }
        flow.makeEdge("load", "detect");
        flow.makeEdge("load", "align");
        flow.makeEdge("detect", "verify");
        flow.makeEdge("align", "verify");
        assertTrue(flow.verify());

        new TaskFlowExecutor().run(flow).get(10, TimeUnit.SECONDS);

        assertEquals(4, ran.size());
        assertEquals("load", ran.get(0));
        assertEquals("verify", ran.get(3));

    }
}
