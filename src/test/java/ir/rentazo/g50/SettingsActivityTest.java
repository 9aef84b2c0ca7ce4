/*
 * Adds units through the settings screen, picks one, deletes it, and checks which unit's number
 * and password the security screen's command goes to. The second test works on mshDevice directly
 * to check which unit becomes active after a delete.
 */
package ir.rentazo.g50;

import static ir.rentazo.g50.Ui.click;
import static ir.rentazo.g50.Ui.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Units registered, picked and deleted on the settings screen receive the other screens' commands.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Each add makes the new unit active, so after two adds the second is selected.
     */
    private static void add(SettingsActivity screen, String name, String number, String password) {
        ((EditText) screen.findViewById(R.id.txtName)).setText(name);
        ((EditText) screen.findViewById(R.id.txtNumber)).setText(number);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
        click(screen, "افزودن دستگاه");
    }

    /**
     * Both the destination and the password in the command must belong to the active unit.
     */
    private static void assertSecurityGoesTo(String number, String command) {
        click(open(SecurityActivity.class), "روشن");
        Ui.yes();
        Ui.assertSent(number, command);
    }

    @Test
    public void theUnitPickedHereGetsTheCommandsAndDeletingMovesToTheOneLeft() {
        SettingsActivity screen = open(SettingsActivity.class);
        add(screen, "خانه", "09120000001", "1111");
        add(screen, "مغازه", "09120000002", "2222");
        Spinner units = (Spinner) screen.findViewById(R.id.spnDevices);
        // This class registers no unit of its own beforehand, so the list holds just the two added
        // here.
        assertEquals(2, units.getCount());
        assertEquals(1, units.getSelectedItemPosition());

        units.setSelection(0);
        // Lets the selection listener run, which sets the active index to position + 1.
        Ui.idle();
        assertSecurityGoesTo("09120000001", "#SE1111ON");

        // Deleting the first unit leaves the second, which becomes the selection.
        click(screen, "حذف دستگاه");
        assertEquals(1, units.getCount());
        assertEquals("مغازه", units.getSelectedItem());
        assertSecurityGoesTo("09120000002", "#SE2222ON");
    }

    @Test
    public void deletingTheActiveUnitMakesTheFirstValidOneActive() {
        mshDevice.addDevice("خانه", "09120000001", "1111");
        mshDevice.addDevice("مغازه", "09120000002", "2222");
        mshDevice.addDevice("انبار", "09120000003", "3333");
        // Index 1 is the first unit, as the index is 1-based.
        mshDevice.setActiveDeviceIndex(1);
        mshDevice.DeleteActiveDevice();
        assertEquals("09120000002", mshDevice.getActiveDeviceNumber());
        // The second unit is now first in the list, so the active index is 1 again.
        assertEquals(1, mshDevice.getActiveDeviceIndex());
    }
}
