// Stand-in for the support library's FragmentManager: the support fragments of one host by tag.
package android.support.v4.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final Map<String, Fragment> fragments = new HashMap<>();
    FragmentActivity host;
    boolean stateSaved;

    public Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    public boolean isStateSaved() {
        return stateSaved;
    }
}
