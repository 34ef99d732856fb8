// Stand-in for the permissions library's rationale dialog (support fragments) in the shrunk names the in-tree helper a.c calls: explains, then asks or reports the denial.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Arrays;

public class RationaleDialogFragmentCompat extends DialogFragment {
    private String positiveButton;
    private String negativeButton;
    private String rationale;
    private int theme;
    private int requestCode;
    private String[] perms;

    /**
     * Holds the arguments in fields, not in the fragment's arguments Bundle as the library does,
     * so a dialog that the system recreates has null text, null perms and request code 0.
     */
    public static RationaleDialogFragmentCompat a(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
        dialog.rationale = rationale;
        dialog.positiveButton = positiveButton;
        dialog.negativeButton = negativeButton;
        dialog.theme = theme;
        dialog.requestCode = requestCode;
        dialog.perms = perms;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(getActivity(), theme) : new AlertDialog.Builder(getActivity());
        return builder.setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (d, which) -> getActivity().requestPermissions(perms, requestCode))
                .setNegativeButton(negativeButton, (d, which) -> {
                    if (getActivity() instanceof EasyPermissions.PermissionCallbacks) {
                        ((EasyPermissions.PermissionCallbacks) getActivity()).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .create();
    }
}
