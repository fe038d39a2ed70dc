package cn.dalrelia.smk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allelin.hzbankpaysdk.HZLoginActivity;
import com.allelin.hzbankpaysdk.SdkTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J22: the secure keyboard fills its field, and hands out no output without a valid licence. */
public class KeyBoardTest extends SdkTest {

    @Test
    public void keysFillTheFieldButTheOutputStaysBehindTheLicenceCheck() throws Exception {
        Activity login = open(new Intent(context, HZLoginActivity.class));
        DalreLiaEdit pass = login.findViewById(id("pass_et"));
        // shift makes one capital; "#" is outside the field's input rule; backspace takes the "1" back
        keys(pass, "a", "shift", "B", "changenumber", "1", "changespecial", "#", "backspace");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("**", pass.getText().toString());
        assertEquals(2, pass.getOutput3());
        assertFalse(pass.checkMatch()); // letters and digits are asked for
        keys(pass, "changenumber", "1", "2");
        assertEquals("****", pass.getText().toString());
        assertTrue(pass.checkMatch());

        // SmkApplication's placeholder licence passes no check, and neither does any other text
        assertFalse(LicenseChecker.getInstance().isLicensed(login));
        assertNull(pass.getOutput1());
        assertNull(pass.getOutput2());
        DalreLiaEdit.setLicense("3F2A9C1B7E");
        assertNull(pass.getOutput1());
        DalreLiaEdit.setLicense("YOUR_DALRELIA_LICENSE");

        keys(pass, "done");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(login, id("xx2_iv"));
        assertEquals("", pass.getText().toString());
        assertEquals(0, pass.getOutput3());
    }

    @Test
    public void theSavedStateKeepsNoTypedCharacterAndTheFieldComesBackEmpty() throws Exception {
        Activity login = open(new Intent(context, HZLoginActivity.class));
        DalreLiaEdit pass = login.findViewById(id("pass_et"));
        keys(pass, "s", "u", "n", "changenumber", "7", "7", "7");
        // the SavedState's identity hash is hex and may hold "777" by chance
        String saved = String.valueOf(pass.onSaveInstanceState()).replaceAll("\\{\\p{XDigit}+ ", "{");
        assertFalse(saved, saved.contains("sun") || saved.contains("777"));
        pass.onRestoreInstanceState(pass.onSaveInstanceState());
        assertEquals("", pass.getText().toString());
        assertEquals(0, pass.getOutput3());
    }
}
