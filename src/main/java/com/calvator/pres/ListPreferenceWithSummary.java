package com.calvator.pres;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.calvator.DefaultCalvaTorApplication;

import java.util.ArrayList;

/**
 * List preference whose entries can carry a summary text
 */
public class ListPreferenceWithSummary extends ListPreferenceTall {

    static final String LOG_TAG = ListPreferenceWithSummary.class.getSimpleName();

    /**
     * entryTexts and entryValueTexts are snapshots taken each time the dialog is prepared.
     */
    CharSequence[] entryTexts;
    CharSequence[] entryValueTexts;
    /**
     * Stored by reference, so later changes to the caller's array show through.
     */
    boolean[] entriesDisabled;
    //Entry summary text values, the Android list pref
    //has no default way of setting these
    CharSequence[] entrySummaries;
    /**
     * Kept separately from entrySummaries, for entries shown as disabled.
     */
    CharSequence[] entrySummariesDisabled;

    ArrayList<RadioButton> selectedItems;
    LayoutInflater inflater;
    SharedPreferences preferences;
    private RadioListAdapter adapter = null;

    private Context context2;
    /**
     * Listener for checked changes of the entries
     */
    CompoundButton.OnCheckedChangeListener checkListener = new RadioCheckedChangeListener(this);

    public ListPreferenceWithSummary(Context context) {
        // A null AttributeSet means no XML attributes are applied.
        this(context, null);
    }

    public ListPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);

        context2 = context;
        inflater = LayoutInflater.from(context);
        selectedItems = new ArrayList<RadioButton>();

        // The current value is read from the default shared preferences under this preference's
        // key.
        preferences = PreferenceManager.getDefaultSharedPreferences(context2);

    }

    /**
     * The TypedArray is recycled here, so the caller must not use it afterwards.
     */
    public void setEntries(TypedArray entries){
		CharSequence[] charEntries = new CharSequence[entries.length()];
		for(int i=0;i<entries.length();i++){
			charEntries[i] = entries.getText(i);
		}
		entries.recycle();
		super.setEntries(charEntries);
	}

    public void setEntriesDisabled(boolean[] entriesDisabled) {
        this.entriesDisabled = entriesDisabled;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final boolean[] getEntriesDisabled() {
        return entriesDisabled;
    }

    public void setEntriesSummary(int entriesSummaryResId) {
        this.setEntriesSummary(getContext().getResources().getTextArray(entriesSummaryResId));
    }

    /**
     * Sets the Summary (small description) for each entry within this list.
     */
    public void setEntriesSummary(java.lang.CharSequence[] entrySummaries) {
        this.entrySummaries = entrySummaries;
    }

    /**
     * Sets the Summary (small description) for each entry within this list.
     */
    public void setEntriesSummary(TypedArray entries){
        // Recycles the TypedArray after copying its texts; the caller must not reuse it.
        CharSequence[] charEntries = new CharSequence[entries.length()];
        for (int i = 0; i < entries.length(); i++) {
            charEntries[i] = entries.getText(i);
        }
        entries.recycle();
        this.entrySummaries = charEntries;
    }

    /**
     * Sets the Summary, shown when the option is disabled, for each entry within this list.
     */
    public void setEntriesSummaryDisabled(int entriesSummaryDisabledResId) {
        this.setEntriesSummaryDisabled(getContext().getResources().getTextArray(entriesSummaryDisabledResId));
    }

    /**
     * Sets the Summary, shown when the option is disabled, for each entry within this list.
     */
    public void setEntriesSummaryDisabled(java.lang.CharSequence[] entrySummariesDisabled) {
        this.entrySummariesDisabled = entrySummariesDisabled;
    }

    /**
     * Sets the Summary, shown when the option is disabled, for each entry within this list.
     */
    public void setEntriesSummaryDisabled(TypedArray entries) {
        CharSequence[] arr = new CharSequence[entries.length()];
        for (int i = 0; i < entries.length(); i++) {
            arr[i] = entries.getText(i);
        }
        entries.recycle();
        this.entrySummariesDisabled = arr;
    }

    /**
     * Opens the change callback to the radio row listeners of this package.
     */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    /**
     * Sets and stores a value picked in the dialog, if the change listener accepts it; commit
     * writes it synchronously.
     */
    final void storePickedValue(final String value) {
        if (callChangeListener(value)) {
            setValue(value);
            preferences.edit().putString(getKey(), value).commit();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entryTexts = this.getEntries();
        entryValueTexts = this.getEntryValues();

        // Fails before any dialog is built if entries and values are missing or their lengths
        // differ.
        if (entryTexts == null || entryValueTexts == null
                || entryTexts.length != entryValueTexts.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        //pre select values
        final String currentValue = preferences.getString(this.getKey(), "");

        // currentValue is "" when nothing is stored under the key.
        if (DefaultCalvaTorApplication.loggingEnabled)
            DefaultCalvaTorApplication.Log(Log.DEBUG, LOG_TAG, "currently selected value:" + currentValue);

        // A new adapter is built each time the dialog opens, so it reflects the current entries
        // and stored value.
        adapter = new RadioListAdapter(this, currentValue);

        // Super is not called, so the standard single-choice items are never set; this adapter is
        // the dialog's only list.
        builder.setAdapter(adapter, new DialogNoOpListener(this));
    }
}
