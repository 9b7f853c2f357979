/*
 * Full-screen, untitled dialog that holds a single search field. When the keyboard's search action
 * fires, SearchEditorActionListener opens ProductSearchActivity with the typed keyword and
 * dismisses the dialog. The cancel button only dismisses. TAG and searchEdit are package-visible
 * because that listener reads both.
 */
package com.norvero.schoolmall.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.norvero.schoolmall.R;

public class ProductSearchDialogFragment extends DialogFragment implements View.OnClickListener {
    static final String TAG = ProductSearchDialogFragment.class.getSimpleName();

    /**
     * Read by SearchEditorActionListener to hide the soft keyboard.
     */
    EditText searchEdit;

    public ProductSearchDialogFragment() {
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        // The listener keeps a reference to this fragment so it can start the activity and dismiss
        // the dialog.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here because the dialog's window exists by this point. The layout fills the screen
        // behind a transparent background.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be removed before the content is set, and onCreateDialog runs before
        // onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_search, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
