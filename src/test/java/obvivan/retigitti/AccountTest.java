/*
 * Robolectric tests that drive real views for the account and information screens and compare them
 * with what BackendServer stores and serves. Each test waits on the main looper through the
 * AppTestBase helpers, so background requests can finish before anything is asserted.
 */
package obvivan.retigitti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retigitti.stub.BackendServer;

/** Registration, the legal conditions and the contact screen. */
public class AccountTest extends AppTestBase {

    /**
     * Types the number, taps sign-in and returns the same activity, so a call can be chained.
     */
    private UserRegister typeMobile(UserRegister register, String mobile) {
        ((EditText) register.findViewById(R.id.mobilenumber)).setText(mobile);
        register.findViewById(R.id.signin).performClick();
        return register;
    }

    @Test
    public void registrationStoresTheServersUserId() {
        // A ten-digit number starting with 9 is accepted.
        UserRegister register = typeMobile(Robolectric.buildActivity(UserRegister.class).setup().get(), "9123456780");
        SharedPreferences preferences = context().getSharedPreferences("UserRegister", Context.MODE_PRIVATE);
        // UserRegister sets hasData once the server answers, so UserId is read only after that.
        waitFor(() -> preferences.getBoolean("hasData", false));
        // The stored UserId must equal the id BackendServer gave this number, and MainActivity
        // must be the next activity started.
        assertEquals((int) BackendServer.users.get("9123456780"), preferences.getInt("UserId", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationRejectsBadNumbers() {
        UserRegister register = Robolectric.buildActivity(UserRegister.class).setup().get();
        // "98765" is too short and gets the length message; "5876543210" and "+919876543" have ten
        // characters but are rejected as invalid. No activity may start for any of them.
        typeMobile(register, "98765");
        assertEquals("10 digit mobile number is required", ShadowToast.getTextOfLatestToast());
        for (String mobile : new String[]{"5876543210", "+919876543"}) {
            typeMobile(register, mobile);
            assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(shadowOf(register).getNextStartedActivity() == null);
    }

    @Test
    public void legalTextIsShownAndAgreeLeadsToSummary() {
        MainActivity main = startHome();
        shadowOf(main).clickMenuItem(R.id.action_legal);
        LegalFragment legal = waitForScreen(main, LegalFragment.class);
        waitFor(() -> text(legal, R.id.legaldes).equals(BackendServer.LEGAL));
        // Once the text has arrived, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(legal, R.id.agree);
        // Agreeing without arguments leads to Summary with "Raipur" in sadd1.
        assertEquals("Raipur", text(waitForScreen(main, Summary.class), R.id.sadd1));

        Bundle args = new Bundle();
        // Bundle keys are case-sensitive, and this one is spelled Orderid.
        args.putInt("Orderid", 12);
        LegalFragment forOrder = new LegalFragment();
        forOrder.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, forOrder).commit();
        // commit runs later, so the view may still be null when the wait starts.
        waitFor(() -> forOrder.getView() != null && text(forOrder, R.id.legaldes).equals(BackendServer.LEGAL));
        click(forOrder, R.id.agree);
        // For order 12 the summary shows "RT1712": the prefix RT17 followed by the order id.
        assertEquals("RT1712", text(waitForScreen(main, Summary.class), R.id.sord1));
    }

    @Test
    public void feedbackIsSentAndTheHomeFollows() {
        MainActivity main = startHome();
        shadowOf(main).clickMenuItem(R.id.action_contact);
        ContactUs contact = waitForScreen(main, ContactUs.class);
        EditText feedback = contact.getView().findViewById(R.id.editText_ContactUs_Feedback);

        // The text is six characters long with its spaces, but only four letters, and it is still
        // rejected.
        feedback.setText(" abcd ");
        click(contact, R.id.btn_ContactUs_SubmitFeedback);
        assertEquals("Kindly enter more than 4 characters", ShadowToast.getTextOfLatestToast());

        // The new entry will sit at index before.
        int before = BackendServer.feedback.size();
        feedback.setText("Quick delivery");
        click(contact, R.id.btn_ContactUs_SubmitFeedback);
        waitForScreen(main, HomeFragment.class);
        assertEquals("Quick delivery", BackendServer.feedback.get(before)[1]);
        // Field 0 holds the user id 7 that startMain registered, and field 1 holds the text.
        assertEquals("7", BackendServer.feedback.get(before)[0]);
    }

    @Test
    public void contactNumberOpensTheDialer() {
        MainActivity main = startHome();
        shadowOf(main).clickMenuItem(R.id.action_contact);
        click(waitForScreen(main, ContactUs.class), R.id.textView_ContactUs_MobileNumber);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:" followed by the mobile string resource.
        assertEquals("tel:" + context().getString(R.string.mobile), dial.getDataString());
    }
}
