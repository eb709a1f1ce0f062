/*
 * Puts a ComboBox into the main activity and checks its arrow button, its suggestion list and the
 * round trip of its text.
 */
package com.quarotor.spinballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComboBoxTest
{
    private Activity activity;
    private ComboBox comboBox;
    private CustomAutoCompleteTextView text;
    private ImageButton arrow;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        comboBox = new ComboBox(activity);
        activity.setContentView(comboBox);
        // The text field is reached by the id the combo box is expected to give it, and the arrow
        // as its second child.
        text = comboBox.findViewById(34545);
        arrow = (ImageButton) comboBox.getChildAt(1);
    }

    @Test
    public void arrowShowsAllSuggestionsButNotRightAfterTheDropDownCloses()
    {
        comboBox.setSuggestionSource(activity, new String[] { "ann@example.com", "bob@example.com" });
        assertTrue(arrow.isEnabled());
        assertTrue(arrow.performClick());
        assertTrue(text.isPopupShowing());
        assertEquals(2, text.getAdapter().getCount());
        // A click that comes right after the list closes must not open it again.
        text.dismissDropDown();
        arrow.performClick();
        assertFalse(text.isPopupShowing());
    }

    @Test
    public void noSuggestionsDisableTheArrowUntilSomeAreSet()
    {
        // An empty source leaves nothing to show, so the arrow is disabled; a later non-empty
        // source enables it again.
        comboBox.setSuggestionSource(activity, new String[0]);
        assertFalse(arrow.isEnabled());
        comboBox.setSuggestionSource(activity, new String[] { "ann@example.com" });
        assertTrue(arrow.isEnabled());
    }

    @Test
    public void setTextIsWhatGetTextGives()
    {
        comboBox.setText("player@example.com");
        assertEquals("player@example.com", comboBox.getText());
    }
}
