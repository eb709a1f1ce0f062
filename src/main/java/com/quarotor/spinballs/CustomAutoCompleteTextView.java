/*
 * Reports popup dismissals to its ComboBox by reaching the framework's private mPopup field
 * through reflection. That field holds a PopupWindow or a ListPopupWindow depending on the
 * platform, so both are handled. If the field is missing or the access fails, the exception is
 * printed and no listener is set. The combo's click guard then never sees a dismissal.
 */
package com.quarotor.spinballs;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class CustomAutoCompleteTextView extends AutoCompleteTextView{
	ComboBox mComboBox = null;

	public CustomAutoCompleteTextView(Context context, ComboBox aCombo) {
		super(context);

        mComboBox = aCombo;
        try
        {
            Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            // If the field holds neither type, the ListPopupWindow cast throws ClassCastException,
            // which the catch below prints.
            Object popup = popupField.get(this);
            // Some time it is
            if (popup instanceof PopupWindow)
            {
                ((PopupWindow)popup).setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        mComboBox.onTextViewFocusChanged();
                    }
                });
            }
            // Another is
            else
            {
                ((ListPopupWindow)popup).setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        mComboBox.onTextViewFocusChanged();
                    }
                });
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}

	public void clearFiltering()
	{
		// Runs the adapter's filter with an empty prefix, so the next dropdown shows all
		// suggestions.
		super.performFiltering("", 0);
	}
}
