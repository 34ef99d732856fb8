/*
 * Small insertion-ordered map capped at limit entries, kept as a list of pairs with the oldest at
 * index 0. put first removes any existing entry for the key, then evicts the oldest entry when the
 * list is full, so the newest write is always last.
 */
package com.alipay.dragonfly.payresult.utils;

import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LimitMap<K, V> {

    public int limit;

    public List<Pair<K, V>> entrys = new ArrayList<>();

    public LimitMap(int limit) {
        this.limit = limit;
    }

    public synchronized void put(K key,V val) {
        if (contain(key)) {
            pop(key);
        }
        // Example with limit 2: putting a, b, c evicts a and leaves [b, c]; putting b again gives
        // [c, b].
        if (entrys.size() >= limit) {
            entrys.remove(0);
        }
        entrys.add(new Pair<K, V>(key, val));
    }

    public V get(K key) {
        int index = -1;
        for (int i = 0; i < entrys.size(); i++) {
            Pair<K,V> entry = entrys.get(i);
            // Keys match by identity or by equal toString(), so Integer 1 and String "1" count as
            // the same key.
            if (entry.first == key || entry.first.toString().equals(key.toString())) {
                index = i;
                break;
            }
        }
        return index >= 0 ? entrys.get(index).second : null;
    }

    public boolean contain(K key) {
        int index = -1;
        for (int i = 0; i < entrys.size(); i++) {
            Pair<K,V> entry = entrys.get(i);
            if (entry.first == key || entry.first.toString().equals(key.toString())) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }

    public synchronized V pop(K key) {
        int index = -1;
        for (int i = 0; i < entrys.size(); i++) {
            Pair<K,V> entry = entrys.get(i);
            if (entry.first == key || entry.first.toString().equals(key.toString())) {
                index = i;
                break;
            }
        }
        return index >= 0 ? entrys.remove(index).second : null;
    }
}
