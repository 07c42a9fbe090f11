/*
 * Robolectric tests for CommonEditText, created in code inside a bare activity. Its clear button
 * and password toggle are turned on through methods rather than layout attributes.
 */
package com.cr.framework.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.InputType;
import android.view.View;

import com.cr.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A field made without the clear and password attributes, its buttons turned on by code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonEditTextTest {
    private CommonEditText field;

    @Before
    public void setUp() {
        field = new CommonEditText(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void showClearImageViewShowsAWorkingClearButtonAndReportsEachEditOnce() {
        List<CharSequence> changes = new ArrayList<>();
        // Every reported change is recorded, so the number of callbacks can be checked.
        field.setOnTextChangeListener(changes::add);
        field.showClearImageView();
        field.getEditText().setText("abc");
        // One setText must reach the listener exactly once, even though showClearImageView was
        // called after the listener was set.
        assertEquals(1, changes.size());
        View clear = field.findViewById(R.id.common_clear);
        // With text present the clear button must be visible, and clicking it must empty the
        // field.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getEditText().getText().toString());
    }

    @Test
    public void showChangePasswordImageViewGivesAnIconThatTogglesThePassword() {
        field.showChangePasswordImageView();
        // A single tap on the toggle is expected to leave the input type at plain text with the
        // visible-password variation.
        field.findViewById(R.id.common_show_change_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getEditText().getInputType());
    }
}
