/*
 * Keeps, for each hooked Member, the ordered list of interceptors to run there. Registration and
 * removal are synchronized on the class. Each list is copy-on-write, so getInterceptors can hand
 * out a list that readers iterate while registrations change it.
 */
package com.alipay.dexaop.runtime;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;

import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of the interceptors hooked on each member. */
public class DexAOPHook {

    private static final Map<Member, List<ChainInterceptor>> sInterceptors =
            new ConcurrentHashMap<Member, List<ChainInterceptor>>();

    public static Member getHookTargetFromChain(Chain<?, ?> chain) {
        return chain.getTarget();
    }

    public static boolean isSameMember(Member a, Member b) {
        return a != null && a.equals(b);
    }

    public static synchronized boolean registerPointInterceptor(Member member, ChainInterceptor interceptor) {
        List<ChainInterceptor> list = sInterceptors.get(member);
        if (list == null) {
            list = new CopyOnWriteArrayList<ChainInterceptor>();
            sInterceptors.put(member, list);
        }
        // A duplicate, judged by equals, is refused and gives false, so an interceptor is listed
        // at most once per member.
        return !list.contains(interceptor) && list.add(interceptor);
    }

    public static synchronized boolean unregisterPointInterceptor(Member member, ChainInterceptor interceptor) {
        List<ChainInterceptor> list = sInterceptors.get(member);
        // False when the member has no list or the interceptor is not in it; an emptied list stays
        // in the map.
        return list != null && list.remove(interceptor);
    }

    /** The interceptors a hook point of this member runs, in registration order. */
    public static List<ChainInterceptor> getInterceptors(Member member) {
        // Null for a member that was never registered, and an empty list once all its interceptors
        // are removed.
        return sInterceptors.get(member);
    }
}
