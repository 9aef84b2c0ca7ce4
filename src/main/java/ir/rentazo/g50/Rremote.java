package ir.rentazo.g50;

import android.support.v7.app.ActionBarActivity;

/**
 * Plain screen started from the menu. Nothing of what it does is known here, so it opens with its
 * title (the manifest label) and no more.
 */
public class Rremote extends ActionBarActivity {
}
