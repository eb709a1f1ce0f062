/*
 * Single-line text field with a dropdown button that offers suggestions from a string array.
 * setSuggestionSource sets those suggestions. The button clears the current filter and opens the
 * full list. The inner text view calls onTextViewFocusChanged whenever its popup closes, and the
 * button ignores clicks within one second of that. As a result, a tap on the button that also
 * closes the popup does not reopen it at once.
 */
package com.quarotor.spinballs;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ComboBox extends LinearLayout
{
	private ImageButton _button;
	private CustomAutoCompleteTextView _text;

	public ComboBox(Context context) {
		super(context);
		createChildControls(context);
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		createChildControls(context);
	}

	private void createChildControls(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		// The combo fills its parent's width and takes the height of its children.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		_text = new CustomAutoCompleteTextView(context, this);
		_text.setId(34545);
		_text.setSingleLine();
		// Email keyboard with sentence capitalization; setRawInputType then sets the raw type to
		// the email variation bit alone, without changing the key listener that setInputType
		// chose.
		_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		_text.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// A weight of 1 lets the text take all width the button leaves over.
		this.addView(_text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));

		_button = new ImageButton(context);
		_button.setImageResource(R.drawable.arrow);
		_button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		_button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				// Prevent last focus change -> it happens that both event handlers (the OnFocusChanged and the OnClick
				// are called in the order OnClick before OnFocusChanged which will show the Dropdown immediately again.
				if (System.currentTimeMillis() - lastChange > 1000)
				{
					// Filtering on the empty string makes the dropdown list every suggestion, not
					// only those matching the typed text.
					_text.clearFiltering();
					_text.showDropDown();
				}
			}});
		// The button stretches to the row's height and keeps its own width.
		this.addView(_button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public String getText()
	{
		return _text.getText().toString();
	}

	/**
	 * Time in milliseconds of the last popup dismissal; 0 means none yet, so the first click
	 * always opens the list.
	 */
	public long lastChange = 0;
    public void onTextViewFocusChanged()
    {
        lastChange = System.currentTimeMillis();
    }

	public void setSuggestionSource(Context context, String[] strings){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, strings);
		_text.setAdapter(adapter);

		// An empty array disables the button, since the dropdown would have nothing to show.
		if (strings == null || strings.length == 0)
		{
			_button.setEnabled(false);
		}
		else
		{
			_button.setEnabled(true);
		}
	}

	public void setText(String strText)
	{
		_text.setText(strText);
	}
}
