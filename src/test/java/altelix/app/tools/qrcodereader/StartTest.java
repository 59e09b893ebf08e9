/*
 * Drives the app's launch flow in Robolectric: PermisonActivity checks the camera permission,
 * IntroActivity checks for a su binary, and then MainActivity opens. Each test sets the permission
 * state on the shadow application before the first screen is built, because the start screen
 * decides during setup whether to move on. Each step is followed by taking the next started intent
 * from the finishing activity's shadow and building the screen it names with open(). The root test
 * writes an executable su and deletes it in finally, so the other tests run on an unrooted phone.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (camera permission) and the intro (root check). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The exact array the start screen must request; it is compared with the recorded request and
     * passed back as the result's permissions.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();

    private PermisonActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the start screen's permission check has
        // already run when this returns.
        return Robolectric.buildActivity(PermisonActivity.class, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails here if the previous screen started a different activity, instead of building the
        // wrong one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted to the main looper, such as the intro's check and dialog, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedGoesToIntroThenMain() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermisonActivity start = launch();
        // Already granted, the start screen finishes at once without showing its own UI.
        assertTrue(start.isFinishing());
        IntroActivity intro = open(IntroActivity.class, shadowOf(start).getNextStartedActivity());
        // No su on this phone's PATH: the intro goes on to the main screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(intro.isFinishing());
        open(MainActivity.class, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void notGrantedConfirmAsksForCamera() {
        PermisonActivity start = launch();
        // Without the permission the screen stays and starts nothing until the user confirms.
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        start.findViewById(R.id.bunConfirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // The result below must carry this same code, 1008, or the screen would not treat it as
        // its camera request.
        assertEquals(1008, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the shadow grant above also
        // makes any re-check by the screen pass.
        start.onRequestPermissionsResult(1008, CAMERA, new int[] {0});
        assertEquals(IntroActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedShowsRationaleOrSettingsDialog() {
        PermisonActivity start = launch();
        // Denied once: Android would explain, so the app shows its reason.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        // -1 is PERMISSION_DENIED; with the rationale flag true, only the cont_104 toast appears
        // and no dialog does.
        start.onRequestPermissionsResult(1008, CAMERA, new int[] {-1});
        assertEquals(start.getString(R.string.cont_104), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Denied with "don't ask again": the dialog whose button opens the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        start.onRequestPermissionsResult(1008, CAMERA, new int[] {-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // linearLayout4 is the dialog's settings button; clicking it must both dismiss the dialog
        // and start the settings screen.
        dialog.findViewById(R.id.linearLayout4).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(start).getNextStartedActivityForResult();
        // 1002 is the code the settings result comes back with, which receiveResult below relies
        // on.
        assertEquals(1002, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // Back from the settings with the camera allowed: on to the intro.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is CANCELED, as the settings screen returns none, so the start screen must
        // re-check the permission itself to move on.
        shadowOf(start).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(IntroActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rootedPhoneShowsNoticeAndOkCloses() throws Exception {
        File su = new File("target/phone-path/su");
        su.getParentFile().mkdirs();
        // A script that exits 0, so running su succeeds.
        Files.writeString(su.toPath(), "#!/bin/sh\nexit 0\n");
        su.setExecutable(true);
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            // While the notice shows, the intro neither starts the main screen nor finishes.
            assertNull(shadowOf(intro).getNextStartedActivity());
            assertFalse(intro.isFinishing());
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(intro.isFinishing());
            assertFalse(notice.isShowing());
        } finally {
            // Removed even on failure, so that later tests see no su.
            su.delete();
        }
    }
}
