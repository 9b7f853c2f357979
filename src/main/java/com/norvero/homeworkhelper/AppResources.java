/*
 * Re-exposes ids from the generated R class as static final fields, grouped by resource kind into
 * nested classes: array, color, dimen, drawable, view id, layout, string, style and styleable.
 * Code can then write AppResources.Id.x instead of R.id.x. Each field is assigned once, when its
 * nested class is initialized, from the R field of the same name, and nothing here computes or
 * changes a value later. Renaming or deleting a resource in XML therefore breaks compilation here,
 * not at run time.
 */
package com.norvero.homeworkhelper;

import com.norvero.R;

/**
 * Resource numbers of the homework helper, named by the nested classes its code uses.
 */
public final class AppResources {
    /**
     * Holds the id of an array resource, not its items. The items are read through a Resources
     * call made with this id.
     */
    public static final class Array {
        public static final int item_select_fromPhone = R.array.item_select_fromPhone;
    }

    /**
     * The value is a color resource id, not an ARGB color. Passing it straight to a method that
     * expects a color, such as setTextColor, would paint the id's bits as a color. Resolve it
     * through Resources or ContextCompat first.
     */
    public static final class Colors {
        public static final int text_dark_color = R.color.text_dark_color;
    }

    /**
     * A dimension resource id, not a size in pixels. Resources.getDimensionPixelSize or
     * getDimension turns it into pixels for the current screen density.
     */
    public static final class Dimen {
        public static final int problem_image_content_height = R.dimen.problem_image_content_height;
    }

    /**
     * Drawable ids for image views and backgrounds. default_avatar also appears in
     * ResourceIds.DrawableRes and holds the same R value there.
     */
    public static final class Drawable {
        public static final int icon_audio = R.drawable.icon_audio;
        public static final int icon_soft_keyboard = R.drawable.icon_soft_keyboard;
        public static final int default_avatar = R.drawable.default_avatar;
        /**
         * Seven numbered drawables, 01 to 07, declared in number order. That order is only
         * declaration order: nothing here puts them into an array, so code that steps through them
         * by number has to list them itself.
         */
        public static final int tt_sound_volume_01 = R.drawable.tt_sound_volume_01;
        public static final int tt_sound_volume_02 = R.drawable.tt_sound_volume_02;
        public static final int tt_sound_volume_03 = R.drawable.tt_sound_volume_03;
        public static final int tt_sound_volume_04 = R.drawable.tt_sound_volume_04;
        public static final int tt_sound_volume_05 = R.drawable.tt_sound_volume_05;
        public static final int tt_sound_volume_06 = R.drawable.tt_sound_volume_06;
        public static final int tt_sound_volume_07 = R.drawable.tt_sound_volume_07;
        /**
         * These three ids sit with the numbered ones but are separate entries. Each follows its
         * own R field.
         */
        public static final int tt_sound_volume_cancel_bk = R.drawable.tt_sound_volume_cancel_bk;
        public static final int tt_sound_volume_default_bk = R.drawable.tt_sound_volume_default_bk;
        public static final int tt_sound_volume_short_tip_bk = R.drawable.tt_sound_volume_short_tip_bk;
    }

    /**
     * View ids for findViewById. One id may appear in several layouts. btn_negative, btn_positive,
     * dialog_content, et_content, iv_avatar, iv_send and others also appear in ResourceIds.IdRes,
     * and both copies hold the same R value.
     */
    public static final class Id {
        public static final int add_attachment_iv = R.id.add_attachment_iv;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_title_left = R.id.btn_title_left;
        public static final int btn_title_right = R.id.btn_title_right;
        public static final int content_et = R.id.content_et;
        public static final int empty_view = R.id.empty_view;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_image_content = R.id.iv_image_content;
        public static final int iv_send = R.id.iv_send;
        public static final int list_view = R.id.list_view;
        public static final int pull_refresh_list = R.id.pull_refresh_list;
        public static final int record_button = R.id.record_button;
        public static final int rg_content = R.id.rg_content;
        public static final int sound_volume_bk = R.id.sound_volume_bk;
        public static final int sound_volume_img = R.id.sound_volume_img;
        public static final int switch_iv = R.id.switch_iv;
        public static final int tv_dous = R.id.tv_dous;
        public static final int tv_subject_name = R.id.tv_subject_name;
        public static final int tv_text_content = R.id.tv_text_content;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int btn_buy = R.id.btn_buy;
        public static final int btn_grade = R.id.btn_grade;
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int btn_reward = R.id.btn_reward;
        public static final int btn_subject = R.id.btn_subject;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_title = R.id.dialog_title;
        public static final int error_layout = R.id.error_layout;
        public static final int et_content = R.id.et_content;
        public static final int grid_view = R.id.grid_view;
        public static final int item_content = R.id.item_content;
        public static final int iv_content = R.id.iv_content;
        public static final int iv_remind = R.id.iv_remind;
        public static final int iv_satisfied = R.id.iv_satisfied;
        public static final int layout_audio_content = R.id.layout_audio_content;
        public static final int lineVertical = R.id.lineVertical;
        public static final int rb_price10 = R.id.rb_price10;
        public static final int title_view = R.id.title_view;
        public static final int tv_accept = R.id.tv_accept;
        public static final int tv_answer = R.id.tv_answer;
        public static final int tv_closed = R.id.tv_closed;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_discussions = R.id.tv_discussions;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_user_name = R.id.tv_user_name;
    }

    /**
     * Layout ids to pass to setContentView or a LayoutInflater. dialog_alert also appears in
     * ResourceIds.LayoutRes with the same value.
     */
    public static final class Layout {
        public static final int activity_post_problem = R.layout.activity_post_problem;
        public static final int activity_problem_detail = R.layout.activity_problem_detail;
        public static final int activity_recharge_list = R.layout.activity_recharge_list;
        public static final int activity_teacher_certified = R.layout.activity_teacher_certified;
        public static final int activity_user_profile = R.layout.activity_user_profile;
        public static final int bottom_panel = R.layout.bottom_panel;
        public static final int dialog_alert = R.layout.dialog_alert;
        public static final int dialog_grid_view_text = R.layout.dialog_grid_view_text;
        public static final int dialog_increase_reward = R.layout.dialog_increase_reward;
        public static final int fragment_my_question_list = R.layout.fragment_my_question_list;
        public static final int fragment_problem_list = R.layout.fragment_problem_list;
        public static final int item_answer_list = R.layout.item_answer_list;
        public static final int item_discussion_left = R.layout.item_discussion_left;
        public static final int item_discussion_right = R.layout.item_discussion_right;
        public static final int item_problem_list = R.layout.item_problem_list;
        public static final int item_product_list = R.layout.item_product_list;
        public static final int tt_sound_volume_dialog = R.layout.tt_sound_volume_dialog;
    }

    /**
     * Named Str rather than String. A nested class called String would shadow java.lang.String
     * everywhere inside AppResources, so every unqualified String in this file would mean the
     * nested class.
     */
    public static final class Str {
        public static final int a_homework_helper_release = R.string.a_homework_helper_release;
        public static final int accept = R.string.accept;
        public static final int already_invite_accept = R.string.already_invite_accept;
        public static final int answer_format = R.string.answer_format;
        public static final int cancel = R.string.cancel;
        public static final int content_picture = R.string.content_picture;
        public static final int discuss_format = R.string.discuss_format;
        public static final int filter_prompt = R.string.filter_prompt;
        public static final int format_no_more_than = R.string.format_no_more_than;
        public static final int helper_audio = R.string.helper_audio;
        public static final int hint_invite_accept = R.string.hint_invite_accept;
        public static final int increase_reward = R.string.increase_reward;
        /**
         * ok and cancel also appear in ResourceIds.StringRes, read from the same R fields, so the
         * two holders agree.
         */
        public static final int ok = R.string.ok;
        public static final int pay_failure = R.string.pay_failure;
        public static final int pay_success = R.string.pay_success;
        public static final int please_select_dous = R.string.please_select_dous;
        public static final int please_select_grade = R.string.please_select_grade;
        public static final int please_select_subject = R.string.please_select_subject;
        public static final int post_failed = R.string.post_failed;
        public static final int post_question = R.string.post_question;
        public static final int post_success = R.string.post_success;
        public static final int problem_detail = R.string.problem_detail;
        public static final int recharge = R.string.recharge;
        public static final int recharge_dous = R.string.recharge_dous;
        public static final int recharge_yesOrNot = R.string.recharge_yesOrNot;
        public static final int release_to_send_voice = R.string.release_to_send_voice;
        public static final int sdcard_not_exist = R.string.sdcard_not_exist;
        public static final int tip_for_voice_forward = R.string.tip_for_voice_forward;
        public static final int wait_pay_confirm = R.string.wait_pay_confirm;
    }

    /**
     * Style ids, given when a dialog or view is built with a theme. The values come from R.style,
     * like the rest.
     */
    public static final class Style {
        public static final int SoundVolumeStyle = R.style.SoundVolumeStyle;
        public static final int type_dialog_style = R.style.type_dialog_style;
    }

    /**
     * Pairs styleable attribute arrays with index fields into them. The int[] fields are passed to
     * obtainStyledAttributes. The int fields are positions within those arrays, to hand to the
     * TypedArray getters, and are not attribute ids.
     */
    public static final class StyleableIds {
        /**
         * Only the array reference is copied, so this field and R.styleable.FlowLayout are the
         * same array object. Writing into an element changes what R sees too.
         */
        public static final int[] FlowLayout = R.styleable.FlowLayout;
        /**
         * A second attribute array, for layout params of children. The three
         * FlowLayout_LayoutParams_ index fields below are positions in this array. Using them with
         * the FlowLayout array, or the reverse, reads the wrong attribute.
         */
        public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing;
        public static final int FlowLayout_LayoutParams_layout_newLine = R.styleable.FlowLayout_LayoutParams_layout_newLine;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing;
        /**
         * This and the next three are positions in the FlowLayout array above, to use with the
         * TypedArray it produces.
         */
        public static final int FlowLayout_debugDraw = R.styleable.FlowLayout_debugDraw;
        public static final int FlowLayout_horizontalSpacing = R.styleable.FlowLayout_horizontalSpacing;
        public static final int FlowLayout_orientation = R.styleable.FlowLayout_orientation;
        public static final int FlowLayout_verticalSpacing = R.styleable.FlowLayout_verticalSpacing;
    }
}
