/*
 * Checks that rendering a batch of Base64 log records into one report drops a record that does not
 * parse and keeps the rest. The logger's context is swapped through reflection for one whose
 * encryption client returns its input unchanged, so the report can be decoded and parsed directly.
 * The saved context is restored in a finally block so later tests see the original one.
 */
package com.alipay.mobile.common.logging.render;

import static org.junit.Assert.assertEquals;

import com.alipay.anttracker.common.AntTrackerAllFieldsPB;
import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchemaRenderTest {

    /** A plain record cut short is dropped; the other records of the batch still go into the report. */
    @Test
    public void cutShortPlainRecordIsDroppedAndBatchKept() {
        // Init comes first so that getLogContext returns the context that is later put back.
        LoggerFactory.init(RuntimeEnvironment.getApplication());
        LogContext saved = LoggerFactory.getLogContext();
        ReflectionHelpers.setStaticField(LoggerFactory.class, "logContext", new LogContext(RuntimeEnvironment.getApplication()) {
            @Override
            public LogEncryptClient getLogEncryptClient() {
                // Identity encryption, so the report's bytes are plain protobuf, ready for the
                // deserialize below.
                return data -> data;
            }
        });
        try {
            AntTrackerAllFieldsPB record = new AntTrackerAllFieldsPB();
            record.commonFields = new AntTrackerCommonFieldsPB();
            record.commonFields.bizType = "test";
            byte[] bytes = ProtobufUtil.serialize(record);
            // Two records, each followed by $$: the whole record and the same bytes less the last
            // one; if the record serializes to n bytes, the second holds n - 1 and cannot be
            // parsed.
            String content = Base64.encode(bytes) + "$$" + Base64.encode(Arrays.copyOf(bytes, bytes.length - 1)) + "$$";

            String report = SchemaRender.applyFloodInfo(content, new File("log_1"), null);
            // One pdata entry means the cut record was dropped and the whole one kept, rather than
            // the whole batch being lost.
            assertEquals(1, ((AntTrackerReportDatasPB) ProtobufUtil.deserialize(AntTrackerReportDatasPB.class, Base64.decode(report))).pdatas.size());
        } finally {
            ReflectionHelpers.setStaticField(LoggerFactory.class, "logContext", saved);
        }
    }
}
