// Stand-in for the support library's DialogFragment: a Fragment that shows the Dialog it creates on its manager's host.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void show(FragmentManager manager, String tag) {
        host = manager.host;
        manager.fragments.put(tag, this);
        Dialog dialog = onCreateDialog(null);
        dialog.setOnDismissListener(d -> manager.fragments.remove(tag));
        dialog.show();
    }
}
