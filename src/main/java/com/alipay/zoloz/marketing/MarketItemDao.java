/*
 * Stores MarketItem rows keyed by a String through an ORMLite Dao, which is built lazily from a
 * MarketSqliteOpenHelper created once for the process-wide singleton. Each public method first
 * offers the call to the hot-patch redirect and otherwise runs its default body. Write methods
 * catch every Throwable and log it. They report failure as false, or silently for deletes. Queries
 * return null on failure.
 */
package com.alipay.zoloz.marketing;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.configCenter.MarketItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public class MarketItemDao {
  // hot patch redirect, set by the instantrun framework
  public static ChangeQuickRedirect 支Asm;
  static final String TAG = MarketingConfigManager.TAG;

  private final MarketSqliteOpenHelper uploadSqliteOpenHelper;
  private volatile Dao<MarketItem, String> dao;
  /**
   * volatile so that double-checked locking publishes a fully built instance.
   */
  private static volatile MarketItemDao sInstance;

  /**
   * Only the first call's context and helper class name take effect; later calls return the same
   * instance whatever they pass.
   */
  public static MarketItemDao getInstance(Context context, String sqlOpenHelperClassName) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sqlOpenHelperClassName}, null,
          支Asm, true, "getInstance(android.content.Context,java.lang.String)",
          new Class[]{Context.class, String.class}, MarketItemDao.class);
      if (result.isSupported) {
        return (MarketItemDao) result.result;
      }
    }
    if (sInstance == null) {
      synchronized (MarketItemDao.class) {
        if (sInstance == null) {
          sInstance = new MarketItemDao(context, sqlOpenHelperClassName);
        }
      }
    }
    return sInstance;
  }

  @SuppressWarnings("unchecked")
  private Dao<MarketItem, String> getDao() {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getDao()",
          new Class[0], Dao.class);
      if (result.isSupported) {
        return (Dao<MarketItem, String>) result.result;
      }
    }
    // Double-checked locking on the class monitor, which is the same lock getInstance uses. The
    // volatile dao field lets other threads see the finished reference.
    if (dao == null) {
      synchronized (MarketItemDao.class) {
        if (dao == null) {
          try {
            dao = uploadSqliteOpenHelper.getDao(MarketItem.class);
          } catch (Throwable t) {
            BioLog.w(TAG, t);
            throw new RuntimeException("Failed to getDao<MarketItem, String>", t);
          }
        }
      }
    }

    return dao;
  }

  private MarketItemDao(Context context, String sqlOpenHelperClassName) {
    uploadSqliteOpenHelper = new MarketSqliteOpenHelper(context, sqlOpenHelperClassName);
  }

  public boolean insert(MarketItem marketItem) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{marketItem}, this, 支Asm, false,
          "insert(com.alipay.configCenter.MarketItem)", new Class[]{MarketItem.class},
          boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    final long startTime = System.currentTimeMillis();
    int ret = 0;
    try {
      // create returns the number of rows added. 1 means success, and an exception leaves ret at
      // 0, which gives false.
      ret = getDao().create(marketItem);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }
    final boolean success = ret == 1;
    final long costTime = System.currentTimeMillis() - startTime;
    BioLog.d(TAG,
        "insert() : ret=" + ret + ", marketItem=" + marketItem + ", cost " + costTime + "ms");
    return success;
  }

  public boolean update(MarketItem marketItem) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{marketItem}, this, 支Asm, false,
          "update(com.alipay.configCenter.MarketItem)", new Class[]{MarketItem.class},
          boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    final long startTime = System.currentTimeMillis();
    int ret = 0;
    try {
      // update returns the number of rows changed, so it returns false when no row has this item's
      // id.
      ret = getDao().update(marketItem);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }
    final boolean success = ret == 1;
    final long costTime = System.currentTimeMillis() - startTime;
    BioLog.d(TAG,
        "update() : ret=" + ret + ", marketItem=" + marketItem + ", cost " + costTime + "ms");
    return success;
  }

  public boolean insertOrUpdate(MarketItem marketItem) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{marketItem}, this, 支Asm, false,
          "insertOrUpdate(com.alipay.configCenter.MarketItem)", new Class[]{MarketItem.class},
          boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    final long startTime = System.currentTimeMillis();
    Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
    try {
      createOrUpdateStatus = getDao().createOrUpdate(marketItem);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }
    // Success means exactly one line changed, whether by insert or by update. A null status after
    // an exception gives false.
    final boolean success =
        createOrUpdateStatus != null && createOrUpdateStatus.getNumLinesChanged() == 1;
    final long costTime = System.currentTimeMillis() - startTime;
    BioLog.d(TAG, "insertOrUpdate() : ret=" + createOrUpdateStatus + ", marketItem=" + marketItem
        + ", cost " + costTime + "ms");
    return success;
  }

  public boolean bulkInsertOrUpdate(final List<MarketItem> marketItemList) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{marketItemList}, this, 支Asm, false,
          "bulkInsertOrUpdate(java.util.List)", new Class[]{List.class}, boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // A null or empty list counts as success and never touches the database.
    if (marketItemList == null) {
      return true;
    }
    final int bulkCount = marketItemList.size();
    if (bulkCount == 0) {
      return true;
    }

    final long startTime = System.currentTimeMillis();
    int ret = 0;

    try {
      Callable<Integer> callable = new Callable<Integer>() {
        // hot patch redirect, set by the instantrun framework
        public static ChangeQuickRedirect 支Asm;

        @Override
        public Integer call() throws Exception {
          if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "call()",
                new Class[0], Integer.class);
            if (result.isSupported) {
              return (Integer) result.result;
            }
          }
          int size = 0;
          // Each item is deleted by key and then created, so an existing row is replaced as a
          // whole, and size sums the create results. Example: three new items give 3 == bulkCount,
          // so the result is true. If a create throws, the batch stops, ret stays 0 and the result
          // is false.
          for (MarketItem marketItem : marketItemList) {
            // 先删掉数据.
            getDao().deleteById(marketItem.key);
            size += getDao().create(marketItem);
          }

          return size;
        }
      };

      // ORMLite runs the callable as one batch on the connection. Two list items with the same key
      // both count toward size, so the result is true even though only the last one's row remains.
      ret = getDao().callBatchTasks(callable);

      final long costTime = System.currentTimeMillis() - startTime;
      BioLog.d(TAG, "bulkInsertOrUpdate() : ret=" + ret + ", bulkCount=" + bulkCount + ", cost "
              + costTime + "ms");
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }

    return ret == bulkCount;
  }


  public void delete(MarketItem marketItem) {
    if (支Asm != null && PatchProxy.proxy(new Object[]{marketItem}, this, 支Asm, false,
        "delete(com.alipay.configCenter.MarketItem)", new Class[]{MarketItem.class},
        void.class).isSupported) {
      return;
    }
    try {
      // delete matches on the item's id, and ret is the number of rows removed.
      final int ret = getDao().delete(marketItem);
      BioLog.d(TAG, "delete(MarketItem) : ret=" + ret + ", marketItem=" + marketItem);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }
  }

  public void delete(String key) {
    if (支Asm != null && PatchProxy.proxy(new Object[]{key}, this, 支Asm, false,
        "delete(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    try {
      final int ret = getDao().deleteById(key);
      BioLog.d(TAG, "delete(" + key + ") : ret=" + ret);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }
  }

  public void clear() {
    if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "clear()",
        new Class[0], void.class).isSupported) {
      return;
    }
    final long startTime = System.currentTimeMillis();
    // 清除全部数据
    try {
      // A delete builder with no where clause removes every row in the table.
      getDao().deleteBuilder().delete();
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }

    final long costTime = System.currentTimeMillis() - startTime;
    BioLog.i(TAG, "clear cost " + costTime + "ms");
  }

  @SuppressWarnings("unchecked")
  public List<MarketItem> queryAll() {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "queryAll()",
          new Class[0], List.class);
      if (result.isSupported) {
        return (List<MarketItem>) result.result;
      }
    }
    List<MarketItem> marketItems = null;
    try {
      // Null signals a failure; an empty table gives whatever list queryForAll returns.
      marketItems = getDao().queryForAll();
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }

    return marketItems;
  }

  public MarketItem query(String key) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false,
          "query(java.lang.String)", new Class[]{String.class}, MarketItem.class);
      if (result.isSupported) {
        return (MarketItem) result.result;
      }
    }
    MarketItem item = null;
    try {
      // Null both when no row has this key and when the query fails.
      item = getDao().queryForId(key);
    } catch (Throwable t) {
      BioLog.w(TAG, t);
    }

    return item;
  }
}
