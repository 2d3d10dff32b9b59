/*
 * A flat table of named int constants with no methods. Values rise down the list, which follows
 * the names' character order, and no two are equal. Most fields get their value where they are
 * declared, which makes them compile-time constants that javac copies into any class reading them.
 * Seven are blank finals assigned in the static block at the end. Those are read from this class
 * at run time and cannot serve as switch case labels or annotation arguments.
 */
package app.res;

public final class DrawableIds {
    /**
     * The 88 fields from here through avd_show_password take consecutive values, 2131165190 to
     * 2131165277, one per line. Because these values are inlined into readers at compile time,
     * changing one here only reaches another class after that class is recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    public static final int avd_hide_password = 2131165276;
    public static final int avd_show_password = 2131165277;
    /**
     * No field in this class takes 2131165278 to 2131165280. From brush4 through
     * design_snackbar_background, 18 fields run consecutively from 2131165281 to 2131165298.
     */
    public static final int brush4 = 2131165281;
    public static final int brush5 = 2131165282;
    public static final int brush5st = 2131165283;
    public static final int brushc1 = 2131165284;
    public static final int btn_checkbox_checked_mtrl = 2131165285;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165286;
    public static final int btn_checkbox_unchecked_mtrl = 2131165287;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165288;
    public static final int btn_radio_off_mtrl = 2131165289;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165290;
    public static final int btn_radio_on_mtrl = 2131165291;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165292;
    public static final int design_bottom_navigation_item_background = 2131165293;
    public static final int design_fab_background = 2131165294;
    public static final int design_ic_visibility = 2131165295;
    public static final int design_ic_visibility_off = 2131165296;
    public static final int design_password_eye = 2131165297;
    public static final int design_snackbar_background = 2131165298;
    /**
     * After a stretch of 19 values that no field here takes (2131165299 to 2131165317), 15 fields
     * from here through ic_facebook run from 2131165318 to 2131165332.
     */
    public static final int ic_cv_close = 2131165318;
    public static final int ic_cv_delete = 2131165319;
    public static final int ic_cv_lru = 2131165320;
    public static final int ic_cv_menu_file = 2131165321;
    public static final int ic_cv_pal_dinamic = 2131165322;
    public static final int ic_cv_pal_static = 2131165323;
    public static final int ic_cv_save = 2131165324;
    public static final int ic_cv_share = 2131165325;
    public static final int ic_cv_size = 2131165326;
    public static final int ic_cv_tool_brush = 2131165327;
    public static final int ic_cv_tool_fill = 2131165328;
    public static final int ic_cv_tool_pencil = 2131165329;
    public static final int ic_cv_undo = 2131165330;
    public static final int ic_cv_undo_grey = 2131165331;
    public static final int ic_facebook = 2131165332;
    /**
     * This value skips 2131165333, which no field in this class holds.
     */
    public static final int ic_mail = 2131165334;
    public static final int ic_mtrl_chip_checked_black = 2131165335;
    public static final int ic_mtrl_chip_checked_circle = 2131165336;
    public static final int ic_mtrl_chip_close_circle = 2131165337;
    /**
     * This is the first blank final. The static block gives it 2131165338, which falls exactly
     * between ic_mtrl_chip_close_circle at 2131165337 and ic_share at 2131165339, so the rising
     * order holds. Each such field must be assigned exactly once in that block, or the class fails
     * to compile.
     */
    public static final int ic_round_button;
    public static final int ic_share = 2131165339;
    public static final int ic_twitter = 2131165340;
    public static final int ic_whatsapp = 2131165341;
    /**
     * This value is 2131165344; no field here takes 2131165342 or 2131165343 after ic_whatsapp.
     */
    public static final int ico_buynow2 = 2131165344;
    /**
     * ico_glass and ico_lock get 2131165347 and 2131165348 in the static block. That places them
     * after the untaken 2131165345 and 2131165346 and just before ico_new at 2131165349.
     */
    public static final int ico_glass;
    public static final int ico_lock;
    public static final int ico_new = 2131165349;
    /**
     * ico_paleta and ico_paleta_dinamica are set to 2131165350 and 2131165351 later. ico_star then
     * skips 2131165352.
     */
    public static final int ico_paleta;
    public static final int ico_paleta_dinamica;
    public static final int ico_star = 2131165353;
    public static final int ico_tool_borrar = 2131165354;
    public static final int ico_tool_borrar_u = 2131165355;
    /**
     * The static block gives this field 2131165361, leaving 2131165356 to 2131165360 untaken after
     * ico_tool_borrar_u. ico_tool_fill_u follows at 2131165362, and ico_tool_free_s at 2131165364
     * skips 2131165363.
     */
    public static final int ico_tool_fill_s;
    public static final int ico_tool_fill_u = 2131165362;
    public static final int ico_tool_free_s = 2131165364;
    public static final int ico_tool_free_u = 2131165365;
    /**
     * This field jumps to 2131165416 after ico_tool_free_u at 2131165365, so 50 values in between
     * go untaken. From here, 15 fields run consecutively to 2131165430.
     */
    public static final int mtrl_snackbar_background = 2131165416;
    public static final int mtrl_tabs_default_indicator = 2131165417;
    public static final int navigation_empty_icon = 2131165418;
    public static final int notification_action_background = 2131165419;
    public static final int notification_bg = 2131165420;
    public static final int notification_bg_low = 2131165421;
    public static final int notification_bg_low_normal = 2131165422;
    public static final int notification_bg_low_pressed = 2131165423;
    public static final int notification_bg_normal = 2131165424;
    public static final int notification_bg_normal_pressed = 2131165425;
    public static final int notification_icon_background = 2131165426;
    public static final int notification_template_icon_bg = 2131165427;
    public static final int notification_template_icon_low_bg = 2131165428;
    public static final int notification_tile_bg = 2131165429;
    public static final int notify_panel_notification_icon_bg = 2131165430;
    /**
     * The static block sets this field to 2131165432, leaving 2131165431 and 2131165433 untaken on
     * either side.
     */
    public static final int paleta_v4;
    public static final int tooltip_frame_dark = 2131165434;
    public static final int tooltip_frame_light = 2131165435;
    public static final int va_ico_delete = 2131165436;
    public static final int va_ico_edit = 2131165437;
    public static final int va_ico_nav_back = 2131165438;
    public static final int va_ico_nav_up = 2131165439;
    /**
     * At 2131165441, this is the highest value in the class; 2131165440 before it is untaken.
     */
    public static final int va_ico_share = 2131165441;

    static {
        // The block runs once, when the class is initialized. A read of any of these seven fields
        // from another class triggers that initialization before the value is returned. None of
        // the assignments reads another field, so their order here does not matter.
        ic_round_button = 2131165338;
        ico_glass = 2131165347;
        ico_lock = 2131165348;
        ico_paleta = 2131165350;
        ico_paleta_dinamica = 2131165351;
        ico_tool_fill_s = 2131165361;
        // With this assignment all seven blank finals are set, and each fits into the rising
        // sequence of declared values.
        paleta_v4 = 2131165432;
    }
}
