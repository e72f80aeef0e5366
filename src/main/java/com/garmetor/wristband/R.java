package com.garmetor.wristband;

public final class R {

    public static final class attr {
        public static final int font = 2130903203;
        public static final int fontProviderAuthority = 2130903205;
        public static final int fontProviderCerts = 2130903206;
        public static final int fontProviderFetchStrategy = 2130903207;
        public static final int fontProviderFetchTimeout = 2130903208;
        public static final int fontProviderPackage = 2130903209;
        public static final int fontProviderQuery = 2130903210;
        public static final int fontStyle = 2130903211;
        public static final int fontWeight = 2130903213;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034215;
        public static final int notification_icon_bg_color = 2131034216;
        public static final int notification_material_background_media_default_color = 2131034217;
        public static final int primary_text_default_material_dark = 2131034231;
        public static final int ripple_material_light = 2131034238;
        public static final int secondary_text_default_material_dark = 2131034239;
        public static final int secondary_text_default_material_light = 2131034240;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099725;
        public static final int compat_button_inset_vertical_material = 2131099726;
        public static final int compat_button_padding_horizontal_material = 2131099727;
        public static final int compat_button_padding_vertical_material = 2131099728;
        public static final int compat_control_corner_material = 2131099729;
        public static final int notification_action_icon_size = 2131099752;
        public static final int notification_action_text_size = 2131099753;
        public static final int notification_big_circle_margin = 2131099754;
        public static final int notification_content_margin_start = 2131099755;
        public static final int notification_large_icon_height = 2131099756;
        public static final int notification_large_icon_width = 2131099757;
        public static final int notification_main_column_padding_top = 2131099758;
        public static final int notification_media_narrow_margin = 2131099759;
        public static final int notification_right_icon_size = 2131099760;
        public static final int notification_right_side_padding_top = 2131099761;
        public static final int notification_small_icon_background_padding = 2131099762;
        public static final int notification_small_icon_size_as_large = 2131099763;
        public static final int notification_subtext_size = 2131099764;
        public static final int notification_top_pad = 2131099765;
        public static final int notification_top_pad_large_text = 2131099766;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165316;
        public static final int notification_bg = 2131165317;
        public static final int notification_bg_low = 2131165318;
        public static final int notification_bg_low_normal = 2131165319;
        public static final int notification_bg_low_pressed = 2131165320;
        public static final int notification_bg_normal = 2131165321;
        public static final int notification_bg_normal_pressed = 2131165322;
        public static final int notification_icon_background = 2131165323;
        public static final int notification_template_icon_bg = 2131165324;
        public static final int notification_template_icon_low_bg = 2131165325;
        public static final int notification_tile_bg = 2131165326;
        public static final int notify_panel_notification_icon_bg = 2131165327;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230735;
        public static final int action_container = 2131230743;
        public static final int action_divider = 2131230745;
        public static final int action_image = 2131230746;
        public static final int action_text = 2131230752;
        public static final int actions = 2131230753;
        public static final int async = 2131230768;
        public static final int blocking = 2131230779;
        public static final int cancel_action = 2131230800;
        public static final int chronometer = 2131230810;
        public static final int end_padder = 2131230876;
        public static final int forever = 2131230897;
        public static final int icon = 2131230963;
        public static final int icon_group = 2131230964;
        public static final int info = 2131230973;
        public static final int italic = 2131230977;
        public static final int line1 = 2131231086;
        public static final int line3 = 2131231087;
        public static final int media_actions = 2131231172;
        public static final int normal = 2131231199;
        public static final int notification_background = 2131231200;
        public static final int notification_main_column = 2131231201;
        public static final int notification_main_column_container = 2131231202;
        public static final int right_icon = 2131231283;
        public static final int right_side = 2131231285;
        public static final int status_bar_latest_event_content = 2131231429;
        public static final int tag_transition_group = 2131231465;
        public static final int text = 2131231472;
        public static final int text2 = 2131231473;
        public static final int time = 2131231485;
        public static final int title = 2131231488;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296259;
        public static final int status_bar_notification_info_maxnum = 2131296262;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361925;
        public static final int notification_action_tombstone = 2131361926;
        public static final int notification_media_action = 2131361927;
        public static final int notification_media_cancel_action = 2131361928;
        public static final int notification_template_big_media = 2131361929;
        public static final int notification_template_big_media_custom = 2131361930;
        public static final int notification_template_big_media_narrow = 2131361931;
        public static final int notification_template_big_media_narrow_custom = 2131361932;
        public static final int notification_template_custom_big = 2131361933;
        public static final int notification_template_icon_group = 2131361934;
        public static final int notification_template_lines_media = 2131361935;
        public static final int notification_template_media = 2131361936;
        public static final int notification_template_media_custom = 2131361937;
        public static final int notification_template_part_chronometer = 2131361938;
        public static final int notification_template_part_time = 2131361939;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558512;
        public static final int status_bar_notification_info_overflow = 2131559075;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624178;
        public static final int TextAppearance_Compat_Notification_Info = 2131624179;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624180;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624181;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624182;
        public static final int TextAppearance_Compat_Notification_Media = 2131624183;
        public static final int TextAppearance_Compat_Notification_Time = 2131624184;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624185;
        public static final int TextAppearance_Compat_Notification_Title = 2131624186;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624187;
        public static final int Widget_Compat_NotificationActionContainer = 2131624293;
        public static final int Widget_Compat_NotificationActionText = 2131624294;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130903205, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903203, 2130903211, 2130903212, 2130903213, 2130903494};

        private styleable() {
        }
    }

    private R() {
    }
}
