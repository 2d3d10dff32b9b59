/*
 * Maps string names to fixed int identifiers in the same way as the drawable table, with
 * compile-time constants for most names and thirteen blank finals assigned in the static
 * initializer at the end. The values rise in the alphabetical order of the names, from 2131623936
 * to 2131624014. That range lies wholly above the drawable identifiers, so no string field shares
 * a value with a drawable field.
 */
package app.res2;

/**
 * The class is final with no declared constructor and serves only as a holder of static
 * identifiers.
 */
public final class StringIds {
    /**
     * The 27 abc_ fields are consecutive from 2131623936 to 2131623962. For example,
     * abc_search_hint is nineteenth in the group, so its value is 2131623936 + 18 = 2131623954.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    public static final int appbar_scrolling_view_behavior = 2131623965;
    public static final int bottom_sheet_behavior = 2131623966;
    public static final int character_counter_content_description = 2131623968;
    public static final int character_counter_pattern = 2131623969;
    public static final int common_google_play_services_unknown_issue = 2131623970;
    public static final int coockie = 2131623972;
    public static final int coockie_alert = 2131623973;
    public static final int fab_transformation_scrim_behavior = 2131623975;
    public static final int fab_transformation_sheet_behavior = 2131623976;
    public static final int hide_bottom_view_on_scroll_behavior = 2131623978;
    public static final int mtrl_chip_close_icon_content_description = 2131623980;
    /**
     * pager_empty is a blank final set to 2131623982 in the static block. That value lies between
     * mtrl_chip_close_icon_content_description at 2131623980 and
     * password_toggle_content_description at 2131623985, so the rising order holds across both
     * ways of assigning.
     */
    public static final int pager_empty;
    public static final int password_toggle_content_description = 2131623985;
    public static final int path_password_eye = 2131623986;
    public static final int path_password_eye_mask_strike_through = 2131623987;
    public static final int path_password_eye_mask_visible = 2131623988;
    public static final int path_password_strike_through = 2131623989;
    /**
     * The twelve rateme_ blank finals get the consecutive values 2131623990 through 2131624001 in
     * the static block. These values sit directly between path_password_strike_through at
     * 2131623989 and s1 at 2131624002.
     */
    public static final int rateme_bt_close;
    public static final int rateme_bt_later;
    public static final int rateme_bt_never;
    public static final int rateme_bt_no;
    public static final int rateme_bt_post;
    public static final int rateme_bt_rateit;
    public static final int rateme_bt_yes;
    public static final int rateme_doyoulike;
    public static final int rateme_doyouwanttohelp;
    public static final int rateme_please_rateme;
    public static final int rateme_thanks_foruse;
    public static final int rateme_whattoimprove;
    /**
     * s1 to s7 run consecutively from 2131624002 to 2131624008.
     */
    public static final int s1 = 2131624002;
    public static final int s2 = 2131624003;
    public static final int s3 = 2131624004;
    public static final int s4 = 2131624005;
    public static final int s5 = 2131624006;
    public static final int s6 = 2131624007;
    public static final int s7 = 2131624008;
    public static final int search_menu_title = 2131624009;
    public static final int status_bar_notification_info_overflow = 2131624014;

    static {
        // This block assigns each of the thirteen blank finals exactly once, when the class is
        // initialized. Since these fields are not compile-time constants, code that reads them
        // gets the values from this class at run time, not copies made when that code was
        // compiled.
        pager_empty = 2131623982;
        rateme_bt_close = 2131623990;
        rateme_bt_later = 2131623991;
        rateme_bt_never = 2131623992;
        rateme_bt_no = 2131623993;
        rateme_bt_post = 2131623994;
        rateme_bt_rateit = 2131623995;
        rateme_bt_yes = 2131623996;
        rateme_doyoulike = 2131623997;
        rateme_doyouwanttohelp = 2131623998;
        rateme_please_rateme = 2131623999;
        rateme_thanks_foruse = 2131624000;
        rateme_whattoimprove = 2131624001;
    }
}
