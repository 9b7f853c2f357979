/*
 * Shows the user profile screen and receives grade selections through the GradeDialogFragment
 * listener interface. Its click handlers take a View so layout onClick attributes can call them.
 * Grade selection opens a GradeDialogFragment, and the picture action opens an alert dialog whose
 * item choices go to UserProfileChoiceListener.
 */
package com.norvero.homeworkhelper;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.common.base.BaseFragmentActivity;
import com.norvero.homeworkhelper.entity.Grade;
import com.norvero.homeworkhelper.fragment.GradeDialogFragment;

public class UserProfileActivity extends BaseFragmentActivity implements GradeDialogFragment.OnGradeSelectedListener {

    private static int REQUEST_PICK = 100;
    private static int REQUEST_CAMERA = 101;
    private CharSequence[] options;
    private Uri photoUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_user_profile);
    }

    public void inputNickname(View view) {

    }

    public void selectSex(View view) {
    }

    public void inputSchool(View view) {
    }

    public void selectGrade(View view) {
        // The fragment is shown under the support fragment manager, with the localized
        // please-select-grade string used as its tag.
        GradeDialogFragment frag = new GradeDialogFragment();
        frag.show(getSupportFragmentManager(), getString(AppResources.Str.please_select_grade));
    }

    public void selectOrTakePicture(View view) {
        // The item list comes from the options field, and a choice is handled by
        // UserProfileChoiceListener bound to this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(AppResources.Str.filter_prompt)
                .setItems(options, new UserProfileChoiceListener(this));
        builder.show();
    }

    void setAvatarSource(int imgSrc) {
    }

    @Override
    public void onGradeSelected(Grade grade) {
    }
}
