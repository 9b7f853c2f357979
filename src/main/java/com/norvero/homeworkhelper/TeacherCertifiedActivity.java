/*
 * Shows the teacher certification layout and adds no behaviour of its own beyond the base
 * activity.
 */
package com.norvero.homeworkhelper;

import android.os.Bundle;

import com.common.base.BaseFragmentActivity;

public class TeacherCertifiedActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_teacher_certified);
    }
}
