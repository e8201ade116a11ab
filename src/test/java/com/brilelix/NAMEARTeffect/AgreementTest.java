/*
 * Checks the consent screen and the permission step that follows it. Ticking the checkbox enables
 * Continue, which stores consent through AppPrefs and starts MultiplePermissionsActivity; a later
 * start with consent already stored skips straight on. The permission screen asks only for what
 * the shadow application lacks. It opens MainActivity once the request is answered, or at once if
 * nothing is missing.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.activities.Agreement;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.activities.MultiplePermissionsActivity;
import com.brilelix.NAMEARTeffect.fragments.PrivacyPolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Consent (Agreement) and the permissions step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgreementTest {

    /**
     * Idling 100 ms after setup lets work posted during create and resume run before the asserts
     * read the screen.
     */
    private static Activity launch(Class<? extends Activity> type) throws Exception {
        Activity activity = AppRun.launch(type);
        AppRun.idle(100);
        return activity;
    }

    private static void assertStarted(Class<?> type) {
        // Each call takes one intent off the shadow application's queue of started activities, so
        // checks must follow the order of starts.
        Intent next = AppRun.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tickingAndContinueStoresConsentAndLaterStartsSkipIt() throws Exception {
        Activity agreement = launch(Agreement.class);
        AppRun.screenshot(agreement, "agreement");
        assertFalse(agreement.findViewById(R.id.btncondition).isEnabled());

        agreement.findViewById(R.id.cbcondition).performClick();
        // Ticking then unticking must leave Continue disabled, so the button follows the checkbox
        // state rather than only the first click; the third click ticks it again.
        agreement.findViewById(R.id.cbcondition).performClick();
        assertFalse(agreement.findViewById(R.id.btncondition).isEnabled());
        agreement.findViewById(R.id.cbcondition).performClick();
        assertTrue(agreement.findViewById(R.id.btncondition).isEnabled());
        agreement.findViewById(R.id.btncondition).performClick();
        // A new AppPrefs reads the value back, showing consent was stored and not only held by the
        // screen.
        assertEquals("true", new AppPrefs(agreement).getAgrement());
        assertStarted(MultiplePermissionsActivity.class);
        assertTrue(agreement.isFinishing());

        Activity later = launch(Agreement.class);
        // With consent stored, the screen finishes during launch and still starts the permission
        // step.
        assertTrue(later.isFinishing());
        assertStarted(MultiplePermissionsActivity.class);
    }

    @Test
    public void linkShowsPolicyAndBackReturns() throws Exception {
        AppCompatActivity agreement = (AppCompatActivity) launch(Agreement.class);
        agreement.findViewById(R.id.tvcondition).performClick();
        AppRun.idle(100);
        Fragment shown = agreement.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertTrue(shown instanceof PrivacyPolicyFragment);
        // The policy TextView is expected as the first child of the fragment's root view; a
        // non-zero height shows it was laid out, not just inflated.
        TextView text = (TextView) ((android.view.ViewGroup) shown.getView()).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
        assertTrue(text.isShown() && text.getHeight() > 0);
        AppRun.screenshot(agreement, "agreement-policy");

        // Back pops the policy fragment off MainContainer instead of finishing the activity, and
        // the Continue button is visible again.
        agreement.onBackPressed();
        AppRun.idle(100);
        assertEquals(null, agreement.getSupportFragmentManager().findFragmentById(R.id.MainContainer));
        assertFalse(agreement.isFinishing());
        assertTrue(agreement.findViewById(R.id.btncondition).isShown());
    }

    @Test
    public void permissionsAsksForMissingThenOpensHome() throws Exception {
        // Read access is granted beforehand, so the request must list only write access and phone
        // state, in that order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity asking = launch(MultiplePermissionsActivity.class);
        List<String> asked = Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), asked);
        // Robolectric records the permission request as a started activity with this action, so it
        // has to be consumed before the next check.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppRun.nextStarted().getAction());
        assertFalse(asking.isFinishing());

        // One grant and one denial still open home: the screen doesn't require every permission.
        asking.onRequestPermissionsResult(1, asked.toArray(new String[0]),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertStarted(MainActivity.class);
        assertTrue(asking.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity granted = launch(MultiplePermissionsActivity.class);
        // With everything granted no request is made at all, and home starts straight away.
        assertEquals(null, shadowOf(granted).getLastRequestedPermission());
        assertStarted(MainActivity.class);
        assertTrue(granted.isFinishing());
    }
}
