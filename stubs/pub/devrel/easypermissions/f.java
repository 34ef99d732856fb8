// Stand-in for the permissions library's rationale dialog (platform fragments) in the shrunk names the in-tree helper a.a_2 calls: explains, then asks or reports the denial.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Arrays;

public class f extends DialogFragment {
    /** True once the state is saved: the dialog must not be shown any more. */
    public boolean a = false;

    public static f a(String positiveButton, String negativeButton, String rationale, int theme, int requestCode, String... perms) {
        f dialog = new f();
        Bundle args = new Bundle();
        args.putString("positive", positiveButton);
        args.putString("negative", negativeButton);
        args.putString("rationale", rationale);
        args.putInt("theme", theme);
        args.putInt("requestCode", requestCode);
        args.putStringArray("perms", perms);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        a = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String[] perms = args.getStringArray("perms");
        final int requestCode = args.getInt("requestCode");
        int theme = args.getInt("theme");
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(getActivity(), theme) : new AlertDialog.Builder(getActivity());
        // Both buttons act only on the activity, whereas the library asks through a fragment host
        // when it has one and tells that host's callbacks of a denial.
        return builder.setCancelable(false)
                .setMessage(args.getString("rationale"))
                .setPositiveButton(args.getString("positive"), (d, which) -> getActivity().requestPermissions(perms, requestCode))
                .setNegativeButton(args.getString("negative"), (d, which) -> {
                    if (getActivity() instanceof EasyPermissions.PermissionCallbacks) {
                        ((EasyPermissions.PermissionCallbacks) getActivity()).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .create();
    }
}
