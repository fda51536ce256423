/*
 * Shows styled GnarlyDialog alerts and toasts. The public helpers resolve string resource ids and
 * pass them to showDialog, which picks the style and gives the primary button a dismiss action.
 * The wallpaper-reset dialog adds a confirm action that clears a wallpaper through
 * WallpaperManager and reports failures as a long toast.
 */
package solneren.liveweatherwallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import me.lanbenex.gnarlydialog.GnarlyDialog;

/**
 * Dialogs and toasts shown on the screen.
 */
public class Module_MyScreenNotifications {

    public static int typeLongToast = Toast.LENGTH_LONG;

    /**
     * This method builds, wires and shows the dialog in one step. The only action of the primary
     * button is to dismiss the dialog.
     */
    private static GnarlyDialog showDialog(Context context, int style, String title, String content, String button) {
        final GnarlyDialog dialog = new GnarlyDialog(context, style);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setPrimaryButton(button);
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.animateDismiss();
            }
        });
        dialog.showWithAnimation();
        return dialog;
    }

    /**
     * The content is taken as ready text, so callers can pass strings they built at runtime; the
     * button always uses the shared dismiss label.
     */
    public static void showBasicDialog(Context context, int title, String content) {
        showDialog(context, GnarlyDialog.GNARLY_DIALOG_INFO, context.getString(title), content, context.getString(R.string.GnarlyDialog_Dismiss));
    }

    public static void showBasicDialog(Context context, int title, int content) {
        // This overload resolves the content resource and delegates to the String version, so both
        // overloads share the info style.
        showBasicDialog(context, title, context.getString(content));
    }

    /**
     * Unlike the other helpers, this one lets the caller set the button label.
     */
    public static void showSuccessAlert(Context context, int title, int content, int button) {
        showDialog(context, GnarlyDialog.GNARLY_DIALOG_SUCCESS, context.getString(title), context.getString(content), context.getString(button));
    }

    public static void showErrorDialog(Context context, int title, int content) {
        showDialog(context, GnarlyDialog.GNARLY_DIALOG_ERROR, context.getString(title), context.getString(content), context.getString(R.string.GnarlyDialog_Dismiss));
    }

    public static void showWarningAlert(Context context, int title, int content) {
        showDialog(context, GnarlyDialog.GNARLY_DIALOG_WARNING, context.getString(title), context.getString(content), context.getString(R.string.GnarlyDialog_Dismiss));
    }

    /**
     * Asks before resetting a wallpaper to the system default: 1 the home screen's, 2 the lock
     * screen's (the values of WallpaperManager.FLAG_SYSTEM and FLAG_LOCK).
     */
    public static void showResetWallpaperDialog(final Context context, final int which) {
        final GnarlyDialog dialog = new GnarlyDialog(context, GnarlyDialog.GNARLY_DIALOG_WARNING);
        // Any value other than FLAG_LOCK gets the system (home screen) title, so only FLAG_LOCK
        // selects the lock-screen wording.
        dialog.setTitle(context.getString(which == WallpaperManager.FLAG_LOCK ? R.string.ResetWallpaper_Dialog_Title_LockScreen : R.string.ResetWallpaper_Dialog_Title_System));
        dialog.setContent(context.getString(R.string.ResetWallpaper_Dialog_Content));
        dialog.setPrimaryButton(context.getString(R.string.ResetWallpaper_Dialog_Confirm));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // clear(int) with these flags exists from Android 7.0 (API 24) onward. It
                    // resets only the wallpaper named by which.
                    WallpaperManager.getInstance(context).clear(which);
                } catch (IOException e) {
                    // An IOException from clearing is shown to the user as a long toast.
                    showScreenNotification(context, e.getMessage(), typeLongToast);
                }
                // The dialog closes whether the reset succeeded or failed.
                dialog.animateDismiss();
            }
        });
        dialog.setSecondaryButton(context.getString(R.string.ResetWallpaper_Dialog_Cancel));
        dialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the wallpaper stays as it is.
                dialog.animateDismiss();
            }
        });
        dialog.showWithAnimation();
    }

    public static void showScreenNotification(Context context, String text, int toastType) {
        Toast.makeText(context, text, toastType).show();
    }
}
