/*
 * Runs the registration flow as a series of fragments swapped into R.id.container. The first
 * fragment depends on the "is_sign_in" extra and, if that is absent, on whether the current user
 * is a student. Each fragment callback replaces the container with the next step and pushes it on
 * the back stack, and Back pops one step until only the first is left, then closes. Choices made
 * along the way are kept in public static fields shared with the fragments.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.norvero.R;
import com.norvero.fragment.QueryByInviteCodeFragment;
import com.norvero.fragment.RegisterFragment;
import com.norvero.fragment.SelectAreaFragment;
import com.norvero.fragment.SelectIdentityFragment;
import com.norvero.fragment.VerifyInviteCodeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生，老师群体注册activity
 */
public class SignInActivity extends BaseFragmentActivity implements
        QueryByInviteCodeFragment.NextStepListener,
        SelectAreaFragment.NextStepListener,
        SelectIdentityFragment.IdentityListener,
        VerifyInviteCodeFragment.VerifyListener {


    /**
     * Tag for Logger output, used to trace the back-stack count.
     */
    private static final String TAG = SignInActivity.class.getSimpleName();

    /**
     * Set in onCreate; every step change and onBackPressed go through it.
     */
    private FragmentManager fragmentManager;

    /**
     * inviteCode:班级邀请码 <br/>
     * selectedSchoolId:所选学校的organizationId <br/>
     * selectedSchoolName：所选学校的名称 <br/>
     * selectedArea:所选区域 <br/>
     * selectedSchool:所选学校 <br/>
     * selectedIdentity:所选角色 <br/>
     * phoneNumber:手机号 <br/>
     * selectedAreaCode：所选地区的areaCode <br/>
     * userType:所选身份 <br/>
     */
    public static String inviteCode;
    /**
     * These static fields outlive any one activity instance, so values from an earlier run stay
     * until overwritten; this is why inviteCode is set to "" before each invite-code screen.
     */
    public static String selectedSchoolId;
    public static String selectedSchoolName;
    public static String selectedArea;
    public static String selectedSchool;
    public static String selectedIdentity;
    public static String phoneNumber;
    public static String selectedAreaCode;
    public static int userType;
    public static String organizationId;
    public static String gradeId;
    public static String classId;

    /**
     * Taken from the "is_sign_in" intent extra in onCreate, false when the extra is absent.
     */
    public static boolean isSignIn;

    public static List<Map<String, String>> historyList =
            new ArrayList<Map<String, String>>();

    /**
     * provinceMap:省份的map <br/>
     * cityMap:城市map <br/>
     * regionMap:区县Map <br/>
     */
    public static Map<String, String> provinceMap = new HashMap<String, String>();
    public static Map<String, String> cityMap = new HashMap<String, String>();
    public static Map<String, String> regionMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // Decides the first step: identity selection when true, otherwise invite-code lookup for a
        // student or area selection for anyone else.
        isSignIn = getIntent().getBooleanExtra("is_sign_in", false);

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isSignIn) {
            transaction.replace(R.id.container, SelectIdentityFragment.newInstance(), "select_identity");
        } else {
            if (CUser.getCurrentUser().isStudent()) {
                inviteCode = "";
                transaction.replace(R.id.container, QueryByInviteCodeFragment.newInstance(), "input_invite_code");
            } else {
                transaction.replace(R.id.container, SelectAreaFragment.newInstance(), "select_area");
            }
        }
        // The first step is also put on the back stack, so the count is 1 once it is shown;
        // onBackPressed relies on this.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        Logger.log(TAG, "count = " + fragmentManager.getBackStackEntryCount());
        // Pops while more than one step is stacked and closes on the first step. Example:
        // identity, area, register makes 3 entries; Back goes to 2, then 1, and the next Back
        // calls finish.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onUserIdReceived(String identity) {
        // The received value is stored in selectedArea before area selection is shown.
        selectedArea = identity;

        //注意，当要使用事务执行的时候，一定要先获得一个事务控制对象
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //加入事务执行的动画效果
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        transaction.replace(R.id.container, SelectAreaFragment.newInstance(), "select_area");
        //加入回退栈
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onNextStep() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //加入事务执行的动画效果
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        transaction.replace(R.id.container, RegisterFragment.newInstance(), "register");
        //加入回退栈
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 根据选中的身份，跳转到页面
     */
    @Override
    public void onIdentitySelected(int id) {
        userType = id;

        //注意，当要使用事务执行的时候，一定要先获得一个事务控制对象
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //加入事务执行的动画效果
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // An id of 0 goes straight to registration; any other id first passes through invite-code
        // verification with inviteCode cleared.
        if (id == 0) {
            transaction.replace(R.id.container, RegisterFragment.newInstance(), "register");
        } else {
            inviteCode = "";
            transaction.replace(R.id.container, VerifyInviteCodeFragment.newInstance(), "input_invite_code");
        }
        //加入回退栈
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 跳转到注册页面
     */
    @Override
    public void onFinish() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //加入事务执行的动画效果
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        transaction.replace(R.id.container, RegisterFragment.newInstance(), "register");
        //加入回退栈
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
