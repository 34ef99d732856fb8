/*
 * Forwards keyed records to one process-wide logger held in an atomic reference, and queues them
 * in a list while no logger is set. When a logger is installed, or on the next submit while one is
 * set, queued records are copied out under the list's lock and sent before the new record.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-alg")
public class PelsafenRecordLogger
{
  public static final PelsafenRecordLogger instance = new PelsafenRecordLogger();
  public final AtomicReference<PelsafenRecordLoggerInterface> recordLogger = new AtomicReference<>(null);
  public final List<RecordEntry> pendingRecords = new ArrayList<>();
  
  public static PelsafenRecordLogger getInstance()
  {
    return instance;
  }
  
  // Submits the records queued while no logger was set.
  public final void drainPending(PelsafenRecordLoggerInterface logger)
  {
    ArrayList<RecordEntry> pending;
    synchronized (pendingRecords)
    {
      // Copying and clearing under the lock, then submitting outside it, means each queued entry
      // is taken by exactly one drain and the logger's submit runs without the lock held.
      pending = new ArrayList<>(pendingRecords);
      pendingRecords.clear();
    }
    if (pending.isEmpty()) {
      return;
    }
    for (RecordEntry entry : pending) {
      logger.submit(entry.key, entry.params);
    }
  }
  
  public void setRecordLogger(PelsafenRecordLoggerInterface logger)
  {
    recordLogger.set(logger);
    // Passing null only detaches the logger, so later submits queue again until a new one is set.
    if (logger != null) {
      drainPending(logger);
    }
  }
  
  public void submit(String key, Map<String, String> params)
  {
    PelsafenRecordLoggerInterface logger = recordLogger.get();
    // Null params become an empty map, which keeps the interface's non-null promise for both
    // queued and direct records.
    if (params == null) {
      params = new HashMap<>();
    }
    if (logger == null) {
      synchronized (pendingRecords)
      {
        pendingRecords.add(new RecordEntry(key, params));
        return;
      }
    }
    // Queued records are sent first so they stay ahead of this one.
    drainPending(logger);
    logger.submit(key, params);
  }
  
  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-alg")
  public static class RecordEntry
  {
    public final String key;
    public final Map<String, String> params;
    
    public RecordEntry(String key, Map<String, String> params)
    {
      this.key = key;
      this.params = params;
    }
    
    @Override
    public boolean equals(Object other)
    {
      boolean result = true;
      if (this == other) {
        return true;
      }
      if (!(other instanceof RecordEntry)) {
        return false;
      }
      RecordEntry entry = (RecordEntry)other;
      if (key != null ? !key.equals(entry.key) : entry.key != null) {
        return false;
      }
      if (params != null) {
        result = params.equals(entry.params);
      } else if (entry.params != null) {
        result = false;
      }
      return result;
    }
    
    @Override
    public int hashCode()
    {
      // For example, a key hash of 3 and a params hash of 5 give 3*31+5 = 98.
      int hash = (key != null ? key.hashCode() : 0) * 31;
      return hash + (params != null ? params.hashCode() : 0);
    }
  }
}
