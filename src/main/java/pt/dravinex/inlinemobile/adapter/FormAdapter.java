/*
 * Turns a Form's element list into list rows, each showing the element's description above an
 * editable field. Every edit revalidates the field and writes the trimmed value and a ready flag
 * back into its FormElement, so the Form itself holds the user's input and the adapter keeps no
 * other copy. When the form or its list is null, the count is zero and the item is null.
 * Exceptions are reported through UtilityApplication.showError instead of being thrown.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Form;
import com.lanrara.mobile.engine.model.FormElement;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.regex.Pattern;

import pt.dravinex.inlinemobile.R;

/**
 * Form Adapter
 */
public class FormAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, load string resources and report errors.
	 */
	private Context context = null;
	/**
	 * Shared with the caller; validation changes its elements in place.
	 */
	private Form form = null;
	
	public FormAdapter(Context context, Form form) {
		this.context = context;
		this.form = form;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Get the number of elements in the list
	 *
	 * @return num elements
	 */
	@Override
	public int getCount() {
		int num = 0;

		try {
			// Either null leaves the count at zero, so the list shows no rows.
			if(form != null && form.getFormElementList() != null) {
				num = form.getFormElementList().size();
			}
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return num;
	}

    //----------------------------------------------------------------------------------------------
	@Override
	public Object getItem(int position) {
		Object item = null;

		try {
			if(form != null && form.getFormElementList() != null) {
				// A position outside the list throws here, and the exception is caught, so null is
				// returned after the error is shown.
				item = form.getFormElementList().get(position);
			}
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return item;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable if the list changes.
		return position;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Get view
	 */
	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View item, ViewGroup group) {
		View view = null;

		try {
			// Unlike getCount this has no null guard, so a null form or list ends in the catch and
			// the method returns a null view.
			FormElement formElement = form.getFormElementList().get(position);
			final String hint = context.getString(R.string.formRequired);
			// inflate layout
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, replacing the recycled view passed in, so each
			// row has its own EditText with one watcher. Reusing the passed view would add a
			// further watcher to the same field each time.
			item = inflater.inflate(R.layout.adapter_form, null);

			// name text view
			TextView formNameTextView = (TextView)item.findViewById(R.id.formNameTextView);
			formNameTextView.setText(formElement.getDescription());

			// value edit text
			final EditText formValueEditText = (EditText)item.findViewById(R.id.formValueEditText);
			// The stored value is set before the watcher is attached, so loading it does not
			// trigger validation.
			formValueEditText.setText(formElement.getValue());
			formValueEditText.setHint(hint);
			formValueEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// validate value
						validateEditText(formValueEditText, formElement);
					} catch (Exception e) {
						UtilityApplication.showError(context, e);
					}
				}
			});

			// tag view
			item.setTag(formElement);

			view = item;
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}
		
		return view;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Validate data from text view
	 *
	 * @param formValueEditText
	 * @param formElement
	 * @return false if the value is empty or does not match the regular expression, true otherwise
	 */
	private boolean validateEditText(EditText formValueEditText, FormElement formElement) {
		boolean ret = false;
		
		try {
			// get text
			String value = formValueEditText.getText().toString().trim();

			// set invalid data
			formElement.setValue("");
			formElement.setReady(false);

			// if is empty
			if(value.length() == 0) {
				// show error
				formValueEditText.setError(context.getString(R.string.formErrorFieldEmpty));
				return ret;
			}

			// validate
			if(formElement.getRegularExpression() != null && formElement.getRegularExpression().length() > 0 &&
			   !Pattern.matches(formElement.getRegularExpression(), value)) {
				// show error
				formValueEditText.setError(context.getString(R.string.formErrorFieldInvalid));
				return ret;
			}

			// reset error
			formValueEditText.setError(null);

			// set data
			formElement.setValue(value);
			formElement.setReady(true);
		} catch (Exception e) {
            UtilityApplication.showError(context, e);
		}

		return true;
	}

}
