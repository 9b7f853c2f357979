/*
 * Holds named integer constants sorted into nested holder classes by kind: strings, views,
 * layouts, drawables, dimensions, colours, styles and arrays. Every member is a public static
 * final int set from a literal, so each is a compile-time constant that javac copies into the
 * classes that name it; a changed value reaches those classes only once they are recompiled as
 * well. Nothing here is computed, stored at run time or called in any order, because the nested
 * classes act purely as namespaces. Each holder's values lie in a numeric band that overlaps no
 * other holder's, from drawables starting at 2130837504 up to views ending at 2131559202.
 */
package com.norvero.schoolinfo;

/**
 * Because the class is final it cannot be subclassed, and because every nested class is static, a
 * member is reached as AppResourceIds.StringIds.app_name without any object being created. Short
 * names such as none, title and up recur across holders with unrelated values. A static import of
 * two such holders at once therefore makes those names ambiguous, and using one of them fails to
 * compile. Since the holders' bands do not overlap, a switch that mixes members of different
 * holders can never get a duplicate case label from two holders sharing a value.
 */
public final class AppResourceIds {

    /**
     * String values span 2131099648 (abc_action_bar_home_description) to 2131100676 (yesterday).
     * They are neither declared in value order nor consecutive, so each id has to be taken by
     * name. Adding to or subtracting from one constant to reach another works only where the
     * literals happen to be adjacent, and editing a literal breaks such arithmetic without any
     * compile error.
     */
    public final static class StringIds {

        /**
         * The a_ run below rises from 2131099773 but skips numbers that members declared further
         * down fill in. For example, a_album_list is 2131099773 and a_bind_phone is 2131099775,
         * while 2131099774 belongs to a_attendance_list, declared after a_view_single_bitmap. To
         * find the constant that owns a neighbouring value, search the whole class rather than the
         * nearby lines.
         */
        public final static int a_album_list = 2131099773;
        public final static int a_bind_phone = 2131099775;
        /**
         * From a_child_add_device at 2131099780 to a_home_mine at 2131099807 the values rise by
         * exactly one per line, 28 members with no gap. The next number, 2131099808, is not
         * a_homework_helper_discuss but a_homework_detail, which is declared further down.
         */
        public final static int a_child_add_device = 2131099780;
        public final static int a_child_family = 2131099781;
        public final static int a_child_fence = 2131099782;
        public final static int a_child_gps = 2131099783;
        public final static int a_child_home = 2131099784;
        public final static int a_child_message = 2131099785;
        public final static int a_child_navigation = 2131099786;
        public final static int a_child_no_disturb = 2131099787;
        public final static int a_child_ring_mode = 2131099788;
        public final static int a_child_select_ring = 2131099789;
        public final static int a_child_setting = 2131099790;
        public final static int a_child_sos = 2131099791;
        public final static int a_child_track = 2131099792;
        public final static int a_child_white_list = 2131099793;
        public final static int a_chooser_photo = 2131099794;
        public final static int a_edit_nick_name = 2131099795;
        public final static int a_edu_detail = 2131099796;
        public final static int a_edu_info = 2131099797;
        public final static int a_edu_list = 2131099798;
        public final static int a_exchange_dou = 2131099799;
        public final static int a_exchange_log = 2131099800;
        public final static int a_feedback = 2131099801;
        public final static int a_find_pwd = 2131099802;
        public final static int a_first_reset_pwd = 2131099803;
        public final static int a_home_discovery = 2131099804;
        public final static int a_home_home = 2131099805;
        public final static int a_home_message = 2131099806;
        public final static int a_home_mine = 2131099807;
        public final static int a_homework_helper_discuss = 2131099809;
        public final static int a_homework_helper_home = 2131099810;
        public final static int a_homework_helper_my_answer_list = 2131099811;
        public final static int a_homework_helper_my_question = 2131099812;
        public final static int a_homework_helper_problem_detail = 2131099813;
        public final static int a_homework_helper_release = 2131099814;
        /**
         * a_login jumps to 2131099823 from a_homework_helper_release at 2131099814. The eight
         * values in between are not free: they belong to a_homework_list,
         * a_homework_reading_detail and the six a_info_ members declared after this run.
         */
        public final static int a_login = 2131099823;
        public final static int a_mall_add_address = 2131099824;
        public final static int a_mall_address_list = 2131099825;
        public final static int a_mall_filter = 2131099826;
        public final static int a_mall_home = 2131099827;
        public final static int a_mall_my_mall = 2131099828;
        public final static int a_mall_my_order_list = 2131099829;
        public final static int a_mall_order_confirm = 2131099830;
        public final static int a_mall_order_detail = 2131099831;
        public final static int a_mall_product_detail = 2131099832;
        public final static int a_message_conversation_list = 2131099833;
        public final static int a_message_group_chat = 2131099834;
        public final static int a_message_group_list = 2131099835;
        public final static int a_message_member_list = 2131099836;
        public final static int a_message_personal_card = 2131099837;
        public final static int a_message_private_chat = 2131099838;
        public final static int a_mine_about = 2131099839;
        public final static int a_mine_bind_phone = 2131099840;
        public final static int a_mine_change_password = 2131099841;
        public final static int a_mine_dous = 2131099842;
        public final static int a_mine_feedback = 2131099843;
        public final static int a_mine_first_change_password = 2131099844;
        public final static int a_mine_info = 2131099845;
        public final static int a_mine_login = 2131099846;
        public final static int a_mine_privacy = 2131099847;
        public final static int a_mine_setting = 2131099848;
        public final static int a_my_dou = 2131099849;
        public final static int a_my_task_list = 2131099850;
        /**
         * a_news_detail follows a skipped 2131099851, and a_personal_info (2131099859) follows
         * five skipped numbers, 2131099854 to 2131099858. The numbers 2131099874 and 2131099876
         * are skipped as well, before a_settings and a_show_all. No member anywhere in this class
         * holds any of these values, so none of them can be reached by name from here.
         */
        public final static int a_news_detail = 2131099852;
        public final static int a_news_list = 2131099853;
        public final static int a_personal_info = 2131099859;
        public final static int a_real_add_device = 2131099860;
        public final static int a_real_camera_detail = 2131099861;
        public final static int a_real_camera_list = 2131099862;
        public final static int a_real_device_list = 2131099863;
        public final static int a_real_favorite = 2131099864;
        public final static int a_real_home = 2131099865;
        public final static int a_real_live_detail = 2131099866;
        public final static int a_real_more = 2131099867;
        public final static int a_recharge = 2131099868;
        public final static int a_recommend = 2131099869;
        public final static int a_recommended_person = 2131099870;
        public final static int a_reset_pwd = 2131099871;
        public final static int a_school_news = 2131099872;
        public final static int a_secondary_referrer = 2131099873;
        public final static int a_settings = 2131099875;
        public final static int a_show_all = 2131099877;
        public final static int a_show_class = 2131099878;
        public final static int a_show_personal = 2131099879;
        public final static int a_show_release = 2131099880;
        public final static int a_task_detail = 2131099881;
        public final static int a_task_list = 2131099882;
        /**
         * a_unbind is 2131099884 because 2131099883 went to a_timetable, which is declared
         * separately below. The run ends at a_view_single_bitmap, 2131099886, the highest a_
         * value.
         */
        public final static int a_unbind = 2131099884;
        public final static int a_view_multi_bitmap = 2131099885;
        public final static int a_view_single_bitmap = 2131099886;

        /**
         * Although it is declared apart from the a_ run, its value lies between a_task_list
         * (2131099882) and a_unbind (2131099884). Moving this line would not change that, since
         * only the literal decides the value.
         */
        public final static int a_timetable = 2131099883;

        /**
         * 2131099774 falls between a_album_list (2131099773) and a_bind_phone (2131099775). This
         * member and the a_ members that follow down to a_info_template_list fill holes in the run
         * above rather than extending it.
         */
        public final static int a_attendance_list = 2131099774;

        /**
         * The four a_broadcast_ members take 2131099776 to 2131099779, exactly the gap between
         * a_bind_phone (2131099775) and a_child_add_device (2131099780).
         */
        public final static int a_broadcast_detail = 2131099776;
        public final static int a_broadcast_list = 2131099777;
        public final static int a_broadcast_reading_detail = 2131099778;
        public final static int a_broadcast_release = 2131099779;

        /**
         * a_homework_detail, 2131099808, fills the single gap between a_home_mine and
         * a_homework_helper_discuss. a_homework_list and a_homework_reading_detail instead come
         * after the a_homework_helper_ members, at 2131099815 and 2131099816.
         */
        public final static int a_homework_detail = 2131099808;
        public final static int a_homework_list = 2131099815;
        public final static int a_homework_reading_detail = 2131099816;

        /**
         * The six a_info_ members take 2131099817 to 2131099822, ending one below a_login at
         * 2131099823.
         */
        public final static int a_info_detail = 2131099817;
        public final static int a_info_list = 2131099818;
        public final static int a_info_reading_detail = 2131099819;
        public final static int a_info_release = 2131099820;
        public final static int a_info_template_edit = 2131099821;
        public final static int a_info_template_list = 2131099822;

        /**
         * The leading underscore is part of the identifier and has to be written as shown. The
         * value 2131099771 lies below every a_ member, the lowest of which is 2131099773, and
         * above the pull_to_refresh_from_bottom_ members, which end at 2131099767.
         */
        public final static int _save = 2131099771;

        /**
         * This is the lowest value in the class. The abc_ members split into two runs that are not
         * adjacent. The first has thirteen members from 2131099648 to 2131099660. The second has
         * four from 2131099888 to 2131099891: the two _format members, abc_search_hint and
         * abc_toolbar_collapse_description.
         */
        public final static int abc_action_bar_home_description = 2131099648;
        public final static int abc_action_bar_home_description_format = 2131099888;
        public final static int abc_action_bar_home_subtitle_description_format = 2131099889;
        public final static int abc_action_bar_up_description = 2131099649;
        public final static int abc_action_menu_overflow_description = 2131099650;
        public final static int abc_action_mode_done = 2131099651;
        public final static int abc_activity_chooser_view_see_all = 2131099652;
        public final static int abc_activitychooserview_choose_application = 2131099653;
        public final static int abc_search_hint = 2131099890;
        public final static int abc_searchview_description_clear = 2131099654;
        public final static int abc_searchview_description_query = 2131099655;
        public final static int abc_searchview_description_search = 2131099656;
        public final static int abc_searchview_description_submit = 2131099657;
        public final static int abc_searchview_description_voice = 2131099658;
        public final static int abc_shareactionprovider_share_with = 2131099659;
        public final static int abc_shareactionprovider_share_with_application = 2131099660;
        public final static int abc_toolbar_collapse_description = 2131099891;

        /**
         * aboutInfo (2131099893) and absent (2131099894) come just after the second abc_ run ends
         * at 2131099891. From here through format_chooser_max_count the values climb with each
         * line, though usually by more than one.
         */
        public final static int aboutInfo = 2131099893;

        public final static int absent = 2131099894;

        public final static int add = 2131099898;

        /**
         * add is 2131099898, add_failed 2131099902 and add_receiver 2131099906, four apart each.
         * add_receiver, add_success and add_template then run 2131099906 to 2131099908, one apart.
         * No single offset links these names.
         */
        public final static int add_failed         = 2131099902;

        public final static int add_receiver                 = 2131099906;
        public final static int add_success                  = 2131099907;
        public final static int add_template                 = 2131099908;

        public final static int already_new_version = 2131099918;
        public final static int app_name = 2131099920;

        /**
         * These two nearly identical names hold adjacent values, 2131099923 and 2131099924. They
         * are separate constants, so using one in place of the other still compiles but selects a
         * different entry.
         */
        public final static int are_u_sure_to_delete_picture = 2131099923;
        public final static int are_you_sure_to_delete = 2131099924;

        public final static int attachment    = 2131099926;
        public final static int attendance    = 2131099927;
        public final static int attendance_normal = 2131099929;

        public final static int bind = 2131099934;

        /**
         * Three families share the broadcast wording at unrelated values. The broadcast_ members
         * here run from 2131099937 to 2131099941, the a_broadcast_ members from 2131099776 to
         * 2131099779, and input_broadcast_content and input_broadcast_title are 2131100230 and
         * 2131100231. Nothing derives one family from another.
         */
        public final static int broadcast_content = 2131099937;
        public final static int broadcast_content_hint = 2131099938;
        public final static int broadcast_notify = 2131099940;
        public final static int broadcast_notify_detail = 2131099941;

        /**
         * cancel (2131099950) is distinct from rc_dialog_cancel (2131099685) and rc_voice_cancel
         * (2131099754). The three share wording but no value, so each call site must name the one
         * it means.
         */
        public final static int cancel = 2131099950;

        public final static int check_new_version = 2131099958;
        public final static int check_now = 2131099959;

        public final static int comment    = 2131099972;
        public final static int commit     = 2131099974;
        public final static int complete  = 2131099980;
        /**
         * content_left and content_right are 2131099983 and 2131099985, two apart with 2131099984
         * between them. One cannot be obtained by adding one to the other.
         */
        public final static int content_left = 2131099983;
        public final static int content_right = 2131099985;

        public final static int defaultSet = 2131099991;
        /**
         * delete through delete_template occupy 2131099992 to 2131099997, except 2131099993, which
         * no member of this class holds.
         */
        public final static int delete     = 2131099992;
        public final static int delete_failed = 2131099994;
        public final static int delete_hint = 2131099995;
        public final static int delete_success = 2131099996;
        public final static int delete_template = 2131099997;

        public final static int direct_unit = 2131100012;

        public final static int done = 2131100017;

        public final static int download = 2131100019;
        public final static int download_or_not = 2131100020;

        public final static int edit = 2131100021;

        public final static int eduDetails = 2131100025;
        /**
         * error_network (2131100031) and error_server (2131100037) are separate from netFailed
         * (2131100315), no_network (2131100350), server_error (2131100585) and rc_network_error
         * (2131099714). Each is its own constant even where the wording overlaps.
         */
        public final static int error_create_file = 2131100027;
        public final static int error_empty_content = 2131100028;
        public final static int error_network    = 2131100031;
        public final static int error_no_select = 2131100033;
        public final static int error_server     = 2131100037;
        public final static int fetch_picture_failed = 2131100051;
        public final static int file_not_exist = 2131100054;
        public final static int filter = 2131100055;
        public final static int format_chooser_max_count = 2131100063;

        /**
         * Up to format_chooser_max_count (2131100063) the values rise line by line, but the order
         * breaks here. format_fen through format_select_picture, 2131100073 to 2131100117, are
         * declared before format_complete at 2131100065. The format_ members therefore form two
         * interleaved lists.
         */
        public final static int format_fen = 2131100073;
        public final static int format_frozen_dou_m = 2131100075;
        public final static int format_no_more_than = 2131100092;
        public final static int format_per   = 2131100098;

        public final static int format_save_picture = 2131100114;
        public final static int format_select_picture = 2131100117;

        /**
         * This starts the second format_ list, whose values fall between those of the first. For
         * example, format_no_more_than (2131100092, declared above) and
         * format_no_more_than_picture (2131100093, declared below) are neighbours by value even
         * though they are declared apart.
         */
        public final static int format_complete      = 2131100065;
        public final static int format_course_index  = 2131100068;
        public final static int format_delete_template = 2131100070;

        public final static int format_interaction_title = 2131100079;

        public final static int format_middle_blank = 2131100090;

        public final static int format_no_more_than_picture = 2131100093;
        public final static int format_organization = 2131100096;
        public final static int format_read         = 2131100104;
        public final static int format_reading      = 2131100105;
        public final static int format_replied      = 2131100110;
        public final static int format_statistics = 2131100119;
        public final static int format_time = 2131100121;
        public final static int format_total        = 2131100123;
        public final static int format_unread       = 2131100126;
        public final static int hello_blank_fragment = 2131100143;

        public final static int hint_file_exist = 2131100158;

        public final static int hint_invalid_name = 2131100179;
        public final static int hint_invalid_phone = 2131100182;
        public final static int hint_load_organization_error = 2131100186;
        public final static int hint_no_show_message = 2131100194;
        public final static int hint_please_input_content  = 2131100198;

        public final static int hint_remind = 2131100201;
        public final static int hint_select_organization_first = 2131100203;
        public final static int hint_select_receivers = 2131100205;
        public final static int hint_student_no_course = 2131100207;
        public final static int hint_teacher_no_course = 2131100209;
        /**
         * hint_text_input and hint_text_input_child are neighbours at 2131100210 and 2131100211.
         * The _child suffix makes a separate constant; it is not a variant picked at run time.
         */
        public final static int hint_text_input = 2131100210;
        public final static int hint_text_input_child = 2131100211;
        public final static int hint_to_delete = 2131100212;

        public final static int homework_info = 2131100215;
        public final static int iconFiled = 2131100221;

        public final static int info_content = 2131100227;
        public final static int information = 2131100228;

        public final static int input_broadcast_content = 2131100230;
        public final static int input_broadcast_title = 2131100231;

        public final static int interaction_detail = 2131100245;
        public final static int isBinding = 2131100250;

        public final static int late = 2131100257;
        /**
         * Version-related strings sit far apart: already_new_version at 2131099918,
         * check_new_version at 2131099958, this member at 2131100259 and new_version_hint at
         * 2131100318.
         */
        public final static int latest_version = 2131100259;
        public final static int load_failed = 2131100262;
        public final static int login_out_date = 2131100270;

        public final static int mail_has_repealed = 2131100272;
        public final static int manage_template = 2131100274;
        /**
         * mine (2131100279), mineClass (2131100280) and mine_template (2131100282) mix camel case
         * and underscores. Identifiers are case- and underscore-sensitive, so each reference must
         * match the spelling exactly.
         */
        public final static int mine = 2131100279;
        public final static int mineClass = 2131100280;
        public final static int mine_template = 2131100282;

        /**
         * modify_failed and modify_success (2131100288, 2131100289) are separate from
         * modify_attendance_failed and modify_attendance_success (2131100286, 2131100287). A
         * success or failure message has to be chosen by its full name.
         */
        public final static int modify          = 2131100284;
        public final static int modify_attendance_failed = 2131100286;
        public final static int modify_attendance_success = 2131100287;
        public final static int modify_failed = 2131100288;
        public final static int modify_success = 2131100289;
        public final static int modify_template = 2131100290;
        public final static int more            = 2131100292;
        public final static int my_attendance = 2131100295;
        public final static int my_homework = 2131100297;
        public final static int my_replied = 2131100303;

        public final static int netFailed = 2131100315;
        public final static int new_version_hint         = 2131100318;
        public final static int newsDetails = 2131100319;

        public final static int no = 2131100327;
        public final static int no_attachment = 2131100330;
        public final static int no_broadcast = 2131100331;
        public final static int no_class_info = 2131100332;
        public final static int no_limit = 2131100340;

        /**
         * The six no_more_than_ members run from 2131100344 to 2131100349 without a gap. No field
         * in this class holds the limits their names mention; only the ids are kept here.
         */
        public final static int no_more_than_fifty_char = 2131100344;
        public final static int no_more_than_five_hundred = 2131100345;
        public final static int no_more_than_five_hundred_char = 2131100346;
        public final static int no_more_than_six_picture = 2131100347;
        public final static int no_more_than_thirty = 2131100348;

        public final static int no_more_than_twelve = 2131100349;

        public final static int no_network = 2131100350;
        public final static int no_read_info = 2131100357;

        public final static int no_receiver = 2131100359;
        public final static int none = 2131100360;

        /**
         * ok here is 2131100367, while rc_dialog_ok is 2131099688. Likewise yes (2131100675)
         * differs from rc_yes (2131099763), so the rc_ and plain forms are not interchangeable.
         */
        public final static int ok = 2131100367;
        public final static int open = 2131100371;
        public final static int operation_failed = 2131100377;
        public final static int optional = 2131100379;
        public final static int optional_limit = 2131100380;
        public final static int organization_colon = 2131100384;

        public final static int pay_failure = 2131100393;
        public final static int pay_success = 2131100397;
        public final static int permit = 2131100402;
        public final static int please_waiting = 2131100421;

        /**
         * The pull_to_refresh_ labels come in two trios. This trio of pull, refreshing and release
         * labels is at 2131099661 to 2131099663. The from_bottom_ trio below is at 2131099765 to
         * 2131099767. Name for name, the two trios differ by 104, but that holds only while both
         * sets of literals stay as they are.
         */
        public final static int pull_to_refresh_pull_label = 2131099661;
        public final static int pull_to_refresh_refreshing_label = 2131099662;
        public final static int pull_to_refresh_release_label = 2131099663;

        /**
         * This trio is declared next to its top-pull counterparts but is numbered right after
         * rc_yesterday_format (2131099764), the last rc_ value.
         */
        public final static int pull_to_refresh_from_bottom_pull_label = 2131099765;
        public final static int pull_to_refresh_from_bottom_refreshing_label = 2131099766;
        public final static int pull_to_refresh_from_bottom_release_label = 2131099767;

        /**
         * The rc_ strings form one unbroken run of 101 values, from rc_called_accept at 2131099664
         * to rc_yesterday_format at 2131099764, rising by one per declared field. Here, unlike
         * most of this class, declaration order equals value order.
         */
        public final static int rc_called_accept = 2131099664;
        public final static int rc_called_is_calling = 2131099665;
        public final static int rc_called_not_accept = 2131099666;
        public final static int rc_called_on_hook = 2131099667;
        /**
         * 会话列表界面Strings
         */
        public final static int rc_conversation_List_operation_failure = 2131099668;
        /**
         * The field just above spells List with a capital L, while these use list. Java names are
         * case-sensitive, so writing it all in lower case names no member and does not compile.
         */
        public final static int rc_conversation_list_app_public_service = 2131099669;
        public final static int rc_conversation_list_default_discussion_name = 2131099670;
        public final static int rc_conversation_list_dialog_cancel_top = 2131099671;
        public final static int rc_conversation_list_dialog_remove = 2131099672;
        public final static int rc_conversation_list_dialog_set_top = 2131099673;
        public final static int rc_conversation_list_empty_prompt = 2131099674;
        public final static int rc_conversation_list_my_chatroom = 2131099675;
        public final static int rc_conversation_list_my_customer_service = 2131099676;
        public final static int rc_conversation_list_my_discussion = 2131099677;
        public final static int rc_conversation_list_my_group = 2131099678;
        public final static int rc_conversation_list_my_private_conversation = 2131099679;
        public final static int rc_conversation_list_not_connected = 2131099680;
        public final static int rc_conversation_list_popup_cancel_top = 2131099681;
        public final static int rc_conversation_list_popup_set_top = 2131099682;
        public final static int rc_conversation_list_public_service = 2131099683;
        public final static int rc_conversation_list_system_conversation = 2131099684;

        /**
         * rc_dialog_cancel, rc_dialog_item_message_copy, rc_dialog_item_message_delete and
         * rc_dialog_ok take 2131099685 to 2131099688, in the same order as listed.
         */
        public final static int rc_dialog_cancel = 2131099685;
        public final static int rc_dialog_item_message_copy = 2131099686;
        public final static int rc_dialog_item_message_delete = 2131099687;
        public final static int rc_dialog_ok = 2131099688;
        /**
         * 讨论组通知消息模板Strings
         */
        public final static int rc_discussion_nt_msg_for_add = 2131099689;
        /**
         * for_add (declared just above) and for_added are adjacent at 2131099689 and 2131099690. A
         * two-letter difference in the name selects a different constant.
         */
        public final static int rc_discussion_nt_msg_for_added = 2131099690;
        public final static int rc_discussion_nt_msg_for_exit = 2131099691;
        public final static int rc_discussion_nt_msg_for_is_open_invite_close = 2131099692;
        public final static int rc_discussion_nt_msg_for_is_open_invite_open = 2131099693;
        public final static int rc_discussion_nt_msg_for_removed = 2131099694;
        public final static int rc_discussion_nt_msg_for_rename = 2131099695;
        public final static int rc_discussion_nt_msg_for_who_removed = 2131099696;
        public final static int rc_discussion_nt_msg_for_you = 2131099697;

        public final static int rc_exit_calling = 2131099698;
        public final static int rc_file_not_exist = 2131099699;
        public final static int rc_info_forbidden_to_talk = 2131099700;
        public final static int rc_info_not_in_chatroom = 2131099701;
        public final static int rc_info_not_in_discussion = 2131099702;
        public final static int rc_info_not_in_group = 2131099703;
        public final static int rc_input_send = 2131099704;
        public final static int rc_input_voice = 2131099705;
        public final static int rc_message_content_draft = 2131099706;
        public final static int rc_message_content_image = 2131099707;
        public final static int rc_message_content_location = 2131099708;
        public final static int rc_message_content_rich_text = 2131099709;
        public final static int rc_message_content_voice = 2131099710;
        public final static int rc_message_unknown = 2131099711;
        /**
         * rc_message_unread_count (2131099712) uses a different word order from
         * rc_unread_message_count. That name exists only in ViewIds (2131559168) and DrawableIds
         * (2130838003), as values in two other bands.
         */
        public final static int rc_message_unread_count = 2131099712;

        public final static int rc_name = 2131099713;
        public final static int rc_network_error = 2131099714;
        public final static int rc_network_exception = 2131099715;
        public final static int rc_network_is_busy = 2131099716;
        public final static int rc_notice_connecting = 2131099717;
        public final static int rc_notice_create_discussion = 2131099718;
        public final static int rc_notice_create_discussion_fail = 2131099719;
        public final static int rc_notice_data_is_loading = 2131099720;
        public final static int rc_notice_disconnect = 2131099721;
        public final static int rc_notice_download_fail = 2131099722;
        public final static int rc_notice_enter_chatroom = 2131099723;
        public final static int rc_notice_input_conversation_error = 2131099724;
        public final static int rc_notice_load_data_fail = 2131099725;
        public final static int rc_notice_network_unavailable = 2131099726;
        public final static int rc_notice_select_one_picture_at_last = 2131099727;
        public final static int rc_notice_tick = 2131099728;

        public final static int rc_notification_new_msg = 2131099729;
        public final static int rc_notification_new_plural_msg = 2131099730;
        public final static int rc_notification_ticker_text = 2131099731;
        public final static int rc_plugins_camera = 2131099732;
        public final static int rc_plugins_image = 2131099733;
        public final static int rc_plugins_location = 2131099734;
        public final static int rc_plugins_voip = 2131099735;

        public final static int rc_pub_service_info_account = 2131099736;
        public final static int rc_pub_service_info_description = 2131099737;
        public final static int rc_pub_service_info_enter = 2131099738;
        public final static int rc_pub_service_info_follow = 2131099739;
        public final static int rc_pub_service_info_unfollow = 2131099740;
        public final static int rc_read_all = 2131099741;
        public final static int rc_rejected_by_blacklist_prompt = 2131099742;
        public final static int rc_send_format = 2131099743;
        /**
         * 聊天设置Strings
         */
        public final static int rc_setting_clear_msg_fail = 2131099744;
        public final static int rc_setting_clear_msg_name = 2131099745;
        public final static int rc_setting_clear_msg_prompt = 2131099746;
        public final static int rc_setting_clear_msg_success = 2131099747;
        public final static int rc_setting_conversation_notify = 2131099748;
        public final static int rc_setting_conversation_notify_fail = 2131099749;
        public final static int rc_setting_get_conversation_notify_fail = 2131099750;
        public final static int rc_setting_name = 2131099751;
        public final static int rc_setting_set_top = 2131099752;
        public final static int rc_setting_set_top_fail = 2131099753;
        /**
         * 语音Strings
         */
        public final static int rc_voice_cancel = 2131099754;
        public final static int rc_voice_dialog_cancel_send = 2131099755;
        public final static int rc_voice_dialog_swipe = 2131099756;
        public final static int rc_voice_dialog_time_short = 2131099757;
        public final static int rc_voice_failure = 2131099758;
        public final static int rc_voice_rec = 2131099759;
        public final static int rc_voice_short = 2131099760;
        public final static int rc_voip_cpu_error = 2131099761;

        /**
         * rc_waiting (2131099762) and please_waiting (2131100421) are unrelated constants despite
         * the shared word.
         */
        public final static int rc_waiting = 2131099762;
        public final static int rc_yes = 2131099763;

        /**
         * This is the top of the rc_ run. The similarly named yesterday (2131100676) is the
         * highest value in the whole class and lies outside this run.
         */
        public final static int rc_yesterday_format = 2131099764;
        /**
         * re_download here is 2131100471. ViewIds.btn_re_download is 2131558859, a value in the
         * view band, so the two cannot be swapped.
         */
        public final static int re_download = 2131100471;
        public final static int read_date = 2131100473;
        public final static int read_detail = 2131100474;

        public final static int receiver = 2131100506;
        public final static int receiver_organization = 2131100507;
        public final static int recent_receiver = 2131100508;
        public final static int recharge = 2131100509;
        public final static int recharge_yesOrNot = 2131100511;
        /**
         * release through release_type fill 2131100517 to 2131100523, one per line, in the same
         * order as listed.
         */
        public final static int release = 2131100517;
        public final static int release_broadcast = 2131100518;
        public final static int release_failed = 2131100519;
        public final static int release_information = 2131100520;
        public final static int release_success = 2131100521;
        public final static int release_to_send_voice = 2131100522;
        public final static int release_type = 2131100523;
        public final static int reliefInfo = 2131100524;
        /**
         * repeal, repeal_failed, repeal_success and repealed run from 2131100531 to 2131100534.
         * mail_has_repealed, with similar wording, is 2131100272, far outside that run.
         */
        public final static int repeal = 2131100531;

        public final static int repeal_failed = 2131100532;
        public final static int repeal_success = 2131100533;
        public final static int repealed = 2131100534;

        /**
         * Here replied (2131100535) comes before reply (2131100536). In ViewIds the related pair
         * is reversed: btn_reply (2131558648) comes before btn_replied (2131558649). Relative
         * order of related names is not kept across holders.
         */
        public final static int replied = 2131100535;
        public final static int reply = 2131100536;

        public final static int scan_text = 2131100549;

        public final static int school_interaction = 2131100556;
        /**
         * select_all (2131100565) differs from ViewIds.btn_select_all (2131558688). Likewise
         * select_lower_unit (2131100572) differs from ViewIds.cb_select_lower_unit (2131558781).
         */
        public final static int select_all = 2131100565;

        public final static int select_attachment = 2131100567;
        public final static int select_broadcast_type = 2131100568;

        public final static int select_lower_unit = 2131100572;
        public final static int select_receiver = 2131100575;
        public final static int select_template = 2131100579;
        public final static int selected_receiver = 2131100580;
        public final static int send = 2131100581;
        public final static int server_error = 2131100585;
        public final static int share_template = 2131100592;

        public final static int start_downloading = 2131100599;
        public final static int status_bar_notification_info_overflow = 2131100603;
        public final static int student = 2131100605;
        public final static int teacher = 2131100623;
        public final static int test = 2131100630;

        public final static int the_organization_has_no_receivers = 2131100631;

        /**
         * The _colon members, organization_colon (2131100384), time_colon (2131100633) and
         * title_colon (2131100640), are separate entries from title (2131100638) and the other
         * plain names. Nothing in this class derives one from the other.
         */
        public final static int time_colon = 2131100633;
        public final static int tip_for_voice_forward = 2131100637;
        /**
         * ViewIds also declares title, with the value 2131558536. The two share only a name, so an
         * unqualified title after static-importing both holders is ambiguous.
         */
        public final static int title = 2131100638;
        public final static int title_colon = 2131100640;
        public final static int title_hint = 2131100641;
        public final static int to = 2131100642;
        /**
         * today and tomorrow are adjacent at 2131100644 and 2131100645, but yesterday is
         * 2131100676. The three day words do not form a run.
         */
        public final static int today = 2131100644;
        public final static int tomorrow = 2131100645;
        public final static int unknown_error = 2131100654;
        /**
         * unsupported_file and unsupported_file_or_not_exist are 2131100655 and 2131100656.
         * file_not_exist (2131100054) and rc_file_not_exist (2131099699) are separate constants
         * with related wording.
         */
        public final static int unsupported_file = 2131100655;
        public final static int unsupported_file_or_not_exist = 2131100656;

        /**
         * wait_pay_confirm (2131100669) is far from pay_failure (2131100393) and pay_success
         * (2131100397). The payment messages are not grouped by value.
         */
        public final static int wait_pay_confirm = 2131100669;
        public final static int without_homework = 2131100673;
        public final static int yes = 2131100675;

        /**
         * At 2131100676 this is the maximum of the string band. Every StringIds value lies between
         * 2131099648 and this one.
         */
        public final static int yesterday = 2131100676;
    }

    /**
     * Members are listed in ASCII order of name, with capitals first, so C and Loading_TV come
     * before account. As a result the values jump around. The band runs from 2131558400
     * (action_bar_activity_content) to 2131559202 (volume_animation).
     */
    public final static class ViewIds {

        /**
         * C, CE, CES, CS, CSE, EC, ECS, SC and SCE hold the consecutive values 2131558490 to
         * 2131558498 in the order listed. Loading_TV, RCFill and RCStroke are placed among them
         * only by name.
         */
        public final static int C = 2131558490;
        public final static int CE = 2131558491;
        public final static int CES = 2131558492;
        public final static int CS = 2131558493;
        public final static int CSE = 2131558494;
        public final static int EC = 2131558495;
        public final static int ECS = 2131558496;
        /**
         * By value, Loading_TV (2131559101) comes right after loading_view (2131559098),
         * current_process (2131559099) and loading_process (2131559100), though name order puts it
         * near the top. The capital L keeps it apart from the loading_ names.
         */
        public final static int Loading_TV = 2131559101;
        /**
         * RCFill and RCStroke (2131558517, 2131558518) are capitalised, so they sort before every
         * lower-case name and sit far from the rc_ members in the listing. By value they fall
         * between rotate (2131558516) and dialog (2131558519).
         */
        public final static int RCFill = 2131558517;
        public final static int RCStroke = 2131558518;
        public final static int SC = 2131558497;
        public final static int SCE = 2131558498;
        public final static int account = 2131559172;
        /**
         * action0 (2131559108) begins a consecutive run to 2131559120. The run includes
         * cancel_action, status_bar_latest_event_content, media_actions, action_divider, line1,
         * time, chronometer, text2, line3, text, info and end_padder, which name order scatters
         * across the listing.
         */
        public final static int action0 = 2131559108;
        /**
         * The action_bar_ names are spread over the band. action_bar_activity_content (2131558400)
         * is the lowest value in this class and action_bar_spinner is 2131558401, while
         * action_bar_root, action_bar_container and action_bar itself are 2131558551, 2131558555
         * and 2131558556.
         */
        public final static int action_bar = 2131558556;
        public final static int action_bar_activity_content = 2131558400;
        public final static int action_bar_container = 2131558555;
        public final static int action_bar_root = 2131558551;
        public final static int action_bar_spinner = 2131558401;
        public final static int action_bar_subtitle = 2131558528;
        public final static int action_bar_title = 2131558527;
        public final static int action_context_bar = 2131558557;
        public final static int action_divider = 2131559112;
        public final static int action_menu_divider = 2131558402;
        public final static int action_menu_presenter = 2131558403;
        public final static int action_mode_bar = 2131558553;
        public final static int action_mode_bar_stub = 2131558552;
        public final static int action_mode_close_button = 2131558529;
        public final static int activity_chooser_view_content = 2131558530;
        public final static int add_attachment_iv = 2131558836;
        public final static int album_back = 2131558747;
        public final static int album_title = 2131558748;
        public final static int album_title_bar = 2131558746;
        public final static int album_view_pager = 2131558830;
        public final static int alertTitle = 2131558540;
        /**
         * always, collapseActionView, ifRoom, never and withText hold 2131558503 to 2131558507 in
         * that order, one apart, although name order scatters them.
         */
        public final static int always = 2131558503;
        public final static int answer_id = 2131559156;
        public final static int attendance_group_position = 2131558404;
        public final static int auto_focus = 2131558405;
        /**
         * beginning (2131558499), end (2131558500) and middle (2131558501) are consecutive, with
         * end between the other two by value.
         */
        public final static int beginning = 2131558499;
        /**
         * both (2131558508), disabled (2131558509), manualOnly (2131558510), the four
         * pull-prefixed names (2131558511 to 2131558514), flip (2131558515) and rotate
         * (2131558516) form one unbroken run.
         */
        public final static int both = 2131558508;
        public final static int bottom_panel = 2131558622;
        public final static int btn_back = 2131558806;
        public final static int btn_cancel = 2131558597;
        public final static int btn_edit = 2131558808;
        public final static int btn_isOK = 2131559150;
        public final static int btn_manage_template = 2131558807;
        public final static int btn_negative = 2131558857;
        public final static int btn_positive = 2131558855;
        public final static int btn_re_download = 2131558859;
        public final static int btn_replied = 2131558649;
        public final static int btn_reply = 2131558648;
        public final static int btn_select_all = 2131558688;
        /**
         * btn_title_left (2131558618) and btn_title_right (2131558852) are not adjacent. Both are
         * distinct from button_title_left and button_title_right (2131558406, 2131558407); the
         * btn_ and button_ spellings name different members.
         */
        public final static int btn_title_left = 2131558618;
        public final static int btn_title_right = 2131558852;
        public final static int button1 = 2131558895;
        public final static int buttonPanel = 2131558546;
        public final static int button_title_left = 2131558406;
        public final static int button_title_right = 2131558407;
        public final static int calendar_view = 2131558893;
        public final static int call_finish = 2131559157;
        public final static int calling_state = 2131559161;
        public final static int cancel_action = 2131559109;
        /**
         * cardDay1 through cardDay7 hold the consecutive values 2131558844 to 2131558850. With the
         * current literals, cardDay1 + 3 equals cardDay4, but that arithmetic holds only while the
         * seven literals stay consecutive.
         */
        public final static int cardDay1 = 2131558844;
        public final static int cardDay2 = 2131558845;
        public final static int cardDay3 = 2131558846;
        public final static int cardDay4 = 2131558847;
        public final static int cardDay5 = 2131558848;
        public final static int cardDay6 = 2131558849;
        public final static int cardDay7 = 2131558850;
        /**
         * cardDays (2131558842) and cardTitle (2131558843) sit just below cardDay1, and cardGrid
         * (2131558851) sits just above cardDay7. Together with the tv_card_ members, the card
         * views span 2131558838 to 2131558851.
         */
        public final static int cardDays = 2131558842;
        public final static int cardGrid = 2131558851;
        public final static int cardTitle = 2131558843;
        /**
         * cb_select_all_or_not (2131558775) and cb_select_or_not (2131559023) differ only by all_
         * but lie 248 apart.
         */
        public final static int cb_select_all_or_not = 2131558775;
        public final static int cb_select_lower_unit = 2131558781;
        public final static int cb_select_or_not = 2131559023;
        /**
         * checkbox (2131558548), rc_checkbox (2131558424) and rc_chebox_pictrue (2131559152) are
         * three separate members. The last compiles only with exactly the spelling shown.
         */
        public final static int checkbox = 2131558548;
        public final static int chronometer = 2131559115;
        public final static int circle = 2131558486;
        public final static int collapseActionView = 2131558504;
        public final static int container = 2131558784;
        public final static int contentPanel = 2131558541;
        public final static int content_et = 2131558835;
        public final static int current_process = 2131559099;
        public final static int custom = 2131558545;
        public final static int customPanel = 2131558544;
        /**
         * decode, decode_failed, decode_succeeded, encode_failed and encode_succeeded hold
         * 2131558408 to 2131558412 in one run, which name order splits in the listing.
         */
        public final static int decode = 2131558408;
        public final static int decode_failed = 2131558409;
        public final static int decode_succeeded = 2131558410;
        public final static int decor_content_parent = 2131558554;
        public final static int default_activity_button = 2131558533;
        public final static int description = 2131559175;
        public final static int dialog = 2131558519;
        public final static int dialog_content = 2131558854;
        public final static int disableHome = 2131558479;
        public final static int disabled = 2131558509;
        public final static int dropdown = 2131558520;
        public final static int edit_query = 2131558558;
        public final static int empty_view = 2131558587;
        public final static int encode_failed = 2131558411;
        public final static int encode_succeeded = 2131558412;
        public final static int end = 2131558500;
        public final static int end_padder = 2131559120;
        public final static int enter = 2131559176;
        /**
         * Together with layout_select_all_or_not, cb_select_all_or_not, tv_name, tv_receivers,
         * tv_send_type, tv_select_template and cb_select_lower_unit, these fill 2131558774 to
         * 2131558782 without a gap. cb_select_lower_unit (2131558781) sits between
         * et_broadcast_content and et_broadcast_title.
         */
        public final static int et_broadcast_content = 2131558780;
        public final static int et_broadcast_title = 2131558782;
        public final static int et_content = 2131558623;
        public final static int expand_activities_button = 2131558531;
        public final static int expanded_menu = 2131558547;
        public final static int fl_inner = 2131559144;
        public final static int flip = 2131558515;
        public final static int follow = 2131559177;
        public final static int fresco_image = 2131559097;
        public final static int func = 2131559174;
        /**
         * grid_view (2131558626) and gridview (2131558413) differ by one underscore in the name
         * and by 213 in value. Each reference must use the exact spelling it means.
         */
        public final static int grid_view = 2131558626;
        public final static int gridview = 2131558413;
        public final static int gv_classes = 2131558991;
        public final static int hands_off_id = 2131559164;
        public final static int home = 2131558414;
        public final static int homeAsUp = 2131558480;
        public final static int homework_type = 2131558415;
        public final static int icon = 2131558535;
        public final static int ifRoom = 2131558505;
        /**
         * image, imageView and image_view are three different members, at 2131558532, 2131559034
         * and 2131558905.
         */
        public final static int image = 2131558532;
        public final static int imageView = 2131559034;
        public final static int image_view = 2131558905;
        public final static int info = 2131559119;
        public final static int introduction = 2131559187;
        public final static int iv_avatar = 2131558676;
        public final static int iv_check = 2131559006;
        public final static int iv_delete = 2131559055;
        public final static int iv_image_content = 2131558975;
        public final static int iv_indicator = 2131558702;
        public final static int iv_modify = 2131558992;
        public final static int iv_remind = 2131558987;
        public final static int iv_send = 2131558837;
        public final static int launch_product_query = 2131558416;
        public final static int layout_add = 2131558809;
        public final static int layout_all_attachment = 2131558642;
        public final static int layout_audio_content = 2131559013;
        public final static int layout_bottom = 2131558647;
        public final static int layout_content = 2131558651;
        public final static int layout_date = 2131558608;
        public final static int layout_delete = 2131558810;
        public final static int layout_replied = 2131558643;
        public final static int layout_right = 2131559030;
        public final static int layout_select_all_or_not = 2131558774;
        public final static int layout_title = 2131558754;
        /**
         * line1 and line3 are 2131559113 and 2131559117, with time, chronometer and text2
         * (2131559114 to 2131559116) between them by value.
         */
        public final static int line1 = 2131559113;
        public final static int line3 = 2131559117;
        public final static int lineVertical = 2131558856;
        public final static int listMode = 2131558476;
        public final static int list_item = 2131558534;
        public final static int list_view = 2131558609;
        /**
         * loacal_album_camera (2131558749) and local_album_list (2131558750) are spelled
         * differently yet adjacent by value. They follow album_title_bar, album_back and
         * album_title (2131558746 to 2131558748) and precede progress_bar (2131558751). Each
         * spelling is a distinct identifier.
         */
        public final static int loacal_album_camera = 2131558749;
        public final static int loading_process = 2131559100;
        public final static int loading_view = 2131559098;
        public final static int local_album_list = 2131558750;
        public final static int manualOnly = 2131558510;
        public final static int mask_layout = 2131559165;
        public final static int media_actions = 2131559111;
        public final static int middle = 2131558501;
        public final static int multiply = 2131558522;
        public final static int name = 2131558574;
        public final static int never = 2131558506;
        /**
         * none here is 2131558481, while StringIds.none is 2131100360. By value it belongs to the
         * run from listMode (2131558476) to square (2131558487), which name order scatters across
         * the listing.
         */
        public final static int none = 2131558481;
        public final static int normal = 2131558477;
        public final static int parentPanel = 2131558537;
        public final static int portrait = 2131559171;
        public final static int preview_view = 2131558598;
        /**
         * progressBar1 (2131558873) and progress_bar (2131558751) are different members.
         * progress_circular and progress_horizontal are the adjacent pair 2131558417 and
         * 2131558418.
         */
        public final static int progressBar1 = 2131558873;
        public final static int progress_bar = 2131558751;
        public final static int progress_circular = 2131558417;
        public final static int progress_horizontal = 2131558418;
        public final static int pullDownFromTop = 2131558511;
        public final static int pullFromEnd = 2131558512;
        public final static int pullFromStart = 2131558513;
        public final static int pullUpFromBottom = 2131558514;
        /**
         * pull_refresh_list (2131558586) stands apart from the pull_to_refresh_ views. Among
         * those, pull_to_refresh_text (2131559147) is one below pull_to_refresh_sub_text
         * (2131559148), although name order lists sub_text first.
         */
        public final static int pull_refresh_list = 2131558586;
        public final static int pull_to_refresh_image = 2131559145;
        public final static int pull_to_refresh_progress = 2131559146;
        public final static int pull_to_refresh_sub_text = 2131559148;
        public final static int pull_to_refresh_text = 2131559147;
        public final static int quit = 2131558419;
        public final static int radio = 2131558550;
        /**
         * The rc_ names listed from rc_actionbar to rc_warning that sit in 2131558420 to
         * 2131558469 take one value each, in name order, with no gap. The remaining rc_ names lie
         * between 2131559152 and 2131559198, mixed with non-rc members.
         */
        public final static int rc_actionbar = 2131558420;
        public final static int rc_back = 2131558421;
        public final static int rc_btn_cancel = 2131558422;
        public final static int rc_btn_ok = 2131558423;
        public final static int rc_chebox_pictrue = 2131559152;
        public final static int rc_checkbox = 2131558424;
        public final static int rc_content = 2131558425;
        public final static int rc_conversation_content = 2131558426;
        public final static int rc_conversation_msg_block = 2131558427;
        public final static int rc_conversation_status = 2131558428;
        public final static int rc_conversation_time = 2131558429;
        public final static int rc_conversation_title = 2131558430;
        public final static int rc_ext = 2131559198;
        public final static int rc_flow = 2131559189;
        public final static int rc_fragment = 2131558431;
        public final static int rc_frame = 2131558432;
        public final static int rc_icon = 2131558433;
        public final static int rc_img = 2131558434;
        public final static int rc_indicator = 2131559190;
        public final static int rc_input = 2131559167;
        public final static int rc_input_custom_menu = 2131559196;
        public final static int rc_input_extension = 2131558435;
        public final static int rc_input_main = 2131558436;
        public final static int rc_input_menu = 2131559194;
        public final static int rc_input_switch = 2131558437;
        /**
         * rc_item0 through rc_item9 are 2131558438 to 2131558447, so with the current literals
         * rc_item0 + n equals the rc_item member ending in n, for n from 0 to 9.
         * rc_item_conversation continues at 2131558448.
         */
        public final static int rc_item0 = 2131558438;
        public final static int rc_item1 = 2131558439;
        public final static int rc_item2 = 2131558440;
        public final static int rc_item3 = 2131558441;
        public final static int rc_item4 = 2131558442;
        public final static int rc_item5 = 2131558443;
        public final static int rc_item6 = 2131558444;
        public final static int rc_item7 = 2131558445;
        public final static int rc_item8 = 2131558446;
        public final static int rc_item9 = 2131558447;
        public final static int rc_item_conversation = 2131558448;
        public final static int rc_layout = 2131558449;
        public final static int rc_left = 2131558450;
        public final static int rc_list = 2131558451;
        public final static int rc_logo = 2131558452;
        public final static int rc_menu_item_text = 2131559185;
        public final static int rc_menu_line = 2131559186;
        public final static int rc_menu_switch = 2131559192;
        public final static int rc_message_send_failed = 2131558453;
        public final static int rc_msg = 2131558454;
        public final static int rc_new = 2131558455;
        /**
         * rc_unread_message_count (2131559168), rc_new_message_count (2131559169) and
         * rc_new_message_number (2131559170) are consecutive, with the unread count first by value
         * although it is listed later.
         */
        public final static int rc_new_message_count = 2131559169;
        public final static int rc_new_message_number = 2131559170;
        public final static int rc_pager = 2131558456;
        public final static int rc_plugins = 2131559197;
        public final static int rc_portrait = 2131558457;
        public final static int rc_portrait_right = 2131558458;
        public final static int rc_progress = 2131558459;
        public final static int rc_right = 2131558460;
        public final static int rc_search_btn = 2131559180;
        public final static int rc_search_ed = 2131559179;
        public final static int rc_search_list = 2131559181;
        public final static int rc_send = 2131558461;
        public final static int rc_sent_status = 2131558462;
        public final static int rc_setting_item = 2131559182;
        /**
         * rc_switcher, rc_switcher1 and rc_switcher2 are 2131559191, 2131559193 and 2131559195,
         * two apart. rc_menu_switch (2131559192) and rc_input_menu (2131559194) fall between them.
         * So rc_switcher + 1 is rc_menu_switch, not rc_switcher1.
         */
        public final static int rc_switcher = 2131559191;
        public final static int rc_switcher1 = 2131559193;
        public final static int rc_switcher2 = 2131559195;
        public final static int rc_time = 2131558463;
        public final static int rc_title = 2131558464;
        public final static int rc_title_layout = 2131558465;
        public final static int rc_txt = 2131558466;
        public final static int rc_unread_message = 2131558467;
        /**
         * Shares its name with DrawableIds.rc_unread_message_count (2130838003) but not its value,
         * so the holder class has to be named.
         */
        public final static int rc_unread_message_count = 2131559168;
        public final static int rc_unread_message_icon = 2131559183;
        public final static int rc_unread_message_icon_right = 2131559184;
        public final static int rc_unread_message_right = 2131558468;
        public final static int rc_voice_unread = 2131559188;
        /**
         * rc_voip_called_layout (2131559154) is followed by value by refuse_id, answer_id,
         * call_finish, user_photo_container, user_photo, user_name, calling_state,
         * vioce_control_container, sound_off_id, hands_off_id, mask_layout and
         * sound_off_container_id, at 2131559155 to 2131559166. Name order scatters these through
         * the listing.
         */
        public final static int rc_voip_called_layout = 2131559154;
        public final static int rc_warning = 2131558469;
        public final static int rc_webview = 2131559153;
        public final static int record_button = 2131558834;
        public final static int refuse_id = 2131559155;
        public final static int rel_group_intro = 2131559173;
        public final static int restart_preview = 2131558470;
        public final static int return_scan_result = 2131558471;
        public final static int rotate = 2131558516;
        /**
         * multiply (2131558522), screen (2131558523) and the three src_ members (2131558524 to
         * 2131558526) form one consecutive run.
         */
        public final static int screen = 2131558523;
        /**
         * scrollView (2131558542) and scrollview (2131558472) differ only in the case of one
         * letter. They are two members 70 apart.
         */
        public final static int scrollView = 2131558542;
        public final static int scrollview = 2131558472;
        /**
         * By value the search views run search_bar (2131558559), search_badge, search_button,
         * search_edit_frame, search_mag_icon, search_plate, search_src_text, search_close_btn
         * (2131558566), submit_area (2131558567), search_go_btn and search_voice_btn (2131558569).
         * This differs from name order, and submit_area sits inside the run.
         */
        public final static int search_badge = 2131558560;
        public final static int search_bar = 2131558559;
        public final static int search_button = 2131558561;
        public final static int search_close_btn = 2131558566;
        public final static int search_edit_frame = 2131558562;
        public final static int search_go_btn = 2131558568;
        public final static int search_mag_icon = 2131558563;
        public final static int search_plate = 2131558564;
        public final static int search_src_text = 2131558565;
        public final static int search_voice_btn = 2131558569;
        public final static int select_dialog_listview = 2131558570;
        public final static int shortcut = 2131558549;
        public final static int showCustom = 2131558482;
        public final static int showHome = 2131558483;
        public final static int showTitle = 2131558484;
        /**
         * show_pictrue (2131559149) and shownumber (2131559151) are written exactly as shown, and
         * btn_isOK (2131559150) lies between them by value.
         */
        public final static int show_pictrue = 2131559149;
        public final static int shownumber = 2131559151;
        public final static int sound_off_container_id = 2131559166;
        public final static int sound_off_id = 2131559163;
        /**
         * sound_volume_bk, sound_volume_img and volume_animation hold 2131559200 to 2131559202,
         * the top of this band. volume_animation's 2131559202 is the largest value in ViewIds.
         */
        public final static int sound_volume_bk = 2131559200;
        public final static int sound_volume_img = 2131559201;
        public final static int split_action_bar = 2131558473;
        public final static int square = 2131558487;
        public final static int src_atop = 2131558524;
        public final static int src_in = 2131558525;
        public final static int src_over = 2131558526;
        public final static int status_bar_latest_event_content = 2131559110;
        public final static int submit_area = 2131558567;
        public final static int sv_content = 2131558637;
        public final static int switch_iv = 2131558833;
        public final static int tabMode = 2131558478;
        public final static int tabs = 2131558632;
        /**
         * text2 (2131559116) is below text (2131559118), so the digit does not mark a later value.
         * text_view (2131558867) and textview (2131559044) are separate members again.
         */
        public final static int text = 2131559118;
        public final static int text2 = 2131559116;
        public final static int textSpacerNoButtons = 2131558543;
        public final static int text_view = 2131558867;
        public final static int textview = 2131559044;
        public final static int time = 2131559114;
        /**
         * This value, 2131558536, starts a consecutive run to buttonPanel (2131558546) that covers
         * parentPanel, topPanel, title_template, alertTitle, contentPanel, scrollView,
         * textSpacerNoButtons, customPanel and custom. StringIds.title (2131100638) is unrelated.
         */
        public final static int title = 2131558536;
        public final static int titleWeb = 2131558831;
        public final static int title_template = 2131558539;
        public final static int title_view = 2131558571;
        public final static int topPanel = 2131558538;
        /**
         * tv_broadcast_title, tv_broadcast_date and tv_broadcast_content run upward from
         * 2131558639 to 2131558641, the reverse of their listed order.
         */
        public final static int tv_broadcast_content = 2131558641;
        public final static int tv_broadcast_date = 2131558640;
        public final static int tv_broadcast_title = 2131558639;

        // - Calendar Card Views
        public final static int tv_card_next = 2131558841;
        /**
         * Although it is listed after tv_card_next, this is the lowest of the calendar card
         * values. By value the order is tv_card_previous, tv_card_title_month, tv_card_title_year,
         * then tv_card_next (2131558841), which directly precedes cardDays (2131558842).
         */
        public final static int tv_card_previous = 2131558838;
        public final static int tv_card_title_month = 2131558839;
        public final static int tv_card_title_year = 2131558840;

        public final static int tv_content       = 2131558880;
        public final static int tv_course_index = 2131559096;
        public final static int tv_course_name = 2131559004;
        public final static int tv_date          = 2131558589;
        public final static int tv_duration = 2131559014;
        public final static int tv_grade_class_name = 2131559003;
        public final static int tv_grade_name = 2131558990;
        public final static int tv_hint          = 2131558682;
        /**
         * tv_info_content, tv_info_date, tv_info_sender and tv_info_repeal run from 2131559024 to
         * 2131559027 in that order, which differs from name order. tv_info_type, at 2131558638, is
         * far below them.
         */
        public final static int tv_info_content = 2131559024;
        public final static int tv_info_date = 2131559025;
        public final static int tv_info_repeal = 2131559027;
        public final static int tv_info_sender = 2131559026;
        public final static int tv_info_type     = 2131558638;
        public final static int tv_is_repeal = 2131559033;
        public final static int tv_item_name = 2131559028;
        /**
         * tv_mail_title (2131559029), tv_mail_org (2131559031) and tv_mail_date (2131559032) rise
         * in the reverse of their listed order. layout_right (2131559030) sits between title and
         * org, tv_item_name (2131559028) just before, and tv_is_repeal (2131559033) just after.
         */
        public final static int tv_mail_date = 2131559032;
        public final static int tv_mail_org = 2131559031;
        public final static int tv_mail_title = 2131559029;
        public final static int tv_mine = 2131558892;
        public final static int tv_name = 2131558776;
        public final static int tv_org_name      = 2131558590;
        public final static int tv_organization  = 2131558674;
        public final static int tv_read          = 2131558635;
        /**
         * tv_reader_name, tv_read_date, tv_read_date_label, tv_reader_org_name and
         * cb_select_or_not hold 2131559019 to 2131559023 in that value order.
         */
        public final static int tv_read_date     = 2131559020;
        public final static int tv_read_date_label = 2131559021;
        public final static int tv_reader_name   = 2131559019;
        public final static int tv_reader_org_name = 2131559022;
        public final static int tv_receivers = 2131558777;
        public final static int tv_replied_content = 2131558646;
        public final static int tv_replied_date_time = 2131558645;
        /**
         * layout_all_attachment (2131558642), layout_replied, this member, tv_replied_date_time,
         * tv_replied_content, layout_bottom, btn_reply, btn_replied, tv_statistics and
         * layout_content (2131558651) form one consecutive run that continues the tv_broadcast_
         * trio.
         */
        public final static int tv_reply_hint    = 2131558644;
        public final static int tv_select_template = 2131558779;
        public final static int tv_send_type = 2131558778;
        public final static int tv_statistics         = 2131558650;
        public final static int tv_status = 2131558989;
        public final static int tv_teacher_name = 2131558933;
        public final static int tv_text_content = 2131558974;
        public final static int tv_time = 2131558972;
        public final static int tv_title         = 2131558619;
        public final static int tv_total         = 2131558634;
        public final static int tv_unread        = 2131558636;
        public final static int tv_user_name = 2131558677;
        public final static int unfollow = 2131559178;
        public final static int up = 2131558474;
        public final static int useLogo = 2131558485;
        public final static int user_name = 2131559160;
        public final static int user_photo = 2131559159;
        public final static int user_photo_container = 2131559158;
        public final static int view_pager_detail = 2131558633;
        public final static int viewfinder_view = 2131558599;
        public final static int vioce_control_container = 2131559162;
        public final static int volume_animation = 2131559202;
        /**
         * webView (2131558832), webview (2131558475) and rc_webview (2131559153) are three
         * separate members; the first two differ only in the case of V. titleWeb (2131558831) is
         * next to webView by value.
         */
        public final static int webView = 2131558832;
        public final static int webview = 2131558475;
        public final static int withText = 2131558507;
        /**
         * Last by name but not by value, since 2131558521 lies between dropdown (2131558520) and
         * multiply (2131558522).
         */
        public final static int wrap_content = 2131558521;
    }

    /**
     * Values here rise strictly from the first member, 2130968576, to the last, 2130968952.
     * Declaration order is therefore value order, and no two layout members share a value. Numbers
     * in between, such as 2130968601 to 2130968606, belong to no member here.
     */
    public final static class LayoutIds {

        /**
         * The abc_ layouts fill 2130968576 to 2130968600, twenty-five members with no gap.
         */
        public final static int abc_action_bar_title_item = 2130968576;
        public final static int abc_action_bar_up_container = 2130968577;
        public final static int abc_action_bar_view_list_nav_layout = 2130968578;
        public final static int abc_action_menu_item_layout = 2130968579;
        public final static int abc_action_menu_layout = 2130968580;
        public final static int abc_action_mode_bar = 2130968581;
        public final static int abc_action_mode_close_item_material = 2130968582;
        public final static int abc_activity_chooser_view = 2130968583;
        public final static int abc_activity_chooser_view_list_item = 2130968584;
        public final static int abc_alert_dialog_material = 2130968585;
        public final static int abc_dialog_title_material = 2130968586;
        public final static int abc_expanded_menu_layout = 2130968587;
        public final static int abc_list_menu_item_checkbox = 2130968588;
        public final static int abc_list_menu_item_icon = 2130968589;
        public final static int abc_list_menu_item_layout = 2130968590;
        public final static int abc_list_menu_item_radio = 2130968591;
        public final static int abc_popup_menu_item_layout = 2130968592;
        public final static int abc_screen_content_include = 2130968593;
        public final static int abc_screen_simple = 2130968594;
        public final static int abc_screen_simple_overlay_action_mode = 2130968595;
        public final static int abc_screen_toolbar = 2130968596;
        public final static int abc_search_dropdown_item_icons_2line = 2130968597;
        public final static int abc_search_view = 2130968598;
        public final static int abc_select_dialog_material = 2130968599;
        public final static int abc_simple_dropdown_hint = 2130968600;

        public final static int activity_attendance = 2130968607;

        public final static int activity_capture = 2130968610;

        public final static int activity_course_list = 2130968613;

        public final static int activity_edit_template = 2130968618;

        public final static int activity_homework = 2130968626;

        public final static int activity_homework_reading_detail = 2130968627;

        /**
         * activity_homework, activity_homework_reading_detail, activity_info, activity_info_detail
         * and activity_info_reading_detail are 2130968626 to 2130968630, one apart.
         */
        public final static int activity_info = 2130968628;
        public final static int activity_info_detail = 2130968629;
        public final static int activity_info_reading_detail = 2130968630;

        public final static int activity_mail = 2130968635;
        public final static int activity_mail_detail = 2130968636;
        public final static int activity_mail_reading_detail = 2130968637;

        public final static int activity_multi_photo_chooser = 2130968642;

        public final static int activity_photo_folder = 2130968667;

        /**
         * activity_select_info_receiver through activity_send_mail fill 2130968680 to 2130968687
         * without a gap. This is the longest unbroken stretch among the activity_ layouts.
         */
        public final static int activity_select_info_receiver = 2130968680;
        public final static int activity_select_info_sub_receiver = 2130968681;
        public final static int activity_select_mail_receiver = 2130968682;
        public final static int activity_select_mail_sub_receiver = 2130968683;
        public final static int activity_selected_info_receiver = 2130968684;
        public final static int activity_selected_mail_receiver = 2130968685;
        public final static int activity_send_info = 2130968686;
        public final static int activity_send_mail = 2130968687;

        public final static int activity_template = 2130968697;

        public final static int activity_timetable = 2130968699;
        public final static int activity_view_multi_picture = 2130968704;
        public final static int activity_webview = 2130968705;
        /**
         * card_cell, card_item_simple, card_row and card_view run 2130968707 to 2130968710.
         * ViewIds has its own card-named members in the view band.
         */
        public final static int card_cell = 2130968707;
        public final static int card_item_simple = 2130968708;
        public final static int card_row = 2130968709;
        public final static int card_view = 2130968710;

        public final static int common_title = 2130968712;
        public final static int default_empty_view = 2130968714;
        public final static int dialog_alert = 2130968715;
        public final static int dialog_has_download = 2130968719;
        public final static int dialog_waiting = 2130968728;
        public final static int fragment_dialog_attendance_filter = 2130968738;
        public final static int fragment_dialog_calendar = 2130968739;
        public final static int fragment_dialog_list = 2130968741;
        public final static int fragment_homework_reading_detail = 2130968747;
        public final static int fragment_info_reading_detail = 2130968748;
        public final static int fragment_mail_box = 2130968750;
        public final static int fragment_mail_reading_detail = 2130968751;
        public final static int fragment_reply_mail = 2130968766;
        public final static int homework_bottom_panel = 2130968789;
        public final static int item_attendance_child = 2130968793;
        public final static int item_attendance_dialog_filter = 2130968794;
        public final static int item_attendance_group = 2130968795;
        public final static int item_course = 2130968801;
        /**
         * From item_homework_left (2130968813) to item_mail_receiver_list (2130968826) the values
         * rise by one per line, fourteen members in all.
         */
        public final static int item_homework_left = 2130968813;
        public final static int item_homework_reader_list = 2130968814;
        public final static int item_homework_right = 2130968815;
        public final static int item_info_reader_list = 2130968816;
        public final static int item_info_receiver_child = 2130968817;
        public final static int item_info_receiver_group = 2130968818;
        public final static int item_info_sub_receiver = 2130968819;
        public final static int item_interaction_list = 2130968820;
        public final static int item_list_dialog = 2130968821;
        public final static int item_mail_list = 2130968822;
        public final static int item_mail_reader_list = 2130968823;
        public final static int item_mail_receiver_child = 2130968824;
        public final static int item_mail_receiver_group = 2130968825;
        public final static int item_mail_receiver_list = 2130968826;
        public final static int item_multi_photo_chooser = 2130968828;
        public final static int item_photo_folder = 2130968835;
        public final static int item_send_mail_image = 2130968847;
        public final static int item_template = 2130968855;
        public final static int item_timetable = 2130968858;
        public final static int item_view_multi_picture = 2130968859;
        public final static int loading = 2130968860;
        /**
         * The eight notification_ layouts occupy 2130968864 to 2130968871 consecutively.
         */
        public final static int notification_media_action = 2130968864;
        public final static int notification_media_cancel_action = 2130968865;
        public final static int notification_template_big_media = 2130968866;
        public final static int notification_template_big_media_narrow = 2130968867;
        public final static int notification_template_lines = 2130968868;
        public final static int notification_template_media = 2130968869;
        public final static int notification_template_part_chronometer = 2130968870;
        public final static int notification_template_part_time = 2130968871;
        public final static int pull_to_refresh_header_horizontal = 2130968879;
        public final static int pull_to_refresh_header_vertical = 2130968880;
        /**
         * The rc_ layouts fill 2130968881 to 2130968942, sixty-two members with no gap. The three
         * select_dialog_ members and support_simple_spinner_dropdown_item continue the run to
         * 2130968946.
         */
        public final static int rc_ac_albums = 2130968881;
        public final static int rc_ac_camera = 2130968882;
        public final static int rc_ac_preview = 2130968883;
        public final static int rc_ac_selected_pictrue = 2130968884;
        public final static int rc_ac_webview = 2130968885;
        public final static int rc_activity = 2130968886;
        public final static int rc_calledside_layout = 2130968887;
        public final static int rc_callside_layout = 2130968888;
        public final static int rc_fr_conversation = 2130968889;
        public final static int rc_fr_conversation_member_list = 2130968890;
        public final static int rc_fr_conversationlist = 2130968891;
        public final static int rc_fr_dialog_alter = 2130968892;
        public final static int rc_fr_messageinput = 2130968893;
        public final static int rc_fr_messagelist = 2130968894;
        public final static int rc_fr_photo = 2130968895;
        public final static int rc_fr_photo2 = 2130968896;
        public final static int rc_fr_public_service_inf = 2130968897;
        public final static int rc_fr_public_service_search = 2130968898;
        public final static int rc_fr_public_service_sub_list = 2130968899;
        public final static int rc_fr_test = 2130968900;
        public final static int rc_fragment_base_setting = 2130968901;
        public final static int rc_item_albums = 2130968902;
        public final static int rc_item_app_service_conversation = 2130968903;
        public final static int rc_item_base_conversation = 2130968904;
        public final static int rc_item_conversation = 2130968905;
        public final static int rc_item_conversation_member = 2130968906;
        public final static int rc_item_discussion_conversation = 2130968907;
        public final static int rc_item_discussion_notification_message = 2130968908;
        public final static int rc_item_group_conversation = 2130968909;
        public final static int rc_item_image_message = 2130968910;
        public final static int rc_item_information_notification_message = 2130968911;
        public final static int rc_item_location_message = 2130968912;
        public final static int rc_item_message = 2130968913;
        public final static int rc_item_preview_fragment = 2130968914;
        public final static int rc_item_progress = 2130968915;
        public final static int rc_item_public_service_conversation = 2130968916;
        public final static int rc_item_public_service_input_menu = 2130968917;
        public final static int rc_item_public_service_input_menu_item = 2130968918;
        public final static int rc_item_public_service_input_menus = 2130968919;
        public final static int rc_item_public_service_list = 2130968920;
        public final static int rc_item_public_service_message = 2130968921;
        public final static int rc_item_public_service_multi_rich_content_message = 2130968922;
        public final static int rc_item_public_service_rich_content_message = 2130968923;
        public final static int rc_item_public_service_search = 2130968924;
        public final static int rc_item_rich_content_message = 2130968925;
        public final static int rc_item_system_conversation = 2130968926;
        public final static int rc_item_text_message = 2130968927;
        public final static int rc_item_voice_message = 2130968928;
        public final static int rc_ui_voice_cover = 2130968929;
        public final static int rc_wi_block = 2130968930;
        public final static int rc_wi_block_popup = 2130968931;
        public final static int rc_wi_emoji_grid = 2130968932;
        public final static int rc_wi_emoji_txt = 2130968933;
        public final static int rc_wi_ext_pager = 2130968934;
        public final static int rc_wi_input = 2130968935;
        public final static int rc_wi_notice = 2130968936;
        public final static int rc_wi_notification_loading = 2130968937;
        public final static int rc_wi_plugins = 2130968938;
        public final static int rc_wi_text_btn = 2130968939;
        public final static int rc_wi_txt_provider = 2130968940;
        public final static int rc_wi_vo_popup = 2130968941;
        public final static int rc_wi_vo_provider = 2130968942;
        public final static int select_dialog_item_material = 2130968943;
        public final static int select_dialog_multichoice_material = 2130968944;
        public final static int select_dialog_singlechoice_material = 2130968945;

        public final static int support_simple_spinner_dropdown_item = 2130968946;

        /**
         * tt_sound_volume_dialog here is 2130968949. The tt_sound_volume_ members in DrawableIds
         * are different values in the drawable band.
         */
        public final static int tt_sound_volume_dialog = 2130968949;

        /**
         * view_bitmap and view_text_image, at 2130968951 and 2130968952, close the layout band.
         */
        public final static int view_bitmap = 2130968951;
        public final static int view_text_image = 2130968952;
    }

    /**
     * Values rise with declaration order throughout, except for notification_template_icon_bg.
     * That member, 2130838194, is listed among members near 2130837830 yet is the largest value in
     * this class. The band runs from 2130837504 up to it.
     */
    public final static class DrawableIds {

        /**
         * The abc_ drawables fill 2130837504 to 2130837562, fifty-nine members one apart in the
         * order listed.
         */
        public final static int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public final static int abc_btn_borderless_material = 2130837505;
        public final static int abc_btn_check_material = 2130837506;
        public final static int abc_btn_check_to_on_mtrl_000 = 2130837507;
        public final static int abc_btn_check_to_on_mtrl_015 = 2130837508;
        public final static int abc_btn_default_mtrl_shape = 2130837509;
        public final static int abc_btn_radio_material = 2130837510;
        public final static int abc_btn_radio_to_on_mtrl_000 = 2130837511;
        public final static int abc_btn_radio_to_on_mtrl_015 = 2130837512;
        public final static int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
        public final static int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
        public final static int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public final static int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public final static int abc_cab_background_internal_bg = 2130837517;
        public final static int abc_cab_background_top_material = 2130837518;
        public final static int abc_cab_background_top_mtrl_alpha = 2130837519;
        public final static int abc_dialog_material_background_dark = 2130837520;
        public final static int abc_dialog_material_background_light = 2130837521;
        public final static int abc_edit_text_material = 2130837522;
        public final static int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
        public final static int abc_ic_clear_mtrl_alpha = 2130837524;
        public final static int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
        public final static int abc_ic_go_search_api_mtrl_alpha = 2130837526;
        public final static int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
        public final static int abc_ic_menu_cut_mtrl_alpha = 2130837528;
        public final static int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
        public final static int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
        public final static int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
        public final static int abc_ic_menu_share_mtrl_alpha = 2130837532;
        public final static int abc_ic_search_api_mtrl_alpha = 2130837533;
        public final static int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
        public final static int abc_item_background_holo_dark = 2130837535;
        public final static int abc_item_background_holo_light = 2130837536;
        public final static int abc_list_divider_mtrl_alpha = 2130837537;
        public final static int abc_list_focused_holo = 2130837538;
        public final static int abc_list_longpressed_holo = 2130837539;
        public final static int abc_list_pressed_holo_dark = 2130837540;
        public final static int abc_list_pressed_holo_light = 2130837541;
        public final static int abc_list_selector_background_transition_holo_dark = 2130837542;
        public final static int abc_list_selector_background_transition_holo_light = 2130837543;
        public final static int abc_list_selector_disabled_holo_dark = 2130837544;
        public final static int abc_list_selector_disabled_holo_light = 2130837545;
        public final static int abc_list_selector_holo_dark = 2130837546;
        public final static int abc_list_selector_holo_light = 2130837547;
        public final static int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
        public final static int abc_popup_background_mtrl_mult = 2130837549;
        public final static int abc_ratingbar_full_material = 2130837550;
        public final static int abc_spinner_mtrl_am_alpha = 2130837551;
        public final static int abc_spinner_textfield_background_material = 2130837552;
        public final static int abc_switch_thumb_material = 2130837553;
        public final static int abc_switch_track_mtrl_alpha = 2130837554;
        public final static int abc_tab_indicator_material = 2130837555;
        public final static int abc_tab_indicator_mtrl_alpha = 2130837556;
        public final static int abc_text_cursor_mtrl_alpha = 2130837557;
        public final static int abc_textfield_activated_mtrl_alpha = 2130837558;
        public final static int abc_textfield_default_mtrl_alpha = 2130837559;
        public final static int abc_textfield_search_activated_mtrl_alpha = 2130837560;
        public final static int abc_textfield_search_default_mtrl_alpha = 2130837561;
        public final static int abc_textfield_search_material = 2130837562;

        public final static int albumset_preselected = 2130837566;
        public final static int albumset_selected = 2130837567;

        public final static int arrow = 2130837571;

        /**
         * back_btn_normal and back_btn_pressed (2130837577, 2130837578), btn_back_selector
         * (2130837597) and icon_back_normal and icon_back_selector (2130837680, 2130837681) are
         * unrelated constants despite the shared word.
         */
        public final static int back_btn_normal = 2130837577;
        public final static int back_btn_pressed = 2130837578;

        public final static int blue_round_rect_shape = 2130837591;

        public final static int btn_back_selector = 2130837597;
        public final static int btn_blue_round_rect_selector = 2130837599;

        public final static int btn_posts_camera_l = 2130837603;

        public final static int card_grid_bg = 2130837612;
        public final static int card_item_bg = 2130837613;
        /**
         * Checkbox-style names come in several families at unrelated values: cb_ (2130837614,
         * 2130837615), i_check_box_ (2130837662 to 2130837664), icon_check_box_ (2130837687,
         * 2130837688) and rc_checkbox_ (2130837908, 2130837909).
         */
        public final static int cb_checked = 2130837614;
        public final static int cb_normal = 2130837615;

        public final static int checkbox_selector = 2130837618;

        public final static int common_title_button_bg = 2130837622;

        /**
         * default_avatar, default_divider and default_group_avatar are 2130837625 to 2130837627.
         * The next default_ member, default_list_item_selector, jumps to 2130837630.
         */
        public final static int default_avatar = 2130837625;
        public final static int default_divider = 2130837626;
        public final static int default_group_avatar = 2130837627;
        public final static int default_list_item_selector = 2130837630;
        public final static int default_ptr_flip = 2130837631;
        public final static int default_ptr_rotate = 2130837632;
        public final static int default_vertical_divider = 2130837633;

        public final static int dialog_input_et_bg = 2130837636;
        public final static int dialog_round_rect_bottom_bg = 2130837639;
        public final static int dialog_round_rect_top_bg = 2130837640;

        public final static int down = 2130837643;

        public final static int homework_bottom_panel_btn_bg = 2130837655;
        public final static int homework_bottom_panel_et_bg = 2130837656;
        public final static int homework_bottom_panel_send_bg = 2130837657;
        public final static int i_check_box_off = 2130837662;
        public final static int i_check_box_on = 2130837663;
        public final static int i_check_box_selector = 2130837664;
        public final static int icon_add_image = 2130837668;
        public final static int icon_add_normal = 2130837669;
        public final static int icon_add_picture = 2130837670;
        public final static int icon_add_thick = 2130837672;
        public final static int icon_arrow_down = 2130837674;
        public final static int icon_arrow_down_gray = 2130837675;
        public final static int icon_audio = 2130837677;
        public final static int icon_audio_normal = 2130837678;
        public final static int icon_audio_pressed = 2130837679;
        public final static int icon_back_normal = 2130837680;
        public final static int icon_back_selector = 2130837681;
        public final static int icon_capture = 2130837682;
        public final static int icon_capture_normal = 2130837683;
        public final static int icon_capture_pressed = 2130837684;
        public final static int icon_check_blue = 2130837686;
        public final static int icon_check_box_checked = 2130837687;
        public final static int icon_check_box_normal = 2130837688;
        public final static int icon_delete_circle = 2130837697;
        public final static int icon_delete_thick = 2130837698;
        public final static int icon_edit_disable = 2130837706;
        public final static int icon_edit_normal = 2130837707;
        public final static int icon_edit_selector = 2130837708;
        public final static int icon_et_clear = 2130837709;
        public final static int icon_filter = 2130837716;
        public final static int icon_filter_bottom = 2130837717;
        public final static int icon_left_arrow_solid = 2130837719;
        public final static int icon_menu_normal = 2130837737;
        public final static int icon_release = 2130837757;
        public final static int icon_right_arrow = 2130837759;
        public final static int icon_right_arrow_solid = 2130837761;
        public final static int icon_search = 2130837765;
        public final static int icon_send = 2130837766;
        public final static int icon_soft_keyboard = 2130837769;
        public final static int icon_soft_keyboard_normal = 2130837770;
        public final static int icon_soft_keyboard_pressed = 2130837771;

        public final static int indicator_arrow = 2130837786;
        public final static int indicator_bg_bottom = 2130837787;
        public final static int indicator_bg_top = 2130837788;

        public final static int item_homework_audio_dot = 2130837795;
        public final static int item_homework_audio_to_left = 2130837796;
        public final static int item_homework_audio_to_right = 2130837797;
        public final static int item_homework_bg = 2130837798;

        public final static int item_round_rect_white_bordered_selector = 2130837803;
        public final static int item_round_rect_white_selector = 2130837804;
        public final static int item_transparent_selector = 2130837805;
        public final static int item_white_selector = 2130837807;

        public final static int loading_bg = 2130837815;
        public final static int loading_icon = 2130837816;
        public final static int loading_inner = 2130837817;
        public final static int loading_outer = 2130837818;

        public final static int mail_unread_dot = 2130837829;

        /**
         * Listed by name among the n and p entries, but at 2130838194 this is the maximum of the
         * drawable band, one above wheel_view_bg (2130838193).
         */
        public final static int notification_template_icon_bg = 2130838194;

        public final static int picture_setting_album_checkbox = 2130837836;

        public final static int progress_icon = 2130837860;

        /**
         * The rc_ drawables fill 2130837870 to 2130838013, one hundred forty-four members that
         * rise by one per line in the order listed.
         */
        public final static int rc_add_people = 2130837870;
        public final static int rc_an_voice_receive = 2130837871;
        public final static int rc_an_voice_sent = 2130837872;
        public final static int rc_bar_back = 2130837873;
        public final static int rc_bar_logo = 2130837874;
        public final static int rc_bar_more = 2130837875;
        public final static int rc_bg_albums_spinner = 2130837876;
        public final static int rc_bg_editinput = 2130837877;
        public final static int rc_bg_item = 2130837878;
        public final static int rc_bg_menu = 2130837879;
        public final static int rc_bg_text_hover = 2130837880;
        public final static int rc_bg_text_normal = 2130837881;
        public final static int rc_bg_voice_popup = 2130837882;
        public final static int rc_btn_answer_selector = 2130837883;
        public final static int rc_btn_finish_selector = 2130837884;
        public final static int rc_btn_hands_free_selector = 2130837885;
        public final static int rc_btn_input = 2130837886;
        public final static int rc_btn_over_selector = 2130837887;
        public final static int rc_btn_pub_service_enter_hover = 2130837888;
        public final static int rc_btn_pub_service_enter_normal = 2130837889;
        public final static int rc_btn_pub_service_follow_hover = 2130837890;
        public final static int rc_btn_pub_service_follow_normal = 2130837891;
        public final static int rc_btn_public_service_enter_selector = 2130837892;
        public final static int rc_btn_public_service_unfollow_selector = 2130837893;
        public final static int rc_btn_refuse_selector = 2130837894;
        public final static int rc_btn_send = 2130837895;
        public final static int rc_btn_send_hover = 2130837896;
        public final static int rc_btn_send_normal = 2130837897;
        public final static int rc_btn_sound_off_selector = 2130837898;
        public final static int rc_btn_voice = 2130837899;
        public final static int rc_btn_voice_hover = 2130837900;
        public final static int rc_btn_voice_normal = 2130837901;
        /**
         * rc_call_answer, rc_call_over and rc_call_refuse each have a _down partner one value
         * higher, for example rc_call_answer 2130837902 and rc_call_answer_down 2130837903. This
         * pairing comes from the current literals and is not computed.
         */
        public final static int rc_call_answer = 2130837902;
        public final static int rc_call_answer_down = 2130837903;
        public final static int rc_call_over = 2130837904;
        public final static int rc_call_over_down = 2130837905;
        public final static int rc_call_refuse = 2130837906;
        public final static int rc_call_refuse_down = 2130837907;
        public final static int rc_checkbox_normal = 2130837908;
        public final static int rc_checkbox_pressed = 2130837909;
        public final static int rc_conversation_list_msg_send_failure = 2130837910;
        public final static int rc_conversation_list_msg_sending = 2130837911;
        public final static int rc_conversation_newmsg = 2130837912;
        public final static int rc_default_discussion_portrait = 2130837913;
        public final static int rc_default_group_portrait = 2130837914;
        public final static int rc_default_portrait = 2130837915;
        public final static int rc_ed_pub_service_search_hover = 2130837916;
        public final static int rc_ed_pub_service_search_normal = 2130837917;
        public final static int rc_ed_public_service_search_selector = 2130837918;
        public final static int rc_group_default_portrait = 2130837919;
        public final static int rc_hands_free = 2130837920;
        public final static int rc_hands_free_disable = 2130837921;
        public final static int rc_hands_free_down = 2130837922;
        public final static int rc_ic_albums_checked = 2130837923;
        public final static int rc_ic_albums_normal = 2130837924;
        public final static int rc_ic_bubble_left = 2130837925;
        public final static int rc_ic_bubble_no_left = 2130837926;
        public final static int rc_ic_bubble_no_right = 2130837927;
        public final static int rc_ic_bubble_right = 2130837928;
        public final static int rc_ic_bubble_white = 2130837929;
        public final static int rc_ic_camera = 2130837930;
        public final static int rc_ic_def_coversation_portrait = 2130837931;
        public final static int rc_ic_def_msg_portrait = 2130837932;
        public final static int rc_ic_def_rich_content = 2130837933;
        public final static int rc_ic_delete = 2130837934;
        public final static int rc_ic_emoji_block = 2130837935;
        public final static int rc_ic_extend = 2130837936;
        public final static int rc_ic_extend_normal = 2130837937;
        public final static int rc_ic_extend_selected = 2130837938;
        public final static int rc_ic_keyboard = 2130837939;
        public final static int rc_ic_keyboard_normal = 2130837940;
        public final static int rc_ic_keyboard_selected = 2130837941;
        public final static int rc_ic_location = 2130837942;
        public final static int rc_ic_location_item_default = 2130837943;
        public final static int rc_ic_menu_keyboard = 2130837944;
        public final static int rc_ic_message_block = 2130837945;
        public final static int rc_ic_notice_loading = 2130837946;
        public final static int rc_ic_notice_point = 2130837947;
        public final static int rc_ic_notice_wraning = 2130837948;
        public final static int rc_ic_phone = 2130837949;
        public final static int rc_ic_picture = 2130837950;
        public final static int rc_ic_portrait_voip = 2130837951;
        public final static int rc_ic_setting_friends_add = 2130837952;
        public final static int rc_ic_setting_friends_delete = 2130837953;
        public final static int rc_ic_smiley = 2130837954;
        public final static int rc_ic_smiley_normal = 2130837955;
        public final static int rc_ic_smiley_selected = 2130837956;
        public final static int rc_ic_text = 2130837957;
        public final static int rc_ic_trangle = 2130837958;
        public final static int rc_ic_voice = 2130837959;
        public final static int rc_ic_voice_normal = 2130837960;
        public final static int rc_ic_voice_receive = 2130837961;
        /**
         * rc_ic_voice_receive_play1 to play3 are 2130837962 to 2130837964. With the current
         * literals, play1 + 2 equals play3.
         */
        public final static int rc_ic_voice_receive_play1 = 2130837962;
        public final static int rc_ic_voice_receive_play2 = 2130837963;
        public final static int rc_ic_voice_receive_play3 = 2130837964;
        public final static int rc_ic_voice_selected = 2130837965;
        public final static int rc_ic_voice_sent = 2130837966;
        public final static int rc_ic_voice_sent_play1 = 2130837967;
        public final static int rc_ic_voice_sent_play2 = 2130837968;
        public final static int rc_ic_voice_sent_play3 = 2130837969;
        /**
         * rc_ic_volume_1 through rc_ic_volume_8 are 2130837970 to 2130837977. So rc_ic_volume_1 +
         * (n − 1) gives the member ending in n, for n from 1 to 8, as long as the literals stay
         * consecutive.
         */
        public final static int rc_ic_volume_1 = 2130837970;
        public final static int rc_ic_volume_2 = 2130837971;
        public final static int rc_ic_volume_3 = 2130837972;
        public final static int rc_ic_volume_4 = 2130837973;
        public final static int rc_ic_volume_5 = 2130837974;
        public final static int rc_ic_volume_6 = 2130837975;
        public final static int rc_ic_volume_7 = 2130837976;
        public final static int rc_ic_volume_8 = 2130837977;
        public final static int rc_ic_volume_cancel = 2130837978;
        public final static int rc_ic_volume_wraning = 2130837979;
        public final static int rc_ic_warning = 2130837980;
        public final static int rc_img_camera = 2130837981;
        public final static int rc_item_list_selector = 2130837982;
        public final static int rc_item_top_list_selector = 2130837983;
        public final static int rc_mebmer_delete = 2130837984;
        public final static int rc_photo_checkbox = 2130837985;
        public final static int rc_precheckbox_normal = 2130837986;
        public final static int rc_precheckbox_pressed = 2130837987;
        public final static int rc_preview_checkbox = 2130837988;
        public final static int rc_public_service_menu_bg = 2130837989;
        public final static int rc_radio_button_off = 2130837990;
        public final static int rc_radio_button_on = 2130837991;
        /**
         * Values follow spelling rather than counting order. rc_receive_voice_one is 2130837992,
         * three 2130837993 and two 2130837994, and the rc_send_voice_ trio repeats the pattern at
         * 2130837995 to 2130837997. Adding one to the _one member reaches _three, not _two.
         */
        public final static int rc_receive_voice_one = 2130837992;
        public final static int rc_receive_voice_three = 2130837993;
        public final static int rc_receive_voice_two = 2130837994;
        public final static int rc_send_voice_one = 2130837995;
        public final static int rc_send_voice_three = 2130837996;
        public final static int rc_send_voice_two = 2130837997;
        public final static int rc_sound_off = 2130837998;
        public final static int rc_sound_off_disable = 2130837999;
        public final static int rc_sound_off_down = 2130838000;
        public final static int rc_switch_btn = 2130838001;
        public final static int rc_unread_count_bg = 2130838002;
        public final static int rc_unread_message_count = 2130838003;
        public final static int rc_unread_remind_without_count = 2130838004;
        public final static int rc_voice_icon_left = 2130838005;
        public final static int rc_voice_icon_right = 2130838006;
        public final static int rc_voice_unread = 2130838007;
        public final static int rc_voide_message_unread = 2130838008;
        /**
         * rc_volume_four (2130838009) is the lowest of these five and rc_volume_zero (2130838013)
         * the highest. The order is four, one, three, two, zero, so no count can be added to a
         * base member to reach the wanted one.
         */
        public final static int rc_volume_four = 2130838009;
        public final static int rc_volume_one = 2130838010;
        public final static int rc_volume_three = 2130838011;
        public final static int rc_volume_two = 2130838012;
        public final static int rc_volume_zero = 2130838013;

        /**
         * remind_blue_dot, remind_green_dot and remind_red_dot run 2130838017 to 2130838019, and
         * round_rect_bordered_white_bg_shape follows at 2130838020.
         */
        public final static int remind_blue_dot = 2130838017;
        public final static int remind_green_dot = 2130838018;
        public final static int remind_red_dot = 2130838019;
        public final static int round_rect_bordered_white_bg_shape = 2130838020;

        public final static int transparent_divider_10 = 2130838047;

        /**
         * tt_sound_volume_01 through tt_sound_volume_07 are 2130838048 to 2130838054, so with the
         * current literals tt_sound_volume_01 + 6 equals tt_sound_volume_07. The three _bk members
         * follow at 2130838055 to 2130838057.
         */
        public final static int tt_sound_volume_01 = 2130838048;
        public final static int tt_sound_volume_02 = 2130838049;
        public final static int tt_sound_volume_03 = 2130838050;
        public final static int tt_sound_volume_04 = 2130838051;
        public final static int tt_sound_volume_05 = 2130838052;
        public final static int tt_sound_volume_06 = 2130838053;
        public final static int tt_sound_volume_07 = 2130838054;
        public final static int tt_sound_volume_cancel_bk = 2130838055;
        public final static int tt_sound_volume_default_bk = 2130838056;
        public final static int tt_sound_volume_short_tip_bk = 2130838057;
        /**
         * From u1f004 (2130838058) to u2b50 (2130838187), the 130 members rise by one per line. A
         * member's value is therefore 2130838058 plus its zero-based position in this list. The
         * names must be used exactly as written.
         */
        public final static int u1f004 = 2130838058;
        public final static int u1f30f = 2130838059;
        public final static int u1f319 = 2130838060;
        public final static int u1f332 = 2130838061;
        public final static int u1f339 = 2130838062;
        public final static int u1f33b = 2130838063;
        public final static int u1f349 = 2130838064;
        public final static int u1f356 = 2130838065;
        public final static int u1f35a = 2130838066;
        public final static int u1f366 = 2130838067;
        public final static int u1f36b = 2130838068;
        public final static int u1f377 = 2130838069;
        public final static int u1f37b = 2130838070;
        public final static int u1f381 = 2130838071;
        public final static int u1f382 = 2130838072;
        public final static int u1f384 = 2130838073;
        public final static int u1f389 = 2130838074;
        public final static int u1f393 = 2130838075;
        public final static int u1f3a4 = 2130838076;
        public final static int u1f3b2 = 2130838077;
        public final static int u1f3b5 = 2130838078;
        public final static int u1f3c0 = 2130838079;
        public final static int u1f3c2 = 2130838080;
        public final static int u1f3e1 = 2130838081;
        public final static int u1f434 = 2130838082;
        public final static int u1f436 = 2130838083;
        public final static int u1f437 = 2130838084;
        public final static int u1f44a = 2130838085;
        public final static int u1f44c = 2130838086;
        public final static int u1f44d = 2130838087;
        public final static int u1f44e = 2130838088;
        public final static int u1f44f = 2130838089;
        public final static int u1f451 = 2130838090;
        public final static int u1f46a = 2130838091;
        public final static int u1f46b = 2130838092;
        public final static int u1f47b = 2130838093;
        public final static int u1f47c = 2130838094;
        public final static int u1f47d = 2130838095;
        public final static int u1f47f = 2130838096;
        public final static int u1f484 = 2130838097;
        public final static int u1f48a = 2130838098;
        public final static int u1f48b = 2130838099;
        public final static int u1f48d = 2130838100;
        public final static int u1f494 = 2130838101;
        public final static int u1f4a1 = 2130838102;
        public final static int u1f4a2 = 2130838103;
        public final static int u1f4a3 = 2130838104;
        public final static int u1f4a4 = 2130838105;
        public final static int u1f4a9 = 2130838106;
        public final static int u1f4aa = 2130838107;
        public final static int u1f4b0 = 2130838108;
        public final static int u1f4da = 2130838109;
        public final static int u1f4de = 2130838110;
        public final static int u1f4e2 = 2130838111;
        public final static int u1f525 = 2130838112;
        public final static int u1f52b = 2130838113;
        public final static int u1f556 = 2130838114;
        public final static int u1f600 = 2130838115;
        public final static int u1f601 = 2130838116;
        public final static int u1f602 = 2130838117;
        public final static int u1f603 = 2130838118;
        public final static int u1f605 = 2130838119;
        public final static int u1f606 = 2130838120;
        public final static int u1f607 = 2130838121;
        public final static int u1f608 = 2130838122;
        public final static int u1f609 = 2130838123;
        public final static int u1f60a = 2130838124;
        public final static int u1f60b = 2130838125;
        public final static int u1f60c = 2130838126;
        public final static int u1f60d = 2130838127;
        public final static int u1f60e = 2130838128;
        public final static int u1f60f = 2130838129;
        public final static int u1f611 = 2130838130;
        public final static int u1f612 = 2130838131;
        public final static int u1f613 = 2130838132;
        public final static int u1f614 = 2130838133;
        public final static int u1f615 = 2130838134;
        public final static int u1f616 = 2130838135;
        public final static int u1f618 = 2130838136;
        public final static int u1f61a = 2130838137;
        public final static int u1f61c = 2130838138;
        public final static int u1f61d = 2130838139;
        public final static int u1f61e = 2130838140;
        public final static int u1f61f = 2130838141;
        public final static int u1f621 = 2130838142;
        public final static int u1f622 = 2130838143;
        public final static int u1f623 = 2130838144;
        public final static int u1f624 = 2130838145;
        public final static int u1f628 = 2130838146;
        public final static int u1f629 = 2130838147;
        public final static int u1f62a = 2130838148;
        public final static int u1f62b = 2130838149;
        public final static int u1f62c = 2130838150;
        public final static int u1f62d = 2130838151;
        public final static int u1f62e = 2130838152;
        public final static int u1f62f = 2130838153;
        public final static int u1f630 = 2130838154;
        public final static int u1f631 = 2130838155;
        public final static int u1f632 = 2130838156;
        public final static int u1f633 = 2130838157;
        public final static int u1f634 = 2130838158;
        public final static int u1f635 = 2130838159;
        public final static int u1f636 = 2130838160;
        public final static int u1f637 = 2130838161;
        public final static int u1f648 = 2130838162;
        public final static int u1f649 = 2130838163;
        public final static int u1f64a = 2130838164;
        public final static int u1f64f = 2130838165;
        public final static int u1f680 = 2130838166;
        public final static int u1f6ab = 2130838167;
        public final static int u1f6b2 = 2130838168;
        public final static int u1f6bf = 2130838169;
        public final static int u23f0 = 2130838170;
        public final static int u23f3 = 2130838171;
        public final static int u2600 = 2130838172;
        public final static int u2601 = 2130838173;
        public final static int u2614 = 2130838174;
        public final static int u2615 = 2130838175;
        public final static int u261d = 2130838176;
        public final static int u263a = 2130838177;
        public final static int u26a1 = 2130838178;
        public final static int u26bd = 2130838179;
        public final static int u26c4 = 2130838180;
        public final static int u26c5 = 2130838181;
        public final static int u270a = 2130838182;
        public final static int u270b = 2130838183;
        public final static int u270c = 2130838184;
        public final static int u270f = 2130838185;
        public final static int u2744 = 2130838186;
        public final static int u2b50 = 2130838187;

        /**
         * Shares its name with ViewIds.up (2131558474) only, so the holder class must be named.
         */
        public final static int up = 2130838189;

        public final static int wait_dialog_bg = 2130838191;

        public final static int wheel_view_bg = 2130838193;
    }

    /**
     * Dimension values span 2131165184 to 2131165303. Some are listed outside the order of the
     * rest, so the value of a neighbour in the listing says nothing about a member's own value.
     */
    public final static class DimenIds {
        /**
         * Listed first, but 2131165259 lies between default_title_button_width (2131165258) and
         * default_title_text_size (2131165260) further down.
         */
        public final static int default_title_height = 2131165259;

        /**
         * The abc_ dimensions are listed by name but numbered otherwise.
         * abc_alert_dialog_button_bar_height is the lowest at 2131165184, and the two toolbar text
         * sizes are 2131165188 and 2131165189. From abc_action_bar_stacked_max_height (2131165203)
         * to abc_text_size_title_material (2131165248) the values rise one per line.
         */
        public final static int abc_action_bar_content_inset_material = 2131165196;
        public final static int abc_action_bar_default_height_material = 2131165185;
        public final static int abc_action_bar_default_padding_material = 2131165186;
        public final static int abc_action_bar_icon_vertical_padding_material = 2131165201;
        public final static int abc_action_bar_navigation_padding_start_material = 2131165197;
        public final static int abc_action_bar_overflow_padding_end_material = 2131165198;
        public final static int abc_action_bar_overflow_padding_start_material = 2131165202;
        public final static int abc_action_bar_progress_bar_size = 2131165187;
        public final static int abc_action_bar_stacked_max_height = 2131165203;
        public final static int abc_action_bar_stacked_tab_max_width = 2131165204;
        public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165205;
        public final static int abc_action_bar_subtitle_top_margin_material = 2131165206;
        public final static int abc_action_button_min_height_material = 2131165207;
        public final static int abc_action_button_min_width_material = 2131165208;
        public final static int abc_action_button_min_width_overflow_material = 2131165209;
        public final static int abc_alert_dialog_button_bar_height = 2131165184;
        public final static int abc_button_inset_horizontal_material = 2131165210;
        public final static int abc_button_inset_vertical_material = 2131165211;
        public final static int abc_button_padding_horizontal_material = 2131165212;
        public final static int abc_button_padding_vertical_material = 2131165213;
        public final static int abc_config_prefDialogWidth = 2131165190;
        public final static int abc_control_corner_material = 2131165214;
        public final static int abc_control_inset_material = 2131165215;
        public final static int abc_control_padding_material = 2131165216;
        public final static int abc_dialog_list_padding_vertical_material = 2131165217;
        public final static int abc_dialog_min_width_major = 2131165218;
        public final static int abc_dialog_min_width_minor = 2131165219;
        public final static int abc_dialog_padding_material = 2131165220;
        public final static int abc_dialog_padding_top_material = 2131165221;
        public final static int abc_disabled_alpha_material_dark = 2131165222;
        public final static int abc_disabled_alpha_material_light = 2131165223;
        public final static int abc_dropdownitem_icon_width = 2131165224;
        public final static int abc_dropdownitem_text_padding_left = 2131165225;
        public final static int abc_dropdownitem_text_padding_right = 2131165226;
        public final static int abc_edit_text_inset_bottom_material = 2131165227;
        public final static int abc_edit_text_inset_horizontal_material = 2131165228;
        public final static int abc_edit_text_inset_top_material = 2131165229;
        public final static int abc_floating_window_z = 2131165230;
        public final static int abc_list_item_padding_horizontal_material = 2131165231;
        public final static int abc_panel_menu_list_width = 2131165232;
        public final static int abc_search_view_preferred_width = 2131165233;
        public final static int abc_search_view_text_min_width = 2131165191;
        public final static int abc_switch_padding = 2131165199;
        public final static int abc_text_size_body_1_material = 2131165234;
        public final static int abc_text_size_body_2_material = 2131165235;
        public final static int abc_text_size_button_material = 2131165236;
        public final static int abc_text_size_caption_material = 2131165237;
        public final static int abc_text_size_display_1_material = 2131165238;
        public final static int abc_text_size_display_2_material = 2131165239;
        public final static int abc_text_size_display_3_material = 2131165240;
        public final static int abc_text_size_display_4_material = 2131165241;
        public final static int abc_text_size_headline_material = 2131165242;
        public final static int abc_text_size_large_material = 2131165243;
        public final static int abc_text_size_medium_material = 2131165244;
        public final static int abc_text_size_menu_material = 2131165245;
        public final static int abc_text_size_small_material = 2131165246;
        public final static int abc_text_size_subhead_material = 2131165247;
        public final static int abc_text_size_subtitle_material_toolbar = 2131165188;
        public final static int abc_text_size_title_material = 2131165248;
        public final static int abc_text_size_title_material_toolbar = 2131165189;
        /**
         * activity_horizontal_margin (2131165200) lies inside the abc_ values, while
         * activity_vertical_margin (2131165250) is fifty higher, so the two margins are not
         * adjacent.
         */
        public final static int activity_horizontal_margin = 2131165200;
        public final static int activity_vertical_margin = 2131165250;
        public final static int default_circle_indicator_radius = 2131165254;
        public final static int default_circle_indicator_stroke_width = 2131165255;
        public final static int default_list_view_divider_height = 2131165256;
        public final static int default_title_button_text_size = 2131165257;
        public final static int default_title_button_width = 2131165258;
        public final static int default_title_text_size = 2131165260;
        /**
         * dialog_fixed_height_major, dialog_fixed_height_minor, dialog_fixed_width_major and
         * dialog_fixed_width_minor occupy 2131165192 to 2131165195 in the order listed.
         */
        public final static int dialog_fixed_height_major = 2131165192;
        public final static int dialog_fixed_height_minor = 2131165193;
        public final static int dialog_fixed_width_major = 2131165194;
        public final static int dialog_fixed_width_minor = 2131165195;
        public final static int disabled_alpha_material_dark = 2131165261;
        public final static int disabled_alpha_material_light = 2131165262;
        public final static int header_footer_left_right_padding = 2131165286;
        public final static int header_footer_top_bottom_padding = 2131165287;
        public final static int indicator_corner_radius = 2131165289;
        public final static int indicator_internal_padding = 2131165290;
        public final static int indicator_right_padding = 2131165291;
        public final static int notification_large_icon_height = 2131165296;
        public final static int notification_large_icon_width = 2131165297;
        public final static int notification_subtext_size = 2131165298;

        /**
         * The three rc_ dimensions, 2131165301 to 2131165303, are the highest values in this
         * class.
         */
        public final static int rc_conversation_item_data_size = 2131165301;
        public final static int rc_conversation_item_name_size = 2131165302;
        public final static int rc_message_send_status_image_size = 2131165303;
    }

    /**
     * Colour values fall into two separate stretches. Most lie between 2131492866 and 2131492998,
     * and a smaller set lies between 2131493000 and 2131493019. Name order mixes the two, so the
     * listing gives no guide to the value.
     */
    public final static class ColorIds {

        /**
         * abc_input_method_navigation_guard (2131492866) is the lowest colour value. It is
         * followed by abc_search_url_text_normal, abc_search_url_text_pressed and
         * abc_search_url_text_selected (2131492867 to 2131492869).
         */
        public final static int abc_input_method_navigation_guard = 2131492866;
        public final static int abc_search_url_text_normal = 2131492867;
        public final static int abc_search_url_text_pressed = 2131492868;
        public final static int abc_search_url_text_selected = 2131492869;
        /**
         * abc_search_url_text is 2131493006, in the upper stretch, 139 above
         * abc_search_url_text_normal, whose name it prefixes. No offset relates the base to its
         * variants.
         */
        public final static int abc_search_url_text = 2131493006;
        /**
         * abc_background_cache_hint_ through abc_secondary_text_ here fill 2131493000 to
         * 2131493008 in the upper stretch, with abc_search_url_text (2131493006) among them.
         */
        public final static int abc_background_cache_hint_selector_material_dark = 2131493000;
        public final static int abc_background_cache_hint_selector_material_light = 2131493001;
        public final static int abc_primary_text_disable_only_material_dark = 2131493002;
        public final static int abc_primary_text_disable_only_material_light = 2131493003;
        public final static int abc_primary_text_material_dark = 2131493004;
        public final static int abc_primary_text_material_light = 2131493005;
        public final static int abc_secondary_text_material_dark = 2131493007;
        public final static int abc_secondary_text_material_light = 2131493008;
        public final static int accent_material_dark = 2131492870;
        public final static int accent_material_light = 2131492871;
        public final static int background_floating_material_dark = 2131492873;
        public final static int background_floating_material_light = 2131492874;
        public final static int background_material_dark = 2131492875;
        public final static int background_material_light = 2131492876;
        public final static int bright_foreground_disabled_material_dark = 2131492880;
        public final static int bright_foreground_disabled_material_light = 2131492881;
        public final static int bright_foreground_inverse_material_dark = 2131492882;
        public final static int bright_foreground_inverse_material_light = 2131492883;
        public final static int bright_foreground_material_dark = 2131492884;
        public final static int bright_foreground_material_light = 2131492885;
        public final static int button_material_dark = 2131492886;
        public final static int button_material_light = 2131492887;

        public final static int card_item_text_color = 2131493009;

        public final static int colorAccent = 2131492888;
        public final static int colorPrimary = 2131492890;
        public final static int colorPrimaryDark = 2131492891;
        /**
         * dark_text_color_selector (2131493010) is in the upper stretch, while text_dark_color
         * (2131492990) is in the lower one. The wording is similar but the values are unrelated.
         */
        public final static int dark_text_color_selector = 2131493010;
        /**
         * The default_ colours (2131492908 to 2131492915), the dim_ colours (2131492916 to
         * 2131492919) and the dynamic_ colours (2131492920 to 2131492924) form one unbroken run of
         * seventeen.
         */
        public final static int default_circle_indicator_fill_color = 2131492908;
        public final static int default_circle_indicator_page_color = 2131492909;
        public final static int default_circle_indicator_stroke_color = 2131492910;
        public final static int default_content_bg = 2131492911;
        public final static int default_divider_color = 2131492912;
        public final static int default_title_bg_color = 2131492913;
        public final static int default_title_button_text_color = 2131492914;
        public final static int default_title_text_color = 2131492915;
        public final static int dim_foreground_disabled_material_dark = 2131492916;
        public final static int dim_foreground_disabled_material_light = 2131492917;
        public final static int dim_foreground_material_dark = 2131492918;
        public final static int dim_foreground_material_light = 2131492919;
        public final static int dynamic_tab_indicator_color = 2131492920;
        public final static int dynamic_tab_text_color_normal = 2131492921;
        /**
         * dynamic_tab_text_color_normal is 2131492921 and normal1 2131492922; selected is
         * 2131492923 and selected1 2131492924. Each 1 suffix is one above its base only because of
         * the current literals.
         */
        public final static int dynamic_tab_text_color_normal1 = 2131492922;
        public final static int dynamic_tab_text_color_selected = 2131492923;
        public final static int dynamic_tab_text_color_selected1 = 2131492924;

        public final static int filter_text_color = 2131493012;
        public final static int grid_bg = 2131492929;
        public final static int grid_border = 2131492930;
        public final static int highlighted_text_material_dark = 2131492931;
        public final static int highlighted_text_material_light = 2131492932;
        public final static int hint_foreground_material_dark = 2131492933;
        public final static int hint_foreground_material_light = 2131492934;
        public final static int link_text_material_dark = 2131492938;
        public final static int link_text_material_light = 2131492939;
        public final static int material_blue_grey_800 = 2131492940;
        public final static int material_blue_grey_900 = 2131492941;
        public final static int material_blue_grey_950 = 2131492942;
        public final static int material_deep_teal_200 = 2131492943;
        public final static int material_deep_teal_500 = 2131492944;
        public final static int possible_result_points = 2131492946;
        public final static int primary_dark_material_dark = 2131492948;
        public final static int primary_dark_material_light = 2131492949;
        public final static int primary_material_dark = 2131492951;
        public final static int primary_material_light = 2131492952;
        public final static int primary_text_default_material_dark = 2131492954;
        public final static int primary_text_default_material_light = 2131492955;
        public final static int primary_text_disabled_material_dark = 2131492956;
        public final static int primary_text_disabled_material_light = 2131492957;

        /**
         * The rc_ colours fill 2131492959 to 2131492974, sixteen members in the order listed.
         */
        public final static int rc_conversation_top_bg = 2131492959;
        public final static int rc_draft_color = 2131492960;
        public final static int rc_input_bg = 2131492961;
        public final static int rc_message_user_name = 2131492962;
        public final static int rc_normal_bg = 2131492963;
        public final static int rc_notice_normal = 2131492964;
        public final static int rc_notice_text = 2131492965;
        public final static int rc_notice_warning = 2131492966;
        public final static int rc_notification_bg = 2131492967;
        public final static int rc_plugins_bg = 2131492968;
        public final static int rc_text_color_primary = 2131492969;
        public final static int rc_text_color_primary_inverse = 2131492970;
        public final static int rc_text_color_secondary = 2131492971;
        public final static int rc_text_color_tertiary = 2131492972;
        public final static int rc_text_voice = 2131492973;
        public final static int rc_voice_color = 2131492974;
        public final static int result_view = 2131492976;
        public final static int ripple_material_dark = 2131492977;
        public final static int ripple_material_light = 2131492978;
        public final static int secondary_text_default_material_dark = 2131492979;
        public final static int secondary_text_default_material_light = 2131492980;
        public final static int secondary_text_disabled_material_dark = 2131492981;
        public final static int secondary_text_disabled_material_light = 2131492982;
        /**
         * switch_thumb_disabled_material_ (2131492984, 2131492985) and
         * switch_thumb_normal_material_ (2131492986, 2131492987) are in the lower stretch.
         * switch_thumb_material_dark and switch_thumb_material_light (2131493014, 2131493015) are
         * in the upper one.
         */
        public final static int switch_thumb_disabled_material_dark = 2131492984;
        public final static int switch_thumb_disabled_material_light = 2131492985;
        public final static int switch_thumb_material_dark = 2131493014;
        public final static int switch_thumb_material_light = 2131493015;

        public final static int switch_thumb_normal_material_dark = 2131492986;
        public final static int switch_thumb_normal_material_light = 2131492987;

        /**
         * At 2131492998 this is the top of the lower stretch. The upper stretch begins at
         * 2131493000 with abc_background_cache_hint_selector_material_dark.
         */
        public final static int viewfinder_mask = 2131492998;

        public final static int white_text_color = 2131493019;

        /**
         * These six are listed outside any order. primary_blue_color (2131492947),
         * primary_green_color (2131492950) and primary_red_color (2131492953) fall among the
         * primary_ material colours. text_dark_color (2131492990) is below text_light_color
         * (2131492991) and text_middle_color (2131492992), the reverse of the listing.
         */
        public final static int primary_blue_color = 2131492947;
        public final static int primary_green_color = 2131492950;
        public final static int text_light_color = 2131492991;
        public final static int text_middle_color = 2131492992;
        public final static int text_dark_color = 2131492990;
        public final static int primary_red_color = 2131492953;
    }

    /**
     * Style values span 2131230720 to 2131231050. The first eight members are listed before the
     * name-sorted rest, and calendarPopAnimation comes last because lower-case names sort after
     * capitals.
     */
    public final static class StyleIds {

        public final static int emptyTextStyle = 2131231039;
        public final static int hDividerStyle = 2131231040;
        public final static int loadingDialogStyle = 2131231042;
        /**
         * custom_checkbox (2131231037) is the lowest of the eight listed at the top, one above
         * calendarPopAnimation (2131231036). titleTextStyle (2131231050) is the largest style
         * value.
         */
        public final static int custom_checkbox = 2131231037;

        public final static int titleButtonTextStyle = 2131231048;
        public final static int titleParentStyle = 2131231049;
        public final static int titleTextStyle = 2131231050;
        public final static int preview_checkbox = 2131231045;

        public final static int AlertDialog_AppCompat = 2131230835;
        public final static int AlertDialog_AppCompat_Light = 2131230836;
        public final static int Animation_AppCompat_Dialog = 2131230837;
        public final static int Animation_AppCompat_DropDownUp = 2131230838;
        public final static int AppTheme = 2131230839;
        public final static int Base_AlertDialog_AppCompat = 2131230840;
        public final static int Base_AlertDialog_AppCompat_Light = 2131230841;
        public final static int Base_Animation_AppCompat_Dialog = 2131230842;
        public final static int Base_Animation_AppCompat_DropDownUp = 2131230843;
        public final static int Base_DialogWindowTitle_AppCompat = 2131230844;
        public final static int Base_DialogWindowTitleBackground_AppCompat = 2131230845;
        /**
         * Most Base_TextAppearance_ members take 2131230766 to 2131230797. However,
         * Base_TextAppearance_AppCompat_Inverse and its Large_, Medium_, Small_, Subhead_ and
         * Title_Inverse siblings take 2131230723 to 2131230728, and
         * Base_TextAppearance_AppCompat_Button takes 2131230744. A suffix does not keep a style
         * near its base.
         */
        public final static int Base_TextAppearance_AppCompat = 2131230766;
        public final static int Base_TextAppearance_AppCompat_Body1 = 2131230767;
        public final static int Base_TextAppearance_AppCompat_Body2 = 2131230768;
        public final static int Base_TextAppearance_AppCompat_Button = 2131230744;
        public final static int Base_TextAppearance_AppCompat_Caption = 2131230769;
        public final static int Base_TextAppearance_AppCompat_Display1 = 2131230770;
        public final static int Base_TextAppearance_AppCompat_Display2 = 2131230771;
        public final static int Base_TextAppearance_AppCompat_Display3 = 2131230772;
        public final static int Base_TextAppearance_AppCompat_Display4 = 2131230773;
        public final static int Base_TextAppearance_AppCompat_Headline = 2131230774;
        public final static int Base_TextAppearance_AppCompat_Inverse = 2131230723;
        public final static int Base_TextAppearance_AppCompat_Large = 2131230775;
        public final static int Base_TextAppearance_AppCompat_Large_Inverse = 2131230724;
        public final static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230776;
        public final static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230777;
        public final static int Base_TextAppearance_AppCompat_Medium = 2131230778;
        public final static int Base_TextAppearance_AppCompat_Medium_Inverse = 2131230725;
        public final static int Base_TextAppearance_AppCompat_Menu = 2131230779;
        public final static int Base_TextAppearance_AppCompat_SearchResult = 2131230846;
        public final static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131230780;
        public final static int Base_TextAppearance_AppCompat_SearchResult_Title = 2131230781;
        public final static int Base_TextAppearance_AppCompat_Small = 2131230782;
        public final static int Base_TextAppearance_AppCompat_Small_Inverse = 2131230726;
        public final static int Base_TextAppearance_AppCompat_Subhead = 2131230783;
        public final static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131230727;
        public final static int Base_TextAppearance_AppCompat_Title = 2131230784;
        public final static int Base_TextAppearance_AppCompat_Title_Inverse = 2131230728;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230785;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230786;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230787;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230788;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230789;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230790;
        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230791;
        public final static int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131230847;
        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230792;
        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230793;
        public final static int Base_TextAppearance_AppCompat_Widget_Switch = 2131230794;
        public final static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230795;
        public final static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230848;
        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230796;
        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230797;
        /**
         * The five Base_ThemeOverlay_ members fill 2131230857 to 2131230861, one apart.
         */
        public final static int Base_ThemeOverlay_AppCompat = 2131230857;
        public final static int Base_ThemeOverlay_AppCompat_ActionBar = 2131230858;
        public final static int Base_ThemeOverlay_AppCompat_Dark = 2131230859;
        public final static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131230860;
        public final static int Base_ThemeOverlay_AppCompat_Light = 2131230861;
        public final static int Base_Theme_AppCompat = 2131230798;
        public final static int Base_Theme_AppCompat_CompactMenu = 2131230849;
        public final static int Base_Theme_AppCompat_Dialog = 2131230729;
        /**
         * Base_Theme_AppCompat_DialogWhenLarge (2131230721) and its Light_ counterpart below
         * (2131230722) sit one and two above the lowest style value, far from the other
         * Base_Theme_ members.
         */
        public final static int Base_Theme_AppCompat_DialogWhenLarge = 2131230721;
        public final static int Base_Theme_AppCompat_Dialog_Alert = 2131230850;
        public final static int Base_Theme_AppCompat_Dialog_FixedSize = 2131230851;
        public final static int Base_Theme_AppCompat_Dialog_MinWidth = 2131230852;
        public final static int Base_Theme_AppCompat_Light = 2131230799;
        public final static int Base_Theme_AppCompat_Light_DarkActionBar = 2131230853;
        public final static int Base_Theme_AppCompat_Light_Dialog = 2131230730;
        public final static int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131230722;
        public final static int Base_Theme_AppCompat_Light_Dialog_Alert = 2131230854;
        public final static int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131230855;
        public final static int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131230856;
        public final static int Base_V11_Theme_AppCompat_Dialog = 2131230731;
        public final static int Base_V11_Theme_AppCompat_Light_Dialog = 2131230732;
        public final static int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131230740;
        public final static int Base_V12_Widget_AppCompat_EditText = 2131230741;
        public final static int Base_V21_Theme_AppCompat = 2131230800;
        public final static int Base_V21_Theme_AppCompat_Dialog = 2131230801;
        public final static int Base_V21_Theme_AppCompat_Light = 2131230802;
        public final static int Base_V21_Theme_AppCompat_Light_Dialog = 2131230803;
        public final static int Base_V7_Theme_AppCompat = 2131230862;
        public final static int Base_V7_Theme_AppCompat_Dialog = 2131230863;
        public final static int Base_V7_Theme_AppCompat_Light = 2131230864;
        public final static int Base_V7_Theme_AppCompat_Light_Dialog = 2131230865;
        public final static int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131230866;
        public final static int Base_V7_Widget_AppCompat_EditText = 2131230867;
        public final static int Base_Widget_AppCompat_ActionBar = 2131230868;
        public final static int Base_Widget_AppCompat_ActionBar_Solid = 2131230869;
        public final static int Base_Widget_AppCompat_ActionBar_TabBar = 2131230870;
        public final static int Base_Widget_AppCompat_ActionBar_TabText = 2131230804;
        public final static int Base_Widget_AppCompat_ActionBar_TabView = 2131230805;
        public final static int Base_Widget_AppCompat_ActionButton = 2131230806;
        public final static int Base_Widget_AppCompat_ActionButton_CloseMode = 2131230807;
        public final static int Base_Widget_AppCompat_ActionButton_Overflow = 2131230808;
        public final static int Base_Widget_AppCompat_ActionMode = 2131230871;
        public final static int Base_Widget_AppCompat_ActivityChooserView = 2131230872;
        public final static int Base_Widget_AppCompat_AutoCompleteTextView = 2131230742;
        public final static int Base_Widget_AppCompat_Button = 2131230809;
        public final static int Base_Widget_AppCompat_ButtonBar = 2131230813;
        public final static int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131230874;
        public final static int Base_Widget_AppCompat_Button_Borderless = 2131230810;
        public final static int Base_Widget_AppCompat_Button_Borderless_Colored = 2131230811;
        public final static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230873;
        public final static int Base_Widget_AppCompat_Button_Small = 2131230812;
        public final static int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131230814;
        public final static int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131230815;
        public final static int Base_Widget_AppCompat_CompoundButton_Switch = 2131230875;
        /**
         * At 2131230720 this is the lowest value in StyleIds, although it is listed in the middle.
         */
        public final static int Base_Widget_AppCompat_DrawerArrowToggle = 2131230720;
        public final static int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131230876;
        public final static int Base_Widget_AppCompat_DropDownItem_Spinner = 2131230816;
        public final static int Base_Widget_AppCompat_EditText = 2131230743;
        public final static int Base_Widget_AppCompat_Light_ActionBar = 2131230877;
        public final static int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131230878;
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131230879;
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131230817;
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131230818;
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131230819;
        public final static int Base_Widget_AppCompat_Light_PopupMenu = 2131230820;
        public final static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131230821;
        public final static int Base_Widget_AppCompat_ListPopupWindow = 2131230822;
        public final static int Base_Widget_AppCompat_ListView = 2131230823;
        public final static int Base_Widget_AppCompat_ListView_DropDown = 2131230824;
        public final static int Base_Widget_AppCompat_ListView_Menu = 2131230825;
        public final static int Base_Widget_AppCompat_PopupMenu = 2131230826;
        public final static int Base_Widget_AppCompat_PopupMenu_Overflow = 2131230827;
        public final static int Base_Widget_AppCompat_PopupWindow = 2131230880;
        public final static int Base_Widget_AppCompat_ProgressBar = 2131230733;
        public final static int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131230734;
        public final static int Base_Widget_AppCompat_RatingBar = 2131230828;
        public final static int Base_Widget_AppCompat_SearchView = 2131230881;
        public final static int Base_Widget_AppCompat_SearchView_ActionBar = 2131230882;
        public final static int Base_Widget_AppCompat_Spinner = 2131230735;
        public final static int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131230829;
        public final static int Base_Widget_AppCompat_Spinner_Underlined = 2131230830;
        public final static int Base_Widget_AppCompat_TextView_SpinnerItem = 2131230831;
        public final static int Base_Widget_AppCompat_Toolbar = 2131230883;
        public final static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131230832;
        /**
         * The seven CalendarCard members occupy 2131230884 to 2131230890 in name order.
         */
        public final static int CalendarCard = 2131230884;
        public final static int CalendarCard_Cell = 2131230885;
        public final static int CalendarCard_Day = 2131230886;
        public final static int CalendarCard_Days = 2131230887;
        public final static int CalendarCard_Grid = 2131230888;
        public final static int CalendarCard_Root = 2131230889;
        public final static int CalendarCard_Title = 2131230890;
        public final static int Platform_AppCompat = 2131230736;
        public final static int Platform_AppCompat_Light = 2131230737;
        public final static int Platform_ThemeOverlay_AppCompat_Dark = 2131230833;
        public final static int Platform_ThemeOverlay_AppCompat_Light = 2131230834;
        public final static int Platform_V11_AppCompat = 2131230738;
        public final static int Platform_V11_AppCompat_Light = 2131230739;
        public final static int Platform_V14_AppCompat = 2131230745;
        public final static int Platform_V14_AppCompat_Light = 2131230746;
        public final static int RCTheme = 2131230893;
        public final static int RCTheme_Message_RichContent_TextView = 2131230894;
        public final static int RCTheme_Message_TextView = 2131230895;
        public final static int RCTheme_Message_Username_TextView = 2131230896;
        public final static int RCTheme_Notification = 2131230897;
        public final static int RCTheme_TextView = 2131230898;
        public final static int RCTheme_TextView_Large = 2131230899;
        public final static int RCTheme_TextView_Large_Inverse = 2131230900;
        public final static int RCTheme_TextView_Medium = 2131230901;
        public final static int RCTheme_TextView_New = 2131230902;
        public final static int RCTheme_TextView_Small = 2131230903;
        /**
         * RcDialog (2131230904) differs from the RCTheme members in letter case, and the exact
         * case is required. Its value is one past RCTheme_TextView_Small (2131230903), and
         * SoundVolumeStyle (2131230905) follows it.
         */
        public final static int RcDialog = 2131230904;
        /**
         * The fourteen RtlOverlay_ members fill 2131230752 to 2131230765. The next value,
         * 2131230766, is Base_TextAppearance_AppCompat.
         */
        public final static int RtlOverlay_DialogWindowTitle_AppCompat = 2131230752;
        public final static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131230753;
        public final static int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131230754;
        public final static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131230755;
        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131230756;
        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131230757;
        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131230758;
        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131230759;
        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131230760;
        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131230761;
        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131230762;
        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131230763;
        public final static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131230764;
        public final static int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131230765;
        public final static int SoundVolumeStyle = 2131230905;
        /**
         * From here to TextAppearance_AppCompat_Widget_TextView_SpinnerItem (2131230947), values
         * rise by one per line. The TextAppearance_StatusBar_ members below drop back to
         * 2131230747 to 2131230751.
         */
        public final static int TextAppearance_AppCompat = 2131230906;
        public final static int TextAppearance_AppCompat_Body1 = 2131230907;
        public final static int TextAppearance_AppCompat_Body2 = 2131230908;
        public final static int TextAppearance_AppCompat_Button = 2131230909;
        public final static int TextAppearance_AppCompat_Caption = 2131230910;
        public final static int TextAppearance_AppCompat_Display1 = 2131230911;
        public final static int TextAppearance_AppCompat_Display2 = 2131230912;
        public final static int TextAppearance_AppCompat_Display3 = 2131230913;
        public final static int TextAppearance_AppCompat_Display4 = 2131230914;
        public final static int TextAppearance_AppCompat_Headline = 2131230915;
        public final static int TextAppearance_AppCompat_Inverse = 2131230916;
        public final static int TextAppearance_AppCompat_Large = 2131230917;
        public final static int TextAppearance_AppCompat_Large_Inverse = 2131230918;
        public final static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131230919;
        public final static int TextAppearance_AppCompat_Light_SearchResult_Title = 2131230920;
        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230921;
        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230922;
        public final static int TextAppearance_AppCompat_Medium = 2131230923;
        public final static int TextAppearance_AppCompat_Medium_Inverse = 2131230924;
        public final static int TextAppearance_AppCompat_Menu = 2131230925;
        public final static int TextAppearance_AppCompat_SearchResult_Subtitle = 2131230926;
        public final static int TextAppearance_AppCompat_SearchResult_Title = 2131230927;
        public final static int TextAppearance_AppCompat_Small = 2131230928;
        public final static int TextAppearance_AppCompat_Small_Inverse = 2131230929;
        public final static int TextAppearance_AppCompat_Subhead = 2131230930;
        public final static int TextAppearance_AppCompat_Subhead_Inverse = 2131230931;
        public final static int TextAppearance_AppCompat_Title = 2131230932;
        public final static int TextAppearance_AppCompat_Title_Inverse = 2131230933;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230934;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230935;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230936;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230937;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230938;
        public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230939;
        public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131230940;
        public final static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230941;
        public final static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131230942;
        public final static int TextAppearance_AppCompat_Widget_DropDownItem = 2131230943;
        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230944;
        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230945;
        public final static int TextAppearance_AppCompat_Widget_Switch = 2131230946;
        public final static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230947;
        public final static int TextAppearance_StatusBar_EventContent = 2131230747;
        public final static int TextAppearance_StatusBar_EventContent_Info = 2131230748;
        public final static int TextAppearance_StatusBar_EventContent_Line2 = 2131230749;
        public final static int TextAppearance_StatusBar_EventContent_Time = 2131230750;
        public final static int TextAppearance_StatusBar_EventContent_Title = 2131230751;
        public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230948;
        public final static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230949;
        public final static int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230950;
        /**
         * Name order and value order disagree here. By name, Theme_AppCompat_DialogWhenLarge
         * precedes Theme_AppCompat_Dialog_Alert because W sorts before an underscore, but by value
         * it is 2131230956, after Theme_AppCompat_Dialog_MinWidth (2131230955). The Light_
         * variants repeat this, with Light_DialogWhenLarge at 2131230962.
         */
        public final static int Theme_AppCompat = 2131230951;
        public final static int Theme_AppCompat_CompactMenu = 2131230952;
        public final static int Theme_AppCompat_Dialog = 2131230953;
        public final static int Theme_AppCompat_DialogWhenLarge = 2131230956;
        public final static int Theme_AppCompat_Dialog_Alert = 2131230954;
        public final static int Theme_AppCompat_Dialog_MinWidth = 2131230955;
        public final static int Theme_AppCompat_Light = 2131230957;
        public final static int Theme_AppCompat_Light_DarkActionBar = 2131230958;
        public final static int Theme_AppCompat_Light_Dialog = 2131230959;
        public final static int Theme_AppCompat_Light_DialogWhenLarge = 2131230962;
        public final static int Theme_AppCompat_Light_Dialog_Alert = 2131230960;
        public final static int Theme_AppCompat_Light_Dialog_MinWidth = 2131230961;
        public final static int Theme_AppCompat_Light_NoActionBar = 2131230963;
        public final static int Theme_AppCompat_NoActionBar = 2131230964;
        public final static int Theme_Window_NoMinWidth = 2131230965;
        public final static int ThemeOverlay_AppCompat = 2131230966;
        public final static int ThemeOverlay_AppCompat_ActionBar = 2131230967;

        public final static int ThemeOverlay_AppCompat_Dark = 2131230968;
        public final static int ThemeOverlay_AppCompat_Dark_ActionBar = 2131230969;
        public final static int ThemeOverlay_AppCompat_Light = 2131230970;

        /**
         * The Widget_AppCompat_ members fill 2131230971 to 2131231035, sixty-five members that
         * rise by one per line.
         */
        public final static int Widget_AppCompat_ActionBar = 2131230971;
        public final static int Widget_AppCompat_ActionBar_Solid = 2131230972;
        public final static int Widget_AppCompat_ActionBar_TabBar = 2131230973;
        public final static int Widget_AppCompat_ActionBar_TabText = 2131230974;
        public final static int Widget_AppCompat_ActionBar_TabView = 2131230975;
        public final static int Widget_AppCompat_ActionButton = 2131230976;
        public final static int Widget_AppCompat_ActionButton_CloseMode = 2131230977;
        public final static int Widget_AppCompat_ActionButton_Overflow = 2131230978;
        public final static int Widget_AppCompat_ActionMode = 2131230979;
        public final static int Widget_AppCompat_ActivityChooserView = 2131230980;
        public final static int Widget_AppCompat_AutoCompleteTextView = 2131230981;
        public final static int Widget_AppCompat_Button = 2131230982;
        public final static int Widget_AppCompat_Button_Borderless = 2131230983;
        public final static int Widget_AppCompat_Button_Borderless_Colored = 2131230984;
        public final static int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230985;
        public final static int Widget_AppCompat_Button_Small = 2131230986;
        public final static int Widget_AppCompat_ButtonBar = 2131230987;
        public final static int Widget_AppCompat_ButtonBar_AlertDialog = 2131230988;
        public final static int Widget_AppCompat_CompoundButton_CheckBox = 2131230989;
        public final static int Widget_AppCompat_CompoundButton_RadioButton = 2131230990;
        public final static int Widget_AppCompat_CompoundButton_Switch = 2131230991;
        public final static int Widget_AppCompat_DrawerArrowToggle = 2131230992;
        public final static int Widget_AppCompat_DropDownItem_Spinner = 2131230993;
        public final static int Widget_AppCompat_EditText = 2131230994;
        public final static int Widget_AppCompat_Light_ActionBar = 2131230995;
        public final static int Widget_AppCompat_Light_ActionBar_Solid = 2131230996;
        public final static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131230997;
        public final static int Widget_AppCompat_Light_ActionBar_TabBar = 2131230998;
        public final static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131230999;
        public final static int Widget_AppCompat_Light_ActionBar_TabText = 2131231000;
        public final static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131231001;
        public final static int Widget_AppCompat_Light_ActionBar_TabView = 2131231002;
        public final static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131231003;
        public final static int Widget_AppCompat_Light_ActionButton = 2131231004;
        public final static int Widget_AppCompat_Light_ActionButton_CloseMode = 2131231005;
        public final static int Widget_AppCompat_Light_ActionButton_Overflow = 2131231006;
        public final static int Widget_AppCompat_Light_ActionMode_Inverse = 2131231007;
        public final static int Widget_AppCompat_Light_ActivityChooserView = 2131231008;
        public final static int Widget_AppCompat_Light_AutoCompleteTextView = 2131231009;
        public final static int Widget_AppCompat_Light_DropDownItem_Spinner = 2131231010;
        public final static int Widget_AppCompat_Light_ListPopupWindow = 2131231011;
        public final static int Widget_AppCompat_Light_ListView_DropDown = 2131231012;
        public final static int Widget_AppCompat_Light_PopupMenu = 2131231013;
        public final static int Widget_AppCompat_Light_PopupMenu_Overflow = 2131231014;
        public final static int Widget_AppCompat_Light_SearchView = 2131231015;
        public final static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131231016;
        public final static int Widget_AppCompat_ListPopupWindow = 2131231017;
        public final static int Widget_AppCompat_ListView = 2131231018;
        public final static int Widget_AppCompat_ListView_DropDown = 2131231019;
        public final static int Widget_AppCompat_ListView_Menu = 2131231020;
        public final static int Widget_AppCompat_PopupMenu = 2131231021;
        public final static int Widget_AppCompat_PopupMenu_Overflow = 2131231022;
        public final static int Widget_AppCompat_PopupWindow = 2131231023;
        public final static int Widget_AppCompat_ProgressBar = 2131231024;
        public final static int Widget_AppCompat_ProgressBar_Horizontal = 2131231025;
        public final static int Widget_AppCompat_RatingBar = 2131231026;
        public final static int Widget_AppCompat_SearchView = 2131231027;
        public final static int Widget_AppCompat_SearchView_ActionBar = 2131231028;
        public final static int Widget_AppCompat_Spinner = 2131231029;
        public final static int Widget_AppCompat_Spinner_DropDown = 2131231030;
        public final static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131231031;
        public final static int Widget_AppCompat_Spinner_Underlined = 2131231032;
        public final static int Widget_AppCompat_TextView_SpinnerItem = 2131231033;
        public final static int Widget_AppCompat_Toolbar = 2131231034;
        public final static int Widget_AppCompat_Toolbar_Button_Navigation = 2131231035;
        /**
         * Listed last only because a lower-case name sorts after every capitalised one. Its value,
         * 2131231036, sits just below custom_checkbox.
         */
        public final static int calendarPopAnimation = 2131231036;
    }

    /**
     * As in LayoutIds, values here rise strictly in declaration order, from 2131427328 to
     * 2131427352, so no two members share a value. Numbers such as 2131427330, 2131427331 and
     * 2131427347 to 2131427350 belong to no member.
     */
    public final static class ArrayIds {

        public final static int attendance_status = 2131427328;
        public final static int attendance_type = 2131427329;
        public final static int item_delete = 2131427332;
        public final static int item_homework_copy = 2131427335;
        public final static int item_mail = 2131427336;
        public final static int item_mail_detail = 2131427337;
        public final static int item_message = 2131427338;
        public final static int item_read_detail = 2131427341;
        public final static int item_select_fromPhone = 2131427343;
        public final static int item_select_picture = 2131427344;
        public final static int item_send_type = 2131427345;
        public final static int item_show_list = 2131427346;
        /**
         * rc_emoji_code and rc_emoji_res are adjacent at 2131427351 and 2131427352, the two
         * highest array values.
         */
        public final static int rc_emoji_code = 2131427351;
        public final static int rc_emoji_res = 2131427352;
    }
}
