/*
 * Mirrors the R ids used by the live video screens in two families of nested classes. One family
 * carries a Res suffix (StringRes, LayoutRes, IdRes, DrawableRes, ArrayRes). The other is named
 * like R's own nested classes (string, layout, id, drawable, style, styleable). Every field is set
 * once from the R field it names, so where both families, or AppResources, list the same resource
 * they hold equal values. For example, IdRes.tv_content and id.tv_content both hold
 * R.id.tv_content. All members are static.
 */
package com.norvero.realtime.activity;

import com.norvero.R;

/**
 * Resource ids used by the live video screens.
 */
public final class ResourceIds {
    /**
     * Private and empty, so code outside cannot create instances. An instance would carry no
     * state, since every member is static.
     */
    private ResourceIds() {
    }

    /**
     * String resource ids to give to getString or to views that take a string id. Each value is
     * the id, not the text, which depends on the device locale.
     */
    public static final class StringRes {
        public static final int a_real_camera_detail = R.string.a_real_camera_detail;
        public static final int a_real_home = R.string.a_real_home;
        public static final int a_real_live_detail = R.string.a_real_live_detail;
        public static final int a_real_more = R.string.a_real_more;
        public static final int add_device = R.string.add_device;
        public static final int add_device_failed = R.string.add_device_failed;
        public static final int add_device_success = R.string.add_device_success;
        public static final int camera_detail = R.string.camera_detail;
        public static final int cancel = R.string.cancel;
        public static final int commit = R.string.commit;
        public static final int delete_failed = R.string.delete_failed;
        public static final int delete_success = R.string.delete_success;
        public static final int device_address = R.string.device_address;
        public static final int device_description = R.string.device_description;
        public static final int device_detail = R.string.device_detail;
        public static final int device_no = R.string.device_no;
        public static final int device_password_is_null = R.string.device_password_is_null;
        public static final int device_title = R.string.device_title;
        public static final int error_input_empty_comment = R.string.error_input_empty_comment;
        public static final int error_network = R.string.error_network;
        public static final int error_operation = R.string.error_operation;
        public static final int error_server = R.string.error_server;
        public static final int feedback = R.string.feedback;
        public static final int hint_input_device_verify_code = R.string.hint_input_device_verify_code;
        public static final int hint_to_delete = R.string.hint_to_delete;
        public static final int input_device_address = R.string.input_device_address;
        public static final int input_device_description = R.string.input_device_description;
        public static final int input_device_no = R.string.input_device_no;
        /**
         * A separate R entry from input_device_no despite the near-identical name. The two strings
         * can differ and can change independently.
         */
        public static final int input_device_no0 = R.string.input_device_no0;
        public static final int input_device_title = R.string.input_device_title;
        public static final int input_empty_error = R.string.input_empty_error;
        public static final int invalid_qr_code = R.string.invalid_qr_code;
        public static final int live = R.string.live;
        public static final int more = R.string.more;
        public static final int no_public = R.string.no_public;
        public static final int ok = R.string.ok;
        public static final int realplay_fail_connect_device = R.string.realplay_fail_connect_device;
        public static final int realplay_fail_device_not_exist = R.string.realplay_fail_device_not_exist;
        public static final int realplay_play_fail = R.string.realplay_play_fail;
        public static final int realplay_play_fail_becauseof_network = R.string.realplay_play_fail_becauseof_network;
        public static final int realplay_play_no_video_source = R.string.realplay_play_no_video_source;
        public static final int realplay_set_fail_status = R.string.realplay_set_fail_status;
        public static final int realplay_share_time_over = R.string.realplay_share_time_over;
        public static final int remoteplayback_over_link = R.string.remoteplayback_over_link;
        public static final int save = R.string.save;
        public static final int select_access_right = R.string.select_access_right;
        public static final int select_device_type_first = R.string.select_device_type_first;
        public static final int select_personal_only = R.string.select_personal_only;
        public static final int update_device_success = R.string.update_device_success;
        public static final int update_failed = R.string.update_failed;
        public static final int update_success = R.string.update_success;
    }

    /**
     * Layout ids for setContentView or inflation. More layouts live in the lower-case layout class
     * further down. item_camera_list appears in both with the same value.
     */
    public static final class LayoutRes {
        public static final int activity_input_device_no = R.layout.activity_input_device_no;
        public static final int activity_play = R.layout.activity_play;
        public static final int activity_real_time_entry = R.layout.activity_real_time_entry;
        public static final int activity_real_time_more = R.layout.activity_real_time_more;
        public static final int activity_video_device_detail = R.layout.activity_video_device_detail;
        public static final int dialog_alert = R.layout.dialog_alert;
        public static final int dialog_select = R.layout.dialog_select;
        public static final int fragment_bottom_input_dialog = R.layout.fragment_bottom_input_dialog;
        public static final int fragment_main_live = R.layout.fragment_main_live;
        /**
         * The field name differs from the resource it reads: it holds
         * R.layout.realtime_fragment_mine. Searching for the layout's own name finds this line,
         * not code that uses fragment_mine.
         */
        public static final int fragment_mine = R.layout.realtime_fragment_mine;
        public static final int fragment_more = R.layout.fragment_more;
        public static final int item_camera_list = R.layout.item_camera_list;
        public static final int item_comment_list = R.layout.item_comment_list;
        public static final int item_dialog_select = R.layout.item_dialog_select;
        public static final int tab_real_time_main = R.layout.tab_real_time_main;
        public static final int video_dialog_input = R.layout.video_dialog_input;
    }

    /**
     * View ids for findViewById. Eight of these names (iv_screen_shot, tv_content, tv_description,
     * tv_device_description, tv_device_title, tv_favorites, tv_title, tv_view_count) recur in the
     * lower-case id class with identical values. Either reference gives the same view.
     */
    public static final class IdRes {
        public static final int bottom_panel = R.id.bottom_panel;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_back_circle = R.id.btn_back_circle;
        public static final int btn_exit = R.id.btn_exit;
        public static final int btn_live = R.id.btn_live;
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_play = R.id.btn_play;
        public static final int btn_positive = R.id.btn_positive;
        public static final int btn_purchase = R.id.btn_purchase;
        public static final int dialog_content = R.id.dialog_content;
        public static final int et_content = R.id.et_content;
        public static final int et_device_no = R.id.et_device_no;
        public static final int et_device_verify_code = R.id.et_device_verify_code;
        public static final int fullscreen_button = R.id.fullscreen_button;
        public static final int fullscreen_full_button = R.id.fullscreen_full_button;
        public static final int ib_play_full_play = R.id.ib_play_full_play;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_check = R.id.iv_check;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_screen_shot = R.id.iv_screen_shot;
        public static final int iv_send = R.id.iv_send;
        public static final int layout_avatar = R.id.layout_avatar;
        public static final int layout_device_no = R.id.layout_device_no;
        public static final int layout_play_control = R.id.layout_play_control;
        public static final int layout_play_loading = R.id.layout_play_loading;
        public static final int layout_real_play = R.id.layout_real_play;
        public static final int layout_title = R.id.layout_title;
        public static final int layout_title_inner = R.id.layout_title_inner;
        public static final int list_view = R.id.list_view;
        public static final int play_full_operate_layout = R.id.play_full_operate_layout;
        public static final int play_loading = R.id.play_loading;
        public static final int sv_real_play = R.id.sv_real_play;
        public static final int tabs = R.id.tabs;
        public static final int title_view = R.id.title_view;
        public static final int tv_change_pwd = R.id.tv_change_pwd;
        public static final int tv_check_version = R.id.tv_check_version;
        public static final int tv_clear_cache = R.id.tv_clear_cache;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_date_time = R.id.tv_date_time;
        public static final int tv_delete = R.id.tv_delete;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_device_access_right = R.id.tv_device_access_right;
        public static final int tv_device_address = R.id.tv_device_address;
        public static final int tv_device_description = R.id.tv_device_description;
        public static final int tv_device_no = R.id.tv_device_no;
        public static final int tv_device_title = R.id.tv_device_title;
        public static final int tv_device_type = R.id.tv_device_type;
        public static final int tv_favorites = R.id.tv_favorites;
        public static final int tv_my_device = R.id.tv_my_device;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_play_flow = R.id.tv_play_flow;
        public static final int tv_play_tip = R.id.tv_play_tip;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_view_count = R.id.tv_view_count;
        /**
         * view_pager and view_pager_detail are two distinct ids. A layout holding both pagers
         * needs each looked up by its own field.
         */
        public static final int view_pager = R.id.view_pager;
        public static final int view_pager_detail = R.id.view_pager_detail;
    }

    /**
     * Drawable ids. default_avatar matches AppResources.Drawable.default_avatar because both read
     * R.drawable.default_avatar.
     */
    public static final class DrawableRes {
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int default_item_image = R.drawable.default_item_image;
        public static final int icon_right_arrow = R.drawable.icon_right_arrow;
        public static final int icon_tab_live_selector = R.drawable.icon_tab_live_selector;
        public static final int play_full_play_selector = R.drawable.play_full_play_selector;
        public static final int play_full_stop_selector = R.drawable.play_full_stop_selector;
        public static final int play_play_selector = R.drawable.play_play_selector;
        public static final int play_stop_selector = R.drawable.play_stop_selector;
    }

    /**
     * Array resource ids. The contents are read through Resources with these ids.
     */
    public static final class ArrayRes {
        public static final int camera_detail = R.array.camera_detail;
        public static final int live_types = R.array.live_types;
    }

    /**
     * Lower-case so the holder reads like R.string. This is legal because Java class names are
     * case-sensitive, and it does not clash with java.lang.String. format_device_count is listed
     * only here, not in StringRes, so callers must reach it through this class.
     */
    public static final class string {
        public static final int format_device_count = R.string.format_device_count;
    }

    /**
     * Layouts kept apart from LayoutRes. item_camera_list appears in both and holds
     * R.layout.item_camera_list each time.
     */
    public static final class layout {
        public static final int comment_list_header = R.layout.comment_list_header;
        public static final int fragment_bottom_panel = R.layout.fragment_bottom_panel;
        public static final int fragment_camera_list = R.layout.fragment_camera_list;
        public static final int fragment_comment_list = R.layout.fragment_comment_list;
        public static final int fragment_description = R.layout.fragment_description;
        public static final int item_camera_list = R.layout.item_camera_list;
        public static final int item_device_list = R.layout.item_device_list;
        public static final int item_simple_camera_list = R.layout.item_simple_camera_list;
        public static final int loading_text_view = R.layout.loading_text_view;
    }

    /**
     * empty_view and pull_refresh_list appear here but not in IdRes. The other names here repeat
     * IdRes entries with the same values.
     */
    public static final class id {
        public static final int cb_favorite = R.id.cb_favorite;
        public static final int cb_like = R.id.cb_like;
        public static final int cb_select = R.id.cb_select;
        public static final int empty_view = R.id.empty_view;
        public static final int iv_screen_shot = R.id.iv_screen_shot;
        public static final int loading_text = R.id.loading_text;
        public static final int loading_view = R.id.loading_view;
        public static final int pull_refresh_list = R.id.pull_refresh_list;
        public static final int tv_camera_name = R.id.tv_camera_name;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_device_description = R.id.tv_device_description;
        public static final int tv_device_name = R.id.tv_device_name;
        public static final int tv_device_place = R.id.tv_device_place;
        public static final int tv_device_title = R.id.tv_device_title;
        public static final int tv_favorites = R.id.tv_favorites;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_view_count = R.id.tv_view_count;
    }

    /**
     * Four numbered drawables, 1 to 4, in declaration order only. No array here ties them
     * together.
     */
    public static final class drawable {
        public static final int logo_loading_1 = R.drawable.logo_loading_1;
        public static final int logo_loading_2 = R.drawable.logo_loading_2;
        public static final int logo_loading_3 = R.drawable.logo_loading_3;
        public static final int logo_loading_4 = R.drawable.logo_loading_4;
    }

    /**
     * A style id, an int. It shares its name with the styleable below, which is an attribute
     * array, a different kind of resource.
     */
    public static final class style {
        public static final int LoadingTextView = R.style.LoadingTextView;
    }

    /**
     * Attribute data for LoadingTextView: the array to pass to obtainStyledAttributes and the
     * positions to read from the resulting TypedArray.
     */
    public static final class styleable {
        /**
         * The reference is shared with R.styleable.LoadingTextView, not copied. A write through
         * either name changes the one array.
         */
        public static final int[] LoadingTextView = R.styleable.LoadingTextView;
        /**
         * Position in the array of the framework android:text attribute. R names framework
         * attributes as <styleable>_android_<attr>. The other LoadingTextView_ fields are the
         * view's own attributes.
         */
        public static final int LoadingTextView_android_text = R.styleable.LoadingTextView_android_text;
        public static final int LoadingTextView_gravity = R.styleable.LoadingTextView_gravity;
        public static final int LoadingTextView_textColor = R.styleable.LoadingTextView_textColor;
        public static final int LoadingTextView_textPadding = R.styleable.LoadingTextView_textPadding;
        public static final int LoadingTextView_textSize = R.styleable.LoadingTextView_textSize;
        public static final int LoadingTextView_textStyle = R.styleable.LoadingTextView_textStyle;
    }
}
