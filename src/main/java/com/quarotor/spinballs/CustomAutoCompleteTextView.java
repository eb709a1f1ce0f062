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
            Field edit = AutoCompleteTextView.class.getDeclaredField("mPopup");
            edit.setAccessible(true);
            Object any = edit.get(this);
            // Some time it is
            if (any instanceof PopupWindow)
            {
                ((PopupWindow)any).setOnDismissListener(new PopupWindow.OnDismissListener()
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
                ((ListPopupWindow)any).setOnDismissListener(new PopupWindow.OnDismissListener()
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
		super.performFiltering("", 0);
	}
}
