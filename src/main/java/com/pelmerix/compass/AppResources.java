/*
 * Holds named int constants sorted into thirteen nested holder classes whose names mark a category
 * (anim, bool, color, dimen, drawable, id, integer, layout, menu, mipmap, string, style, xml), so
 * other code can write a qualified name such as AppResources.string.cancel instead of a bare
 * number. There is no logic anywhere: the outer class and each nested class are final and have
 * only a private no-argument constructor, so every member is reached statically. The fields are
 * public static but not final, so they are not compile-time constants, and each use reads the
 * field when it runs. Within each group the numbers rise in the order the fields are declared,
 * with gaps, and no two groups' ranges overlap.
 */
package com.pelmerix.compass;

/**
 * Serves only as a namespace: it declares no fields or methods of its own. Each nested group is a
 * separate class, so a read such as AppResources.layout.activity_login initialises just the layout
 * holder on its first use, not the outer class or any other group. Java's class-initialisation
 * locking then makes the listed values visible to every thread that reads them afterwards.
 */
public final class AppResources {
    /**
     * Private, so code outside this class cannot write new AppResources(), and because the class
     * is also final no subclass can call it either. An instance would carry nothing, since every
     * member reachable through it is static.
     */
    private AppResources() {
    }

    /**
     * By its name an animation group: ten fields, with values from 2130772002 to 2130772054. The
     * values skip numbers (fab_show is 2130772005 and left_to_right, next, is 2130772007;
     * left_to_right_icons is 2130772008 and right_to_left jumps to 2130772024), so no field can be
     * reached from another by adding an offset, and each has to be named.
     */
    public static final class anim {
        /**
         * fab_drive_hide and fab_drive_show hold adjacent values, 2130772002 and 2130772003, as do
         * fab_hide and fab_show, 2130772004 and 2130772005. Nothing in the declarations ties a
         * hide field to its show field beyond the shared stem, so code that picks one of a pair
         * from a visibility flag names both fields itself.
         */
        public static int fab_drive_hide = 2130772002;
        public static int fab_drive_show = 2130772003;
        public static int fab_hide = 2130772004;
        public static int fab_show = 2130772005;
        /**
         * left_to_right and right_to_left each have an icon variant, spelled differently:
         * left_to_right_icons ends in s and right_to_left_icon does not. A reference must match
         * the declared spelling exactly; a near miss fails to compile rather than falling back to
         * the other variant.
         */
        public static int left_to_right = 2130772007;
        public static int left_to_right_icons = 2130772008;
        public static int right_to_left = 2130772024;
        public static int right_to_left_icon = 2130772025;
        /**
         * roll_bounce_anim and to_top_left_anim are the only names here ending in _anim, and they
         * hold the two highest values, 2130772053 and 2130772054, because the fields are listed in
         * alphabetical order of name and the values follow that order, not any grouping by kind.
         */
        public static int roll_bounce_anim = 2130772053;
        public static int to_top_left_anim = 2130772054;

        /**
         * Same private-constructor pattern as the outer class: this holder exists only for its
         * static fields, so no instance or subclass of it can be made from outside.
         */
        private anim() {
        }
    }

    /**
     * Holds one field. Whatever the group name suggests, the field is an int, so reading it
     * returns the listed number 2131034115 and never true or false; Java will not accept an int as
     * an if condition, and comparing it with zero tests only the identifier, not any setting it
     * names.
     */
    public static final class bool {
        public static int portrait_only = 2131034115;

        private bool() {
        }
    }

    /**
     * By its name a colour group: 84 fields from accentColor at 2131099673 to white at 2131100562.
     * All values here are distinct, so two fields never compare equal even when their names
     * suggest the same shade, as with white and text_white at 2131100533; comparing these ints
     * tells which key was chosen, not how anything looks.
     */
    public static final class color {
        /**
         * accentColor uses camelCase where most names here use underscores, and a few later names
         * mix both styles. Java names are case-sensitive, so accent_color or AccentColor would not
         * compile; each name must be copied as declared.
         */
        public static int accentColor = 2131099673;
        public static int attachment_arrow_grey = 2131099678;
        public static int attendance_green = 2131099679;
        public static int attendance_note_shortcut = 2131099680;
        public static int attendance_orange = 2131099681;
        public static int attendance_red = 2131099682;
        /**
         * background also names a field in string, at 2131951703, and card_border,
         * card_border_selected and tab_badge_number reappear in drawable, with tab_badge_number in
         * id as well. Equal simple names are legal across groups because each group is its own
         * class, but statically importing two of them makes the simple name clash at compile time,
         * so keep the group prefix, as in color.background.
         */
        public static int background = 2131099683;
        public static int background_grey = 2131099686;
        public static int black = 2131099689;
        public static int black_transparent = 2131099690;
        public static int button_primary_outline_color = 2131099703;
        public static int button_primary_text_color = 2131099704;
        /**
         * card_background and card_background_selected hold adjacent values, 2131099707 and
         * 2131099708, and so do card_border and card_border_selected, 2131099709 and 2131099710.
         * Each state is its own field, so code that changes appearance on selection chooses
         * between two names rather than deriving one value from the other.
         */
        public static int card_background = 2131099707;
        public static int card_background_selected = 2131099708;
        public static int card_border = 2131099709;
        public static int card_border_selected = 2131099710;
        public static int card_primary_color = 2131099711;
        public static int card_text_primary = 2131099712;
        public static int card_text_secondary = 2131099713;
        public static int compass_dev_primary = 2131099733;
        public static int compass_launcher_screen_background_color = 2131099734;
        public static int compass_navbar_tintColor = 2131099735;
        public static int compass_navbar_title = 2131099736;
        public static int compass_primary = 2131099737;
        public static int compass_primaryDark = 2131099738;
        public static int compass_title_blue_color = 2131099739;
        public static int compass_uplift_blue = 2131099740;
        public static int dark_grey = 2131099741;
        public static int darker_background_grey = 2131099742;
        public static int date_color = 2131099743;
        public static int description_color = 2131099744;
        /**
         * dialog_button_blue and dialog_button_grey are consecutive, 2131099783 and 2131099784.
         * The colour word is part of each name, so code choosing a colour per button role maps
         * each role to a field by hand.
         */
        public static int dialog_button_blue = 2131099783;
        public static int dialog_button_grey = 2131099784;
        public static int divider_color = 2131099789;
        public static int divider_light_color = 2131099790;
        /**
         * Five error entries: error, error_20, error_dark, error_light and error_main. The 20 is
         * part of a name only; error_20 holds 2131099792, so the field carries no amount that
         * could scale or blend anything.
         */
        public static int error = 2131099791;
        public static int error_20 = 2131099792;
        public static int error_dark = 2131099795;
        public static int error_light = 2131099796;
        public static int error_main = 2131099797;
        /**
         * hint_text_grey and hint_text_white differ only in the colour word and hold 2131099809
         * and 2131099810; text_white further down is a separate field again, so a white hint and
         * white text are two distinct keys.
         */
        public static int hint_text_grey = 2131099809;
        public static int hint_text_white = 2131099810;
        /**
         * ic_launcher_background and ic_launcher_icon_background are colour keys unrelated in
         * value to the mipmap group's ic_launcher fields: this one is 2131099811, while
         * mipmap.ic_launcher is 2131755009. The shared prefix links nothing.
         */
        public static int ic_launcher_background = 2131099811;
        public static int ic_launcher_icon_background = 2131099812;
        public static int middle_grey = 2131100412;
        public static int nav_drawer_list_background = 2131100468;
        public static int nav_drawer_logout_color = 2131100469;
        public static int nav_drawer_state_list = 2131100470;
        /**
         * neutral80 and neutral90 join the digits straight to the word, while neutral_200 to
         * neutral_800 put an underscore first, so neutral_80 or neutral200 do not exist. The
         * digits are part of the names only: neutral80 holds 2131100471 and neutral_800 holds
         * 2131100476, and since a digit sorts before the underscore, the two-digit forms come
         * first.
         */
        public static int neutral80 = 2131100471;
        public static int neutral90 = 2131100472;
        public static int neutral_200 = 2131100473;
        public static int neutral_500 = 2131100474;
        public static int neutral_600 = 2131100475;
        public static int neutral_800 = 2131100476;
        /**
         * overlay_background, primary_dark, primary_main and primary_text_color sit where the
         * alphabetical order puts them, not grouped by use. Similar words under other prefixes,
         * such as pst_btn_primary at 2131100498, are separate keys, so the prefix matters when
         * choosing a primary colour.
         */
        public static int overlay_background = 2131100480;
        public static int primary_dark = 2131100486;
        public static int primary_main = 2131100489;
        public static int primary_text_color = 2131100492;
        /**
         * pst_btn_destructive, pst_btn_primary and pst_btn_secondary form a three-way set,
         * consecutive from 2131100497 to 2131100499, followed by pst_green,
         * pst_header_background_color and pst_yellow. The pst stem is used as it stands and recurs
         * as pst_ in the layout and string groups and as pstBooking in id.
         */
        public static int pst_btn_destructive = 2131100497;
        public static int pst_btn_primary = 2131100498;
        public static int pst_btn_secondary = 2131100499;
        public static int pst_green = 2131100500;
        public static int pst_header_background_color = 2131100501;
        public static int pst_yellow = 2131100502;
        /**
         * Six roll_stripe colours with consecutive values, blue at 2131100506 through yellow at
         * 2131100511, ordered by the colour word. Reaching one as roll_stripe_blue plus an index
         * works only while this run stays unbroken; naming each field per case does not depend on
         * that.
         */
        public static int roll_stripe_blue = 2131100506;
        public static int roll_stripe_green = 2131100507;
        public static int roll_stripe_grey = 2131100508;
        public static int roll_stripe_orange = 2131100509;
        public static int roll_stripe_red = 2131100510;
        public static int roll_stripe_yellow = 2131100511;
        public static int secondary_text_color = 2131100512;
        public static int spinner_dropdown_background = 2131100518;
        public static int success_green = 2131100519;
        /**
         * tab_approval_selected_title, 2131100526, and tab_approval_title, 2131100527, are a
         * selected and plain pair. tab_approval_title is also a dimen field at 2131166091, a
         * second unrelated key under the same simple name.
         */
        public static int tab_approval_selected_title = 2131100526;
        public static int tab_approval_title = 2131100527;
        public static int tab_badge_number = 2131100528;
        /**
         * task_overdue, task_pending_grey, task_submitted and task_submitted_late hold consecutive
         * values 2131100529 to 2131100532. Only one of the four carries a colour word, so the
         * names cannot be produced by appending a status to a fixed pattern.
         */
        public static int task_overdue = 2131100529;
        public static int task_pending_grey = 2131100530;
        public static int task_submitted = 2131100531;
        public static int task_submitted_late = 2131100532;
        public static int text_white = 2131100533;
        public static int text_white_trans = 2131100534;
        public static int transparent = 2131100537;
        public static int white = 2131100562;

        /**
         * Private like the constructor of every holder here; with no instance possible, fields are
         * read through the class, as in AppResources.color.white, and each read goes to the field
         * at run time because it is not final.
         */
        private color() {
        }
    }

    /**
     * By its name a dimension group: fields from activity_horizontal_margin at 2131165265 to
     * widget_margin at 2131166132, with suffixes such as _size, _margin, _padding, _height and
     * _width. Each field holds the listed identifier, so adding fab_margin, 2131165386, to another
     * length adds that identifier, not a margin.
     */
    public static final class dimen {
        /**
         * activity_horizontal_margin and activity_vertical_margin form the horizontal and vertical
         * pair at 2131165265 and 2131165266; app_bar_height follows at 2131165267, linked to them
         * only by sort order.
         */
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int app_bar_height = 2131165267;
        public static int body_text_size = 2131165270;
        public static int button_md = 2131165273;
        /**
         * Three feed families share suffixes: chronicle_feed_image, class_news_feed_image and
         * news_feed_image, and likewise the _item_left_right_padding entries. The sets are not the
         * same size: chronicle_feed_ and news_feed_ each have an _item_standard_padding field and
         * class_news_feed_ has none, so a mapping from family to field has no class_news_feed_
         * entry for standard padding.
         */
        public static int chronicle_blurb_item_height = 2131165277;
        public static int chronicle_feed_card_general_padding = 2131165278;
        public static int chronicle_feed_comment_image = 2131165279;
        public static int chronicle_feed_image = 2131165280;
        public static int chronicle_feed_item_left_right_padding = 2131165281;
        public static int chronicle_feed_item_standard_padding = 2131165282;
        public static int chronicle_notification_image = 2131165283;
        public static int chronicle_session_user_image_size = 2131165284;
        public static int class_news_feed_image = 2131165285;
        public static int class_news_feed_item_left_right_padding = 2131165286;
        /**
         * custom_dialog_element_margin, custom_dialog_padding and custom_dialog_radius are
         * consecutive, 2131165296 to 2131165298; radius is the only name in this group ending in
         * _radius.
         */
        public static int custom_dialog_element_margin = 2131165296;
        public static int custom_dialog_padding = 2131165297;
        public static int custom_dialog_radius = 2131165298;
        /**
         * fab_button_size and fab_margin, 2131165385 and 2131165386, have mini counterparts
         * fab_mini_button_size and fab_mini_margin, 2131165387 and 2131165388. The forms differ by
         * an inserted _mini_, not a suffix, so code switching between normal and mini changes both
         * the size field and the margin field.
         */
        public static int fab_button_size = 2131165385;
        public static int fab_margin = 2131165386;
        public static int fab_mini_button_size = 2131165387;
        public static int fab_mini_margin = 2131165388;
        /**
         * general_text_margin and general_text_margin_top: the first names no side, the second
         * names only the top. text_margin, at 2131166094, is a third margin key with its own
         * value.
         */
        public static int general_text_margin = 2131165394;
        public static int general_text_margin_top = 2131165395;
        /**
         * header_text_size and header_xs hold 2131165396 and 2131165397; the xs ending is part of
         * the name and differs in form from the _text_size endings of body_text_size,
         * medium_text_size and small_text_size.
         */
        public static int header_text_size = 2131165396;
        public static int header_xs = 2131165397;
        /**
         * icon_size, icon_size_large and icon_size_small hold 2131165405, 2131165406 and
         * 2131165407, ordered by the spelling of the suffix. Comparing these ints says nothing
         * about which size is bigger: icon_size_small has the largest value of the three.
         */
        public static int icon_size = 2131165405;
        public static int icon_size_large = 2131165406;
        public static int icon_size_small = 2131165407;
        /**
         * The learning_tasks_ measures (icons margin, card margin, card padding) are separate keys
         * from standard_card_padding at 2131166086, even where the final words match.
         */
        public static int learning_tasks_security_status_icons_margin = 2131165411;
        public static int learning_tasks_standard_card_margin = 2131165412;
        public static int learning_tasks_standard_card_padding = 2131165413;
        /**
         * medium_text_size, at 2131165840, lies far from small_text_size at 2131166077 and
         * title_text_size at 2131166095; the distance reflects sort position only, so no relation
         * between sizes can be read from the numbers.
         */
        public static int medium_text_size = 2131165840;
        /**
         * minimum_text_button_height and minimum_text_button_width are a height and width pair,
         * 2131165841 and 2131165842.
         */
        public static int minimum_text_button_height = 2131165841;
        public static int minimum_text_button_width = 2131165842;
        /**
         * nav_drawer_list_text_size, nav_header_school_name_margin and navigation_drawer_width use
         * three different stems, nav_drawer_, nav_header_ and navigation_, so each must be named
         * exactly as declared.
         */
        public static int nav_drawer_list_text_size = 2131166041;
        public static int nav_header_school_name_margin = 2131166042;
        public static int navigation_drawer_width = 2131166043;
        public static int news_feed_image = 2131166044;
        public static int news_feed_item_left_right_padding = 2131166045;
        public static int news_feed_item_standard_padding = 2131166046;
        /**
         * percent_access_height and percent_access_width hold 2131166062 and 2131166063; percent
         * is a word in the names, and neither value is a percentage that could scale another
         * number.
         */
        public static int percent_access_height = 2131166062;
        public static int percent_access_width = 2131166063;
        /**
         * The schedule_item_ margins name the sides in alphabetical order: bottom 2131166068, left
         * 2131166070, right 2131166071 and top 2131166072, with schedule_item_height at 2131166069
         * between bottom and left. Value order is therefore neither clockwise nor start-to-end, so
         * each side is read by its own name.
         */
        public static int schedule_date_title = 2131166067;
        public static int schedule_item_bottom_margin = 2131166068;
        public static int schedule_item_height = 2131166069;
        public static int schedule_item_left_margin = 2131166070;
        public static int schedule_item_right_margin = 2131166071;
        public static int schedule_item_top_margin = 2131166072;
        /**
         * schedule_popup_item_height and schedule_popup_item_padding are separate from the
         * schedule_item_ set, though schedule_popup_item_height and schedule_item_height share
         * their last two words.
         */
        public static int schedule_popup_item_height = 2131166073;
        public static int schedule_popup_item_padding = 2131166074;
        public static int small_text_size = 2131166077;
        /**
         * standard_card_left_right_margin, standard_card_padding, standard_card_top_bottom_margin
         * and standard_element_spacing_margin are consecutive from 2131166085; two of the names
         * each combine two sides in one field.
         */
        public static int standard_card_left_right_margin = 2131166085;
        public static int standard_card_padding = 2131166086;
        public static int standard_card_top_bottom_margin = 2131166087;
        public static int standard_element_spacing_margin = 2131166088;
        public static int standard_personal_card_title_padding = 2131166089;
        /**
         * tab_approval_badge, tab_approval_title and tab_main_badge are consecutive, 2131166090 to
         * 2131166092; tab_approval_title also exists in color with a different value.
         */
        public static int tab_approval_badge = 2131166090;
        public static int tab_approval_title = 2131166091;
        public static int tab_main_badge = 2131166092;
        public static int text_button_text_size = 2131166093;
        public static int text_margin = 2131166094;
        public static int title_text_size = 2131166095;
        public static int title_text_size_medium = 2131166096;
        /**
         * two_fa_char_size and two_fa_font_size are consecutive, 2131166105 and 2131166106. The id
         * group spells the same idea as twoFactor, so the two_fa and twoFactor stems belong to
         * different groups and neither name can be built from the other.
         */
        public static int two_fa_char_size = 2131166105;
        public static int two_fa_font_size = 2131166106;
        public static int user_details_profile_image = 2131166129;
        /**
         * viewpager_margin and viewpager_margin_fix are two fields, 2131166130 and 2131166131; fix
         * is part of the second name and is used as it stands.
         */
        public static int viewpager_margin = 2131166130;
        public static int viewpager_margin_fix = 2131166131;
        /**
         * widget_margin closes the group at 2131166132, the highest dimen value.
         */
        public static int widget_margin = 2131166132;

        private dimen() {
        }
    }

    /**
     * By its name a drawable group, its names falling into prefix families such as assets_images_,
     * baseline_, help_, ic_ and node_modules_. Because the list is sorted by name and values rise
     * with it, each family forms one unbroken stretch of the list, though not of the number line:
     * download_dim2x is 2131230982 and expandable_selector, next, is 2131231064.
     */
    public static final class drawable {
        public static int access_code_drawable = 2131230844;
        public static int access_code_separator = 2131230845;
        public static int action_centre_48 = 2131230846;
        public static int action_centre_notification_background = 2131230847;
        public static int arrow_drop_down_fill = 2131230848;
        /**
         * The assets_images_ family runs from 2131230849 to 2131230873 with no gaps, 25 fields
         * grouped by a second word: about, bottombar, door and logs images, and morepage. The
         * whole path-like name is one identifier; a shorter name such as bottombar_home is not
         * declared.
         */
        public static int assets_images_about_ascham = 2131230849;
        public static int assets_images_about_carey = 2131230850;
        public static int assets_images_about_logo = 2131230851;
        public static int assets_images_avatar = 2131230852;
        /**
         * Each bottombar entry has a plain and a focus form with adjacent values: chat is
         * 2131230855 and chatfocus 2131230856, home 2131230857 and homefocus 2131230858. The focus
         * suffix is glued on without an underscore, so code swapping a tab image on focus keeps
         * both names per tab.
         */
        public static int assets_images_bottombar_action = 2131230853;
        public static int assets_images_bottombar_actionfocus = 2131230854;
        public static int assets_images_bottombar_chat = 2131230855;
        public static int assets_images_bottombar_chatfocus = 2131230856;
        public static int assets_images_bottombar_home = 2131230857;
        public static int assets_images_bottombar_homefocus = 2131230858;
        public static int assets_images_bottombar_more = 2131230859;
        public static int assets_images_bottombar_morefocus = 2131230860;
        public static int assets_images_bottombar_notifications = 2131230861;
        public static int assets_images_bottombar_notificationsfocus = 2131230862;
        public static int assets_images_bottombar_schedule = 2131230863;
        public static int assets_images_bottombar_schedulefocus = 2131230864;
        /**
         * doorsearch, then guardiandoor and guardianlogs, each in black and grey forms from
         * 2131230866 to 2131230869. The colour word ends the name with no separator, so each pair
         * differs only in its last letters.
         */
        public static int assets_images_doorsearch = 2131230865;
        public static int assets_images_guardiandoorblack = 2131230866;
        public static int assets_images_guardiandoorgrey = 2131230867;
        public static int assets_images_guardianlogsblack = 2131230868;
        public static int assets_images_guardianlogsgrey = 2131230869;
        /**
         * The morepage entries (about, settings, switchaccounts, updatemydetails) each put one
         * run-together word after the prefix, consecutive 2131230870 to 2131230873.
         */
        public static int assets_images_morepage_about = 2131230870;
        public static int assets_images_morepage_settings = 2131230871;
        public static int assets_images_morepage_switchaccounts = 2131230872;
        public static int assets_images_morepage_updatemydetails = 2131230873;
        /**
         * attendace_note must be referenced exactly as written; names spelled attendance_ in other
         * groups, such as color.attendance_note_shortcut and layout.add_attendance_note, are
         * separate keys with their own values.
         */
        public static int attendace_note = 2131230874;
        public static int background_border = 2131230878;
        public static int background_developer = 2131230879;
        public static int background_new = 2131230880;
        /**
         * The baseline_ entries with _black_ come in size families: access_time, chevron_right,
         * fastfood and lock each have 18, 24, 36 and 48 forms with consecutive values, access_time
         * running 2131230882 to 2131230885. Not every family is complete: warning has only 18, 24
         * and 36, so baseline_warning_black_48 does not compile.
         */
        public static int baseline_access_time_black_18 = 2131230882;
        public static int baseline_access_time_black_24 = 2131230883;
        public static int baseline_access_time_black_36 = 2131230884;
        public static int baseline_access_time_black_48 = 2131230885;
        public static int baseline_account_black = 2131230886;
        public static int baseline_chevron_right_black_18 = 2131230887;
        public static int baseline_chevron_right_black_24 = 2131230888;
        public static int baseline_chevron_right_black_36 = 2131230889;
        public static int baseline_chevron_right_black_48 = 2131230890;
        /**
         * Size suffixes take three written forms: a bare number such as _24, a number with dp such
         * as _24dp, and, in baseline_pan_tool_black_48pt, pt. The suffix is part of each name, so
         * code that assembles a name from a size must reproduce each family's form; clear_white
         * has only the 24dp and 48dp forms.
         */
        public static int baseline_clear_white_24dp = 2131230891;
        public static int baseline_clear_white_48dp = 2131230892;
        public static int baseline_close_black_24 = 2131230893;
        public static int baseline_dollar_black_48dp = 2131230894;
        public static int baseline_edit_box_black = 2131230895;
        public static int baseline_error_outline_black_24dp = 2131230896;
        public static int baseline_error_outline_white_24dp = 2131230897;
        public static int baseline_fastfood_black_18 = 2131230898;
        public static int baseline_fastfood_black_24 = 2131230899;
        public static int baseline_fastfood_black_36 = 2131230900;
        public static int baseline_fastfood_black_48 = 2131230901;
        public static int baseline_gavel_black_48dp = 2131230902;
        public static int baseline_insights_black_48dp = 2131230903;
        /**
         * keyboard_backspace_white comes in 18dp, 24dp and 48dp forms, consecutive from
         * 2131230904, with no 36dp form, unlike the black families that include 36.
         */
        public static int baseline_keyboard_backspace_white_18dp = 2131230904;
        public static int baseline_keyboard_backspace_white_24dp = 2131230905;
        public static int baseline_keyboard_backspace_white_48dp = 2131230906;
        public static int baseline_lock_black_18 = 2131230907;
        public static int baseline_lock_black_24 = 2131230908;
        public static int baseline_lock_black_36 = 2131230909;
        public static int baseline_lock_black_48 = 2131230910;
        public static int baseline_mail_black = 2131230911;
        public static int baseline_more_vert_black_24dp = 2131230912;
        public static int baseline_pan_tool_black_48pt = 2131230913;
        public static int baseline_phone_black = 2131230914;
        public static int baseline_photo_camera_black_24dp = 2131230915;
        public static int baseline_rowing_black_48dp = 2131230916;
        public static int baseline_school_black_48dp = 2131230917;
        public static int baseline_shopping_cart_black_48dp = 2131230918;
        /**
         * The black warning family stops at 36; a 48dp black warning exists only as
         * ic_warning_black_48dp, at 2131231204, under another prefix and spelling.
         */
        public static int baseline_warning_black_18 = 2131230919;
        public static int baseline_warning_black_24 = 2131230920;
        public static int baseline_warning_black_36 = 2131230921;
        /**
         * Border variants spread over several prefixes: black_stroke_border_grey_background, the
         * border_only_ set, border_rounded_corners, and later round_border_ and spinner_bordered
         * names, so searching only for border_ misses some.
         */
        public static int black_stroke_border_grey_background = 2131230922;
        public static int blue_color_cursor = 2131230923;
        public static int border_only_button = 2131230925;
        public static int border_only_card = 2131230926;
        public static int border_only_edit_text = 2131230927;
        public static int border_only_grey_background_edit_text = 2131230928;
        public static int border_only_roll_comment = 2131230929;
        public static int border_rounded_corners = 2131230930;
        /**
         * button_outline_primary puts its words in a different order from
         * color.button_primary_outline_color, so neither name can be obtained by rewriting the
         * other.
         */
        public static int button_outline_primary = 2131230939;
        public static int card_border = 2131230940;
        public static int card_border_selected = 2131230941;
        public static int chronicle_tag = 2131230942;
        /**
         * circle_shape, at 2131230944, and orange_circle_shape, at 2131231382, are separate keys
         * set far apart by the sort.
         */
        public static int circle_shape = 2131230944;
        public static int compass_logo = 2131230964;
        public static int compass_number_picker_border_gray = 2131230965;
        public static int context_select_border = 2131230968;
        public static int context_select_border_end = 2131230969;
        /**
         * Names ending in 2x: default_2x, download2x, download_dim2x and, further on, group_dim2x,
         * group_edit2x, group_edit_dim2x and group_success2x. Some put an underscore before 2x and
         * some do not, and dim and edit combine, so each name is spelled individually.
         */
        public static int default_2x = 2131230970;
        public static int dialog_background_rounded = 2131230980;
        public static int download2x = 2131230981;
        public static int download_dim2x = 2131230982;
        public static int expandable_selector = 2131231064;
        /**
         * Four country flags, flag_au to flag_nz at 2131231065 to 2131231068. string has fields
         * with the same four names, but flag_icon sits between flag_gb and flag_ie there, so a
         * fixed offset maps au and gb (2131951975 minus 2131231065 is 720910) yet is one short for
         * ie and nz (720911). Pair the groups by name, not arithmetic.
         */
        public static int flag_au = 2131231065;
        public static int flag_gb = 2131231066;
        public static int flag_ie = 2131231067;
        public static int flag_nz = 2131231068;
        public static int front_page_image_aus_vic_public = 2131231069;
        public static int frontcompasslogo = 2131231070;
        public static int frontpagecompasslogo = 2131231071;
        /**
         * green_tick, green_tick_inverted and grey_cross are adjacent, 2131231074 to 2131231076;
         * only green_tick has an inverted form.
         */
        public static int green_tick = 2131231074;
        public static int green_tick_inverted = 2131231075;
        public static int grey_cross = 2131231076;
        public static int group_dim2x = 2131231077;
        public static int group_edit2x = 2131231078;
        public static int group_edit_dim2x = 2131231079;
        public static int group_success2x = 2131231080;
        /**
         * Help images split by audience prefix: eight help_parent_, eleven help_staff_ and nine
         * help_student_ fields, consecutive 2131231081 to 2131231108. Staff and student share
         * home, instance, my_files, navigation, schedule and schedule_two, but staff uses lt where
         * student uses learning_tasks, so swapping the role prefix does not always give a declared
         * name.
         */
        public static int help_parent_child_view = 2131231081;
        public static int help_parent_child_view_approvals = 2131231082;
        public static int help_parent_child_view_approvals_add = 2131231083;
        public static int help_parent_child_view_date_search = 2131231084;
        public static int help_parent_child_view_lts = 2131231085;
        public static int help_parent_child_view_lts_detail = 2131231086;
        public static int help_parent_child_view_reports = 2131231087;
        /**
         * help_parent_home comes after every help_parent_child_view entry because child sorts
         * before home, which is why the parent home image has the highest parent value,
         * 2131231088.
         */
        public static int help_parent_home = 2131231088;
        public static int help_staff_home = 2131231089;
        public static int help_staff_instance = 2131231090;
        public static int help_staff_lt = 2131231091;
        public static int help_staff_my_files = 2131231092;
        public static int help_staff_navigation = 2131231093;
        public static int help_staff_other_user = 2131231094;
        public static int help_staff_roll = 2131231095;
        public static int help_staff_roll_popout = 2131231096;
        public static int help_staff_schedule = 2131231097;
        public static int help_staff_schedule_two = 2131231098;
        public static int help_staff_search = 2131231099;
        public static int help_student_home = 2131231100;
        public static int help_student_instance = 2131231101;
        public static int help_student_learning_tasks = 2131231102;
        public static int help_student_learning_tasks_detail = 2131231103;
        public static int help_student_my_files = 2131231104;
        public static int help_student_navigation = 2131231105;
        public static int help_student_reports = 2131231106;
        public static int help_student_schedule = 2131231107;
        public static int help_student_schedule_two = 2131231108;
        /**
         * The ic_ family is the largest run here. Several icons exist in black and white forms
         * with uneven endings: ic_book_black beside ic_book_white_24dp and ic_save_black beside
         * ic_save_white_24dp, while ic_event and ic_search carry _24dp in both colours. Colour and
         * size cannot be swapped in a name mechanically.
         */
        public static int ic_about = 2131231109;
        public static int ic_add_white_24dp = 2131231110;
        public static int ic_announcement_black_24dp = 2131231111;
        public static int ic_assessment_black_24dp = 2131231113;
        public static int ic_assignment_black_24dp = 2131231114;
        public static int ic_attach_file_black_24dp = 2131231115;
        public static int ic_attachment_black_24dp = 2131231116;
        public static int ic_baseline_check_24px = 2131231117;
        public static int ic_baseline_chevron_left_32 = 2131231118;
        public static int ic_baseline_close_white = 2131231119;
        public static int ic_baseline_fingerprint_96dp = 2131231120;
        public static int ic_baseline_more_horiz_24 = 2131231121;
        public static int ic_book_black = 2131231122;
        public static int ic_book_white_24dp = 2131231123;
        public static int ic_camera_alt_black_24dp = 2131231130;
        public static int ic_chat_solid = 2131231131;
        public static int ic_chat_unread = 2131231132;
        public static int ic_chevron_left_white_24dp = 2131231133;
        public static int ic_chevron_right_white_24dp = 2131231134;
        /**
         * ic_chronicle_pin_background and ic_chronicle_pin_foreground, 2131231135 and 2131231136,
         * are separate from mipmap.ic_chronicle_pin at 2131755008: three keys share one stem
         * across two groups.
         */
        public static int ic_chronicle_pin_background = 2131231135;
        public static int ic_chronicle_pin_foreground = 2131231136;
        public static int ic_chronicle_tag = 2131231137;
        public static int ic_clear_black_24dp = 2131231139;
        public static int ic_cloud_black_24dp = 2131231141;
        public static int ic_cloud_upload_black_24dp = 2131231142;
        public static int ic_compass_splash = 2131231143;
        public static int ic_create_black_24dp = 2131231144;
        public static int ic_delete_black_24dp = 2131231145;
        public static int ic_description_black_24dp = 2131231146;
        public static int ic_domain_white_24dp = 2131231147;
        /**
         * ic_done_black_24dp and ic_done_green_24dp are adjacent, 2131231148 and 2131231149;
         * green_tick earlier is yet another separate key.
         */
        public static int ic_done_black_24dp = 2131231148;
        public static int ic_done_green_24dp = 2131231149;
        public static int ic_drop_down = 2131231150;
        public static int ic_email_black_24dp = 2131231151;
        public static int ic_event_black_24dp = 2131231152;
        public static int ic_event_white_24dp = 2131231153;
        public static int ic_exit_to_app_black_24dp = 2131231154;
        /**
         * This entry and the next two form a plain, _selected and _selection set, consecutive
         * 2131231155 to 2131231157; the following three and the ic_saml, ic_saml_selected and
         * ic_saml_selection trio repeat the pattern. _selected and _selection are different fields
         * one apart, so a slip between them still compiles.
         */
        public static int ic_facebook = 2131231155;
        public static int ic_facebook_selected = 2131231156;
        public static int ic_facebook_selection = 2131231157;
        public static int ic_flat_transparency = 2131231158;
        public static int ic_get_app_black_24dp = 2131231160;
        public static int ic_get_app_white_24dp = 2131231161;
        public static int ic_google_plus = 2131231162;
        public static int ic_google_plus_selected = 2131231163;
        public static int ic_google_plus_selection = 2131231164;
        public static int ic_help_black_24dp = 2131231165;
        public static int ic_home_black_24dp = 2131231166;
        public static int ic_keyboard_arrow_down_black_24dp = 2131231167;
        public static int ic_keyboard_arrow_right_black_24dp = 2131231168;
        public static int ic_keyboard_arrow_up_black_24dp = 2131231169;
        public static int ic_launcher_trans = 2131231171;
        public static int ic_logout_red = 2131231172;
        /**
         * ic_lt_late, ic_lt_on_time, ic_lt_overdue and ic_lt_pending are consecutive, 2131231173
         * to 2131231176. The colour group's task_ set uses other words (submitted, submitted_late,
         * pending_grey), so no shared suffix links an icon to a colour and any mapping is written
         * by hand.
         */
        public static int ic_lt_late = 2131231173;
        public static int ic_lt_on_time = 2131231174;
        public static int ic_lt_overdue = 2131231175;
        public static int ic_lt_pending = 2131231176;
        /**
         * ic_parent, ic_staff and ic_student sit at 2131231184, 2131231199 and 2131231200; the gap
         * after ic_parent comes only from the names sorted between them.
         */
        public static int ic_parent = 2131231184;
        public static int ic_person_add_black_24dp = 2131231185;
        public static int ic_phone_black_24dp = 2131231186;
        public static int ic_public_black_24dp = 2131231187;
        public static int ic_saml = 2131231189;
        public static int ic_saml_selected = 2131231190;
        public static int ic_saml_selection = 2131231191;
        public static int ic_save_black = 2131231192;
        public static int ic_save_white_24dp = 2131231193;
        public static int ic_sd_storage_black_24dp = 2131231194;
        public static int ic_search_black_24dp = 2131231196;
        public static int ic_search_white_24dp = 2131231197;
        public static int ic_settings_black_24dp = 2131231198;
        public static int ic_staff = 2131231199;
        public static int ic_student = 2131231200;
        public static int ic_sync_black_24dp = 2131231201;
        public static int ic_timecard = 2131231202;
        public static int ic_verified_user_black_24dp = 2131231203;
        public static int ic_warning_black_48dp = 2131231204;
        public static int image_global_error = 2131231206;
        public static int learning_tasks_group_background = 2131231208;
        public static int loading_image = 2131231209;
        public static int login_background_overlay = 2131231210;
        /**
         * marked_green, 2131231222, and unmarked, 2131231463, lie far apart only because of the
         * sort; they share no stem beyond marked.
         */
        public static int marked_green = 2131231222;
        public static int msp_logo = 2131231309;
        public static int nav_drawer_selection_background = 2131231347;
        public static int negative_border_button = 2131231349;
        public static int news_feed_item_bg = 2131231350;
        /**
         * The node_modules_ family flattens a path into one long identifier per image. The three
         * check-box images here (ic_check_box, ic_check_box_outline_blank,
         * ic_indeterminate_check_box) appear again, with other values, under the longer shared_
         * prefix further down, e.g. 2131231351 here and 2131231431 there; only the prefix decides
         * which key a reference gets.
         */
        public static int node_modules_reactnativecheckbox_img_ic_check_box = 2131231351;
        public static int node_modules_reactnativecheckbox_img_ic_check_box_outline_blank = 2131231352;
        public static int node_modules_reactnativecheckbox_img_ic_indeterminate_check_box = 2131231353;
        public static int node_modules_reactnativecolorpicker_resources_colorcircle = 2131231354;
        public static int node_modules_reactnativecolorpicker_resources_hsv_triangle_mask = 2131231355;
        /**
         * Back-icon entries come under several prefixes: six end in backicon and five in
         * backiconmask, so one backicon, the one whose prefix continues src_views_assets, has no
         * mask partner. Code that pairs an icon with its mask by appending mask to the name finds
         * no field in that case.
         */
        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_src_assets_backicon = 2131231356;
        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231357;
        public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231358;
        public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231359;
        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_src_assets_backicon = 2131231360;
        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231361;
        public static int node_modules_reactnavigation_node_modules_reactnavigationstack_dist_views_assets_backicon = 2131231362;
        public static int node_modules_reactnavigation_node_modules_reactnavigationstack_dist_views_assets_backiconmask = 2131231363;
        public static int node_modules_reactnavigation_src_views_assets_backicon = 2131231364;
        public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_src_assets_backicon = 2131231365;
        public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231366;
        /**
         * The last two node_modules_ entries are a menu_close and menu_open pair, consecutive at
         * 2131231367 and 2131231368.
         */
        public static int node_modules_storybook_reactnative_dist_preview_components_ondeviceui_menu_close = 2131231367;
        public static int node_modules_storybook_reactnative_dist_preview_components_ondeviceui_menu_open = 2131231368;
        public static int orange_circle_shape = 2131231382;
        public static int pencil_edit_icon = 2131231385;
        public static int popup_window = 2131231391;
        public static int positive_border_button = 2131231392;
        /**
         * This prefix family holds five header images, three multipleimageheader forms and two
         * plainheader forms, and six onboarding images, consecutive from 2131231393 to 2131231403.
         */
        public static int react_modules_newsfeed_components_header_multipleimageheader_bgdark = 2131231393;
        public static int react_modules_newsfeed_components_header_multipleimageheader_bglight = 2131231394;
        public static int react_modules_newsfeed_components_header_multipleimageheader_bluecurvebg = 2131231395;
        public static int react_modules_newsfeed_components_header_plainheader_bg = 2131231396;
        public static int react_modules_newsfeed_components_header_plainheader_bgmid = 2131231397;
        public static int react_modules_newsfeed_components_onboarding_images_contextswitchonboarding = 2131231398;
        public static int react_modules_newsfeed_components_onboarding_images_importantnewsonboarding = 2131231399;
        public static int react_modules_newsfeed_components_onboarding_images_modalonboardingbackground = 2131231400;
        public static int react_modules_newsfeed_components_onboarding_images_newnavigationonboarding = 2131231401;
        public static int react_modules_newsfeed_components_onboarding_images_savedpostsonboarding = 2131231402;
        public static int react_modules_newsfeed_components_onboarding_images_sortpostsonboarding = 2131231403;
        public static int red_border = 2131231404;
        public static int region_spinner_bg = 2131231406;
        public static int region_spinner_item_selector = 2131231407;
        public static int ripple = 2131231408;
        public static int round_background = 2131231411;
        public static int round_border_blue_background_button = 2131231412;
        public static int round_border_grey_background_button = 2131231413;
        public static int round_border_only_grey_background_edit_text = 2131231414;
        /**
         * The selector_ names (item_border_left, item_row, select_child, spinner_item) are
         * consecutive, 2131231415 to 2131231418; expandable_selector and
         * region_spinner_item_selector carry the word at the other end and lie elsewhere.
         */
        public static int selector_item_border_left = 2131231415;
        public static int selector_item_row = 2131231416;
        public static int selector_select_child = 2131231417;
        public static int selector_spinner_item = 2131231418;
        /**
         * The entries under the long shared_ prefix run from 2131231419 to 2131231434 and sort
         * together like the node_modules_ ones; six of them share a further app_modules_ segment
         * and must be spelled with it.
         */
        public static int shared_compassmobileshared_app_assets_images_comp_basic = 2131231419;
        public static int shared_compassmobileshared_app_assets_images_gps = 2131231420;
        public static int shared_compassmobileshared_app_assets_images_mastercard = 2131231421;
        public static int shared_compassmobileshared_app_assets_images_msplogo = 2131231422;
        public static int shared_compassmobileshared_app_assets_images_visa = 2131231423;
        public static int shared_compassmobileshared_app_assets_images_white = 2131231424;
        public static int shared_compassmobileshared_app_modules_msp_assets_experience = 2131231425;
        public static int shared_compassmobileshared_app_modules_msp_assets_logo = 2131231426;
        public static int shared_compassmobileshared_app_modules_msp_assets_mspplaceholder = 2131231427;
        public static int shared_compassmobileshared_app_modules_msp_assets_network = 2131231428;
        public static int shared_compassmobileshared_app_modules_msp_assets_success = 2131231429;
        public static int shared_compassmobileshared_app_modules_msp_assets_trusted = 2131231430;
        public static int shared_compassmobileshared_node_modules_reactnativecheckbox_img_ic_check_box = 2131231431;
        public static int shared_compassmobileshared_node_modules_reactnativecheckbox_img_ic_check_box_outline_blank = 2131231432;
        public static int shared_compassmobileshared_node_modules_reactnativecheckbox_img_ic_indeterminate_check_box = 2131231433;
        public static int shared_compassmobileshared_node_modules_reactnativepaper_src_assets_backchevron = 2131231434;
        public static int smc = 2131231435;
        /**
         * spinner_bordered and spinner_bordered_icon are adjacent, 2131231436 and 2131231437;
         * tab_badge_number below is the drawable member of a name shared with color and id.
         */
        public static int spinner_bordered = 2131231436;
        public static int spinner_bordered_icon = 2131231437;
        public static int splash_icon = 2131231438;
        public static int tab_badge_number = 2131231439;
        public static int temp_image = 2131231440;
        public static int unmarked = 2131231463;
        /**
         * web_view_close_bar closes the group at 2131231464; the id group's closeWebView and
         * close_web_view are unrelated keys in another class.
         */
        public static int web_view_close_bar = 2131231464;

        private drawable() {
        }
    }

    /**
     * By its name an identifier group, and the largest here. Name styles are mixed: snake_case
     * (account_switch_toolbar), camelCase (accessCode) and names beginning with a capital
     * (FacultyKLASpinner, Flag_detail). Sorting compares character codes, so capitals come before
     * lowercase, and those two names head the group at 2131361797 and 2131361798.
     */
    public static final class id {
        public static int FacultyKLASpinner = 2131361797;
        public static int Flag_detail = 2131361798;
        /**
         * access1 to access6 hold consecutive values 2131361809 to 2131361814, and the run
         * continues straight into accessCode at 2131361815, then accessCodeLayout and accessDot.
         * Stepping from access1 by an index would not fail on an off-by-one: access1 plus 6 lands
         * on accessCode. Listing the six fields in an array ties each index to a declared name.
         */
        public static int access1 = 2131361809;
        public static int access2 = 2131361810;
        public static int access3 = 2131361811;
        public static int access4 = 2131361812;
        public static int access5 = 2131361813;
        public static int access6 = 2131361814;
        public static int accessCode = 2131361815;
        public static int accessCodeLayout = 2131361816;
        public static int accessDot = 2131361817;
        public static int access_restrictions_circle_icon = 2131361818;
        /**
         * The account_switch_ keys end in differently cased view words (recyclerView, toolbar,
         * user_image_imageView, user_name_textView), consecutive 2131361863 to 2131361869, so each
         * is copied exactly.
         */
        public static int accountLoadingSpinner = 2131361862;
        public static int account_switch_recyclerView = 2131361863;
        public static int account_switch_toolbar = 2131361864;
        public static int account_switch_user_context_selection = 2131361865;
        public static int account_switch_user_image_imageView = 2131361866;
        public static int account_switch_user_linear_layout = 2131361867;
        public static int account_switch_user_name_textView = 2131361868;
        public static int account_switch_user_school_textView = 2131361869;
        public static int action_centre_proceed_text = 2131361881;
        public static int action_centre_text = 2131361882;
        public static int action_centre_title_text = 2131361883;
        /**
         * action_save_roll and action_settings also name string fields, at 2131951656 and
         * 2131951658, while here they hold 2131361893 and 2131361894. Every field in this file is
         * a plain int, so passing the string field where this key is expected compiles without
         * complaint and names a different key.
         */
        public static int action_save_roll = 2131361893;
        public static int action_settings = 2131361894;
        public static int activity_search_user_code_name_textView = 2131361898;
        public static int activity_search_user_name_textView = 2131361899;
        public static int activity_text_view = 2131361900;
        public static int addChronicleApproverContainer = 2131361902;
        public static int addFile = 2131361903;
        public static int add_approval = 2131361904;
        public static int add_attachment = 2131361905;
        public static int add_chronicle_entry_button = 2131361906;
        public static int add_chronicle_tag_text = 2131361907;
        public static int add_comment_button = 2131361908;
        public static int addedApproversContainer = 2131361909;
        /**
         * app_bar is also a layout field, 2131558467, and forgot_password appears in id, layout
         * and string. Because all are ints, the compiler cannot catch a wrong group prefix.
         */
        public static int app_bar = 2131361922;
        public static int append_chronicle_entry = 2131361923;
        public static int append_section = 2131361924;
        public static int approval_comment_error = 2131361925;
        public static int approval_department_approved = 2131361926;
        public static int approval_feed_swipe_refresh = 2131361927;
        public static int approval_reason_spinner = 2131361928;
        public static int approval_select_all = 2131361929;
        public static int approval_spinner_dropdown = 2131361930;
        public static int approval_status_text = 2131361931;
        public static int approval_tabLayout = 2131361932;
        public static int approval_viewpager = 2131361933;
        public static int approver_name_text_area = 2131361934;
        public static int attachmentImage = 2131361938;
        public static int attachmentRecycler = 2131361939;
        public static int attachmentSeparator = 2131361940;
        public static int attachmentText = 2131361941;
        public static int attachment_header_layout = 2131361942;
        public static int attachment_header_title = 2131361943;
        public static int attachment_layout = 2131361944;
        public static int attachment_section = 2131361945;
        public static int attachment_text = 2131361946;
        public static int attachment_title = 2131361947;
        /**
         * attandence_status_button is spelled as declared, and the next names switch to camelCase
         * (attendanceNoteButtonLayout) and back to snake_case
         * (attendance_note_bottom_sheet_layout); each reference repeats its own spelling.
         */
        public static int attandence_status_button = 2131361948;
        public static int attendanceNoteButtonLayout = 2131361949;
        public static int attendance_note_bottom_sheet_layout = 2131361950;
        public static int attendeeRollLayout = 2131361951;
        public static int attendee_extra_information = 2131361952;
        public static int attendee_image = 2131361953;
        public static int attendee_report_name = 2131361954;
        public static int attendee_role_spinner = 2131361955;
        public static int autoCompleteTextViewGroup = 2131361958;
        public static int autoCompleteTextViewStaff = 2131361959;
        public static int backgroundImage = 2131361966;
        public static int backgroundLoginPager = 2131361967;
        public static int bookingDialogItemLabel = 2131361974;
        public static int bookingDialogItemLayout = 2131361975;
        public static int bookingDialogItemValue = 2131361976;
        public static int bookingDialogItems = 2131361977;
        public static int bookingForStudentText = 2131361978;
        public static int bookingReason = 2131361979;
        public static int bookingRecyclerView = 2131361980;
        public static int bookingTimesRecyclerView = 2131361981;
        public static int bookingTotal = 2131361982;
        public static int bottomDivider = 2131361984;
        public static int btn_close = 2131361994;
        /**
         * Cancel keys come as cancelButt, cancelFingerAuthButton, cancel_action, cancel_button and
         * cancel_lrfr_button, consecutive 2131362001 to 2131362005. The names are close but the
         * values differ, so a wrong pick compiles and simply names another key.
         */
        public static int button_roll_mark = 2131361997;
        public static int cancelButt = 2131362001;
        public static int cancelFingerAuthButton = 2131362002;
        public static int cancel_action = 2131362003;
        public static int cancel_button = 2131362004;
        public static int cancel_lrfr_button = 2131362005;
        public static int cardView = 2131362006;
        public static int card_child_layout = 2131362007;
        public static int card_conversation = 2131362008;
        public static int card_home_layout = 2131362009;
        public static int card_lt_title = 2131362010;
        public static int card_mark_roll = 2131362011;
        public static int card_mark_roll_button = 2131362012;
        public static int card_parent_approval_progress = 2131362013;
        public static int card_roll_item = 2131362014;
        public static int card_schedule = 2131362015;
        public static int card_semester_reports = 2131362016;
        public static int card_semester_reports_textView = 2131362017;
        public static int card_student_lesson_plan = 2131362018;
        public static int card_task_primary_grade = 2131362019;
        public static int card_task_student = 2131362020;
        public static int card_teacher_lesson_plan = 2131362021;
        public static int card_teacher_responses = 2131362022;
        public static int card_todays_schedule = 2131362023;
        public static int caret = 2131362024;
        public static int category_text_view = 2131362027;
        /**
         * check, checkbox, checkboxViewAndEditAccess, checkbox_principal_approval and
         * checkbox_roll are consecutive from 2131362036; check and checkbox are separate keys one
         * apart.
         */
        public static int check = 2131362036;
        public static int checkbox = 2131362037;
        public static int checkboxViewAndEditAccess = 2131362038;
        public static int checkbox_principal_approval = 2131362039;
        public static int checkbox_roll = 2131362040;
        /**
         * childName, 2131362044, and child_name, 2131362046, differ only in case and underscore
         * but are different fields, as are childImage and image_child further on.
         */
        public static int childImage = 2131362042;
        public static int childLinearLayout = 2131362043;
        public static int childName = 2131362044;
        public static int childOfInterest = 2131362045;
        public static int child_name = 2131362046;
        public static int childrenList = 2131362047;
        public static int children_view = 2131362048;
        /**
         * The chronicle_ keys run from chronicleCardView at 2131362049 to chronicle_status_message
         * at 2131362082, ordered by their second word (comment, create_entry, date, details,
         * entry, feed, log, roll_tag, session, status).
         */
        public static int chronicleCardView = 2131362049;
        public static int chronicle_comment_details = 2131362050;
        public static int chronicle_comment_timestamp = 2131362051;
        public static int chronicle_commentator_name_text_view = 2131362052;
        public static int chronicle_create_entry_pager = 2131362053;
        public static int chronicle_create_entry_sliding_tab = 2131362054;
        /**
         * chronicle_date_occurred and chronicle_date_recorded are adjacent, 2131362055 and
         * 2131362056; the camelCase occurredDate and recordedDate further on are separate keys.
         */
        public static int chronicle_date_occurred = 2131362055;
        public static int chronicle_date_recorded = 2131362056;
        public static int chronicle_details_blurb = 2131362057;
        public static int chronicle_entry_attachment_icon = 2131362058;
        public static int chronicle_entry_attachment_text = 2131362059;
        public static int chronicle_entry_subject = 2131362060;
        public static int chronicle_expiry_date_text_view = 2131362061;
        public static int chronicle_feed_comment_author_image = 2131362062;
        public static int chronicle_feed_item_author_image = 2131362063;
        public static int chronicle_feed_item_author_name = 2131362064;
        public static int chronicle_feed_item_menu_button = 2131362065;
        public static int chronicle_feed_item_pin = 2131362066;
        public static int chronicle_feed_swipe_refresh = 2131362067;
        public static int chronicle_log_recycler = 2131362068;
        public static int chronicle_points = 2131362069;
        public static int chronicle_progress = 2131362070;
        /**
         * chronicle_roll_tag_ (singular: divider, icon, linear_layout, text) and
         * chronicle_roll_tags (plural, with _layout and _row) are two sets told apart by one
         * letter.
         */
        public static int chronicle_roll_tag_divider = 2131362071;
        public static int chronicle_roll_tag_icon = 2131362072;
        public static int chronicle_roll_tag_linear_layout = 2131362073;
        public static int chronicle_roll_tag_text = 2131362074;
        public static int chronicle_roll_tags = 2131362075;
        public static int chronicle_roll_tags_layout = 2131362076;
        public static int chronicle_roll_tags_row = 2131362077;
        public static int chronicle_session_feed_linear_layout = 2131362078;
        public static int chronicle_session_recyclerView = 2131362079;
        public static int chronicle_session_student_image = 2131362080;
        public static int chronicle_session_swipe_refresh = 2131362081;
        public static int chronicle_status_message = 2131362082;
        public static int circle_icon_number_text_view = 2131362085;
        public static int circle_image = 2131362086;
        public static int class_activity_text_view = 2131362087;
        public static int class_feed_title = 2131362088;
        public static int class_news_feed_recycler = 2131362089;
        public static int class_news_feed_scroll_attachment_thumbs = 2131362090;
        public static int class_swipe = 2131362091;
        public static int class_text_news_item_post_attachment_info = 2131362092;
        public static int class_text_news_item_title = 2131362093;
        /**
         * closeWebView, close_button and close_web_view are consecutive, 2131362098 to 2131362100;
         * closeWebView and close_web_view differ only in case and underscores yet are separate
         * fields, and btn_close earlier is a fourth close key.
         */
        public static int closeWebView = 2131362098;
        public static int close_button = 2131362099;
        public static int close_web_view = 2131362100;
        public static int comment_poster_image = 2131362103;
        public static int comment_text = 2131362104;
        public static int communication_status_text_view = 2131362105;
        public static int compassPolicyLinkGroup = 2131362106;
        public static int confirm_new_password = 2131362109;
        public static int confirm_password_button = 2131362110;
        public static int contButt = 2131362112;
        public static int contact_information_dialog_fragment_title = 2131362113;
        public static int contact_layout = 2131362114;
        public static int contact_list_section = 2131362115;
        public static int contact_main_text = 2131362116;
        public static int contact_name = 2131362117;
        public static int contact_relationship = 2131362118;
        public static int contact_subtitle_text = 2131362119;
        public static int container_view = 2131362121;
        public static int contentLayout = 2131362123;
        public static int content_container = 2131362125;
        public static int content_recycler_view = 2131362126;
        public static int contextLayout = 2131362127;
        public static int context_switching_instructions_text_view = 2131362128;
        public static int context_switching_layout = 2131362129;
        /**
         * course_conf_proceed_text, course_conf_text and course_conf_title_text use the same
         * suffixes as action_centre_proceed_text, action_centre_text and action_centre_title_text,
         * so the two sets match one for one by suffix.
         */
        public static int course_conf_proceed_text = 2131362137;
        public static int course_conf_text = 2131362138;
        public static int course_conf_title_text = 2131362139;
        public static int current_template_text_view = 2131362142;
        /**
         * The six custom_dialog_ keys are consecutive, 2131362145 to 2131362150; string holds
         * custom_dialog_left_button and custom_dialog_right_button under the same names with
         * different values.
         */
        public static int custom_dialog_close_button = 2131362145;
        public static int custom_dialog_content_textview = 2131362146;
        public static int custom_dialog_icon = 2131362147;
        public static int custom_dialog_left_button = 2131362148;
        public static int custom_dialog_right_button = 2131362149;
        public static int custom_dialog_title_textview = 2131362150;
        public static int cycleDescription = 2131362152;
        public static int cycleItemLayout = 2131362153;
        public static int cycleList = 2131362154;
        public static int cycleName = 2131362155;
        public static int datePicker = 2131362157;
        public static int datePickerClearText = 2131362158;
        public static int dateSlot = 2131362159;
        /**
         * decrement, 2131362164, and increment, 2131362423, form a pair set far apart by the sort.
         */
        public static int decrement = 2131362164;
        public static int deleteIcon = 2131362166;
        public static int delete_chronicle_entry = 2131362167;
        public static int desc = 2131362170;
        /**
         * dialog_trueFalse_heading and the later trueOrFalseDialog_para_1 and _para_2 spell the
         * same words in different orders and cases, so each is named as declared.
         */
        public static int dialog_trueFalse_heading = 2131362177;
        public static int display = 2131362185;
        public static int displayFieldWebView = 2131362186;
        /**
         * Five done keys, done, doneButton, doneNextText, done_action and done_button, are
         * consecutive 2131362187 to 2131362191, and string has its own done at 2131951844.
         * doneButton and done_button differ only in case and underscore.
         */
        public static int done = 2131362187;
        public static int doneButton = 2131362188;
        public static int doneNextText = 2131362189;
        public static int done_action = 2131362190;
        public static int done_button = 2131362191;
        public static int drawer_layout = 2131362200;
        public static int edit_approval_comment = 2131362207;
        public static int edit_comment_box = 2131362208;
        public static int edit_confirm_new_password = 2131362209;
        /**
         * The _a and _b suffixes pair two entries of each kind: edit_email_a and edit_email_b,
         * edit_mobile_a and edit_mobile_b, the matching til_ keys, and parent_name_a and
         * parent_name_b. The letters are part of each name and no field indexes them, so code
         * handling both entries names each.
         */
        public static int edit_email_a = 2131362210;
        public static int edit_email_b = 2131362211;
        public static int edit_mobile_a = 2131362212;
        public static int edit_mobile_b = 2131362213;
        public static int edit_new_password = 2131362214;
        public static int edit_password = 2131362215;
        public static int edit_roll_note = 2131362217;
        public static int edit_username = 2131362219;
        /**
         * entered and entered_on here, text_entered and text_entered_on later, and string's
         * entered, entered_by and entered_on are six separate keys across two groups.
         */
        public static int emptyText = 2131362222;
        public static int entered = 2131362228;
        public static int entered_on = 2131362229;
        public static int entry_card = 2131362230;
        /**
         * existingApproversCard and existingApproversContainer use a plural stem, while
         * addChronicleApproverContainer uses the singular Approver; addedApproversContainer and
         * recentlyAddedApproversCard are further variants.
         */
        public static int existingApproversCard = 2131362232;
        public static int existingApproversContainer = 2131362233;
        public static int expandableList = 2131362290;
        public static int expandableListRoleGroup = 2131362291;
        public static int expandable_learning_tasks = 2131362292;
        /**
         * Seven fab_ keys, consecutive 2131362294 to 2131362300, each naming what it adds or
         * opens; fab_add_file_submission and fab_add_submission differ only by the word file.
         */
        public static int fab_add_account = 2131362294;
        public static int fab_add_approval_line = 2131362295;
        public static int fab_add_file_submission = 2131362296;
        public static int fab_add_submission = 2131362297;
        public static int fab_create_chronicle_entry = 2131362298;
        public static int fab_parent_approval = 2131362299;
        public static int fab_staff_approval = 2131362300;
        /**
         * Circle icon keys take three forms: family_relationship_circle_icon, flagsCircleIcon and,
         * earlier, access_restrictions_circle_icon; the email and phone icons repeat under
         * family_relationship_ and user_details_.
         */
        public static int family_relationship_circle_icon = 2131362302;
        public static int family_relationship_email_icon = 2131362303;
        public static int family_relationship_phone_icon = 2131362304;
        public static int fieldsLayout = 2131362305;
        public static int finish = 2131362316;
        /**
         * Flag keys appear in three styles: Flag_detail at the top of the group, flag_image,
         * flag_info and flag_text here, and flagsCircleIcon next.
         */
        public static int flag_image = 2131362327;
        public static int flag_info = 2131362328;
        public static int flag_text = 2131362329;
        public static int flagsCircleIcon = 2131362330;
        public static int forgotPasswordLoading = 2131362335;
        public static int forgot_password = 2131362336;
        public static int fragment_container = 2131362338;
        public static int fragment_login_select_school_button = 2131362340;
        public static int fragment_my_files_recyclerView = 2131362341;
        public static int fragment_tasks_group_class_code_textview = 2131362342;
        public static int fragment_tasks_group_subject_long_name_textview = 2131362343;
        public static int fragment_tasks_item_layout = 2131362344;
        public static int fragment_tasks_list_view = 2131362345;
        public static int fragment_tasks_text_group = 2131362346;
        public static int goBackButton = 2131362352;
        public static int grid_results = 2131362356;
        public static int groupName = 2131362357;
        public static int group_spinner = 2131362359;
        public static int header_text = 2131362362;
        public static int hostName = 2131362370;
        public static int household_address = 2131362371;
        /**
         * imageRightChevron, 2131362379, and image_right_chevron, 2131362400, are two fields;
         * image_left_chevron has no camelCase twin.
         */
        public static int imageRightChevron = 2131362379;
        public static int imageView3 = 2131362380;
        public static int image_background = 2131362381;
        public static int image_cancel = 2131362382;
        public static int image_child = 2131362383;
        public static int image_class_news_item_author_image = 2131362384;
        public static int image_compass_logo = 2131362385;
        public static int image_download = 2131362386;
        public static int image_download_complete = 2131362387;
        public static int image_facebook = 2131362388;
        public static int image_full_screen = 2131362389;
        public static int image_google_plus = 2131362390;
        public static int image_help = 2131362391;
        /**
         * Left and right pairs are split by the sort: image_left_chevron 2131362392 and
         * image_left_door 2131362393, then image_right_chevron 2131362400 and image_right_door
         * 2131362401.
         */
        public static int image_left_chevron = 2131362392;
        public static int image_left_door = 2131362393;
        public static int image_mark_roll = 2131362394;
        public static int image_nav_drawer_background = 2131362395;
        public static int image_nav_drawer_user_image = 2131362396;
        public static int image_nav_drawer_user_name_section = 2131362397;
        public static int image_news_item_author_image = 2131362398;
        public static int image_photo = 2131362399;
        public static int image_right_chevron = 2131362400;
        public static int image_right_door = 2131362401;
        public static int image_roll_indicator = 2131362402;
        public static int image_saml = 2131362403;
        public static int image_serious_condition = 2131362404;
        public static int image_student_photo = 2131362405;
        public static int image_task_submission_status_colour = 2131362406;
        public static int image_teacher_picture = 2131362407;
        public static int image_user_access_photo = 2131362408;
        public static int image_user_image = 2131362409;
        public static int imgBackground = 2131362415;
        /**
         * The five in_app_feedback_ keys are consecutive, 2131362417 to 2131362421; string's
         * in_app_rating_feedback_ names use a different stem.
         */
        public static int in_app_feedback_close_button = 2131362417;
        public static int in_app_feedback_edittext = 2131362418;
        public static int in_app_feedback_progressbar = 2131362419;
        public static int in_app_feedback_required = 2131362420;
        public static int in_app_feedback_submit_button = 2131362421;
        public static int increment = 2131362423;
        public static int informationText = 2131362426;
        public static int interpreterField = 2131362427;
        public static int interviewBookingStatus = 2131362428;
        public static int involved_student_text_view = 2131362431;
        public static int item_container = 2131362435;
        public static int ivSecurityArrowRight = 2131362437;
        public static int label = 2131362440;
        public static int label_department_approved = 2131362441;
        public static int languages = 2131362444;
        public static int layoutExpandItem = 2131362446;
        public static int layout_name = 2131362448;
        public static int learning_task_grading_item_grade = 2131362451;
        public static int learning_task_grading_item_title = 2131362452;
        /**
         * Twenty-six linear_ keys, consecutive from linear_activities_and_attendance at 2131362460
         * to linear_uploading at 2131362485; related text keys such as
         * text_activities_and_attendance sit under text_ instead.
         */
        public static int linear_activities_and_attendance = 2131362460;
        public static int linear_button_container = 2131362461;
        public static int linear_card_layout = 2131362462;
        public static int linear_chronicle_button_container = 2131362463;
        public static int linear_comment = 2131362464;
        public static int linear_conversation = 2131362465;
        public static int linear_details = 2131362466;
        public static int linear_details_container = 2131362467;
        public static int linear_dialog_attachments = 2131362468;
        public static int linear_expanded_schedule_items_for_day = 2131362469;
        public static int linear_expanded_section = 2131362470;
        public static int linear_flags = 2131362471;
        public static int linear_fragment_layout = 2131362472;
        public static int linear_headers = 2131362473;
        public static int linear_image_container = 2131362474;
        public static int linear_loading = 2131362475;
        public static int linear_main_content = 2131362476;
        public static int linear_medical = 2131362477;
        public static int linear_medical_item_holder = 2131362478;
        public static int linear_missed_activities = 2131362479;
        public static int linear_news_feed = 2131362480;
        public static int linear_preview_schedule_items_for_day = 2131362481;
        public static int linear_responses = 2131362482;
        public static int linear_schedule_item_holder = 2131362483;
        public static int linear_task_icons = 2131362484;
        public static int linear_uploading = 2131362485;
        public static int linebreak = 2131362486;
        public static int loadingContainer = 2131362489;
        /**
         * loading_dialog_cancel_button, _message, _progress_spinner and _title are consecutive,
         * 2131362490 to 2131362493.
         */
        public static int loading_dialog_cancel_button = 2131362490;
        public static int loading_dialog_message = 2131362491;
        public static int loading_dialog_progress_spinner = 2131362492;
        public static int loading_dialog_title = 2131362493;
        public static int locationFaceToFace = 2131362494;
        public static int locationField = 2131362495;
        public static int locationOnline = 2131362496;
        public static int locations = 2131362497;
        public static int lock = 2131362498;
        public static int loginSection = 2131362499;
        public static int login_with_otp_loading_bar = 2131362500;
        /**
         * The lrfr stem appears as lrfrDialog here, as Lrfr inside processingLrfrTask and in
         * snake_case in cancel_lrfr_button; each form is used as it stands.
         */
        public static int lrfrDialogMessageSection = 2131362501;
        public static int lrfrDialogProgressBar = 2131362502;
        public static int lrfrDialogTitleSection = 2131362503;
        public static int mainText = 2131362505;
        /**
         * menu_logout_group here is 2131362537, while the menu group has its own menu_logout_group
         * at 2131689476; the group prefix decides which a reference gets.
         */
        public static int menu_cancel = 2131362533;
        public static int menu_download = 2131362535;
        public static int menu_logout_group = 2131362537;
        public static int menu_option_1 = 2131362538;
        public static int menu_upload_to_learning_task = 2131362539;
        public static int mode_icon = 2131362545;
        public static int mode_spinner = 2131362546;
        public static int myBookingsRecyclerView = 2131362578;
        public static int navigation = 2131362579;
        public static int newPasswordSection = 2131362592;
        public static int new_password = 2131362593;
        public static int newsItemsInformationText = 2131362594;
        public static int newsItemsLoadingBar = 2131362595;
        public static int news_feed_recyclerView = 2131362596;
        public static int news_feed_swipe_refresh = 2131362597;
        /**
         * Empty-state keys starting with no come in camelCase (noApprovals to noNotification) and
         * then snake_case (no_child_Approvals, which keeps a capital A, no_schools_returned_label,
         * no_tags_configured and its _text twin). The text_no_ family further on is another set
         * with its own values.
         */
        public static int noApprovals = 2131362598;
        public static int noBookingTimes = 2131362599;
        public static int noBookings = 2131362600;
        public static int noCycles = 2131362601;
        public static int noDevices = 2131362602;
        public static int noMyBookings = 2131362603;
        public static int noNotification = 2131362604;
        public static int no_child_Approvals = 2131362607;
        public static int no_schools_returned_label = 2131362608;
        public static int no_tags_configured = 2131362609;
        public static int no_tags_configured_text = 2131362610;
        /**
         * notificationTitle, 2131362621, and notification_title, 2131362628, are different fields
         * a few values apart; notificationChangeSeparator sits between notificationChainText and
         * notificationData, spelled with Change.
         */
        public static int notificationChainLayout = 2131362614;
        public static int notificationChainText = 2131362615;
        public static int notificationChangeSeparator = 2131362616;
        public static int notificationData = 2131362617;
        public static int notificationList = 2131362618;
        public static int notificationLoading = 2131362619;
        public static int notificationProgressBar = 2131362620;
        public static int notificationTitle = 2131362621;
        public static int notification_badge = 2131362623;
        public static int notification_description = 2131362624;
        public static int notification_direct_message_detail = 2131362625;
        public static int notification_title = 2131362628;
        public static int number_picker_layout = 2131362629;
        public static int occurredDate = 2131362630;
        public static int ok_action = 2131362632;
        public static int pager_content = 2131362654;
        public static int pager_learning_task_detail = 2131362655;
        public static int pager_user_profile = 2131362656;
        public static int pager_view_child = 2131362657;
        public static int pager_welcome = 2131362658;
        public static int parentStudentVisibilityLayout = 2131362663;
        public static int parentStudentVisibilitySpinner = 2131362664;
        public static int parent_action_button_layout = 2131362665;
        public static int parent_approval_partial_day_absence = 2131362666;
        public static int parent_name_a = 2131362668;
        public static int parent_name_b = 2131362669;
        public static int partial_day_absence = 2131362670;
        public static int partial_day_absence_text = 2131362671;
        /**
         * passcodeLayout, passcode_forgot_pin and passcode_label are consecutive, 2131362672 to
         * 2131362674, and password at 2131362675 follows as a separate key.
         */
        public static int passcodeLayout = 2131362672;
        public static int passcode_forgot_pin = 2131362673;
        public static int passcode_label = 2131362674;
        public static int password = 2131362675;
        /**
         * The password_ view keys (contains_lower_case, contains_numbers, contains_upper_case,
         * errormsg, length, requirement_section) are consecutive, 2131362676 to 2131362681.
         */
        public static int password_contains_lower_case_text_view = 2131362676;
        public static int password_contains_numbers_text_view = 2131362677;
        public static int password_contains_upper_case_text_view = 2131362678;
        public static int password_errormsg = 2131362679;
        public static int password_length_text_view = 2131362680;
        public static int password_requirement_section = 2131362681;
        public static int permissionCheckbox = 2131362687;
        public static int permissionName = 2131362689;
        public static int personal_details = 2131362692;
        public static int pincode_view = 2131362694;
        public static int pointPicker = 2131362695;
        public static int pointsLayout = 2131362697;
        public static int pointsSeparator = 2131362698;
        public static int post_all_students_checkbox = 2131362704;
        public static int processingLrfrTask = 2131362706;
        /**
         * progressBar, 2131362707, and progress_bar, 2131362709, are separate fields with
         * progress_associating between them; the other progress_ keys name what they track, from
         * progress_door to progress_tasks.
         */
        public static int progressBar = 2131362707;
        public static int progress_associating = 2131362708;
        public static int progress_bar = 2131362709;
        public static int progress_door = 2131362711;
        public static int progress_download = 2131362712;
        public static int progress_loading = 2131362714;
        public static int progress_missed_activities = 2131362715;
        public static int progress_my_files = 2131362716;
        public static int progress_reports = 2131362717;
        public static int progress_saving = 2131362718;
        public static int progress_schedule = 2131362719;
        public static int progress_tasks = 2131362720;
        public static int pstBookingTimesItemDivider = 2131362721;
        public static int pstBookingUnavailableText = 2131362722;
        public static int ratingLayout = 2131362724;
        public static int ratingSeparator = 2131362725;
        public static int ratingSpinner = 2131362726;
        public static int rating_bar = 2131362727;
        public static int reactBaseLayout = 2131362729;
        public static int reactContainer = 2131362730;
        public static int reactRootView = 2131362731;
        public static int reason = 2131362733;
        public static int reauth_close_button = 2131362734;
        public static int reauth_sign_back_in_button = 2131362735;
        /**
         * receivedDate, recordedBy, recordedBySeparator, recordedDate and recordedDateSeparator
         * are consecutive apart from recycler_door; visibilityRecordedBy and
         * visibilityRecordedDate later are separate keys.
         */
        public static int receivedDate = 2131362736;
        public static int recentlyAddedApproversCard = 2131362737;
        public static int recipients_text_view = 2131362738;
        public static int recordedBy = 2131362739;
        public static int recordedBySeparator = 2131362740;
        public static int recordedDate = 2131362741;
        public static int recordedDateSeparator = 2131362742;
        /**
         * Fourteen recycler_ keys, consecutive 2131362744 to 2131362757, each naming its list;
         * recycler_roll_tag_selection and chronicle_roll_tags are unrelated keys despite shared
         * words.
         */
        public static int recycler_door = 2131362744;
        public static int recycler_missed_activities = 2131362745;
        public static int recycler_parent_approval = 2131362746;
        public static int recycler_responses = 2131362747;
        public static int recycler_roll_tag_selection = 2131362748;
        public static int recycler_saved_accounts = 2131362749;
        public static int recycler_semester_report = 2131362750;
        public static int recycler_staff_approval = 2131362751;
        public static int recycler_staff_list = 2131362752;
        public static int recycler_student_grid = 2131362753;
        public static int recycler_submission_items = 2131362754;
        public static int recycler_task_attachments = 2131362755;
        public static int recycler_task_instance = 2131362756;
        public static int recycler_task_students = 2131362757;
        public static int refreshCycles = 2131362758;
        public static int refreshNotification = 2131362759;
        public static int regionFlag = 2131362760;
        public static int regionName = 2131362761;
        public static int region_selector = 2131362762;
        public static int relative_account_switch = 2131362763;
        public static int relative_activities_and_medical = 2131362764;
        public static int relative_add_items = 2131362765;
        public static int relative_main_content = 2131362766;
        public static int relative_roll_item = 2131362767;
        public static int relative_saving = 2131362768;
        public static int removeButton = 2131362769;
        public static int resultsRecycler = 2131362771;
        public static int rightImage = 2131362774;
        /**
         * role_icon, role_imageView, role_layout, role_name and role_text are consecutive,
         * 2131362788 to 2131362792; the user_role_ keys are a separate set.
         */
        public static int role_icon = 2131362788;
        public static int role_imageView = 2131362789;
        public static int role_layout = 2131362790;
        public static int role_name = 2131362791;
        public static int role_text = 2131362792;
        /**
         * roll_strip_title, without the e, then roll_stripe, roll_stripe_card and
         * roll_stripe_layout, consecutive 2131362793 to 2131362796; strip and stripe are different
         * stems, and stripe at 2131362946 is yet another key.
         */
        public static int roll_strip_title = 2131362793;
        public static int roll_stripe = 2131362794;
        public static int roll_stripe_card = 2131362795;
        public static int roll_stripe_layout = 2131362796;
        public static int roll_tags_list = 2131362797;
        public static int row_container = 2131362800;
        public static int saml_login_dialog = 2131362802;
        public static int saveUpdateButton = 2131362803;
        public static int save_approval = 2131362804;
        public static int save_button = 2131362805;
        /**
         * schedule_entry_date_next, 2131362812, sorts before schedule_entry_date_prev, 2131362813,
         * so the value order of the pair is the reverse of previous-then-next.
         */
        public static int schedule_entry_date_field = 2131362811;
        public static int schedule_entry_date_next = 2131362812;
        public static int schedule_entry_date_prev = 2131362813;
        public static int schedule_entry_header_title = 2131362814;
        public static int schedule_entry_more_button = 2131362815;
        public static int schedule_entry_no_data = 2131362816;
        public static int schedule_line_cancelled = 2131362817;
        public static int schedule_overlay = 2131362818;
        /**
         * schedule_popup_day_view and _week_view each have a _check twin; _term_view has none.
         */
        public static int schedule_popup_day_view = 2131362819;
        public static int schedule_popup_day_view_check = 2131362820;
        public static int schedule_popup_term_view = 2131362821;
        public static int schedule_popup_week_view = 2131362822;
        public static int schedule_popup_week_view_check = 2131362823;
        public static int schedule_term_title = 2131362824;
        /**
         * schoolName, 2131362825, and school_name_text_view, 2131362828, are separate keys with
         * schoolSearchProgressBar and schoolSelectionListItem between them.
         */
        public static int schoolName = 2131362825;
        public static int schoolSearchProgressBar = 2131362826;
        public static int schoolSelectionListItem = 2131362827;
        public static int school_name_text_view = 2131362828;
        public static int school_select_begin_and_tap_group = 2131362829;
        public static int school_select_begin_typing_textView = 2131362830;
        public static int school_select_welcome_text_block = 2131362831;
        public static int scrollView = 2131362836;
        public static int scroll_attachment_thumbs = 2131362837;
        public static int scroll_main_content = 2131362838;
        public static int scroll_task_feedback = 2131362839;
        /**
         * searchBarAutoComplete, search_bar and search_icon; string has a search_icon too, and
         * toolbar_search_icon further on is a third, separate key.
         */
        public static int searchBarAutoComplete = 2131362841;
        public static int search_bar = 2131362843;
        public static int search_icon = 2131362848;
        /**
         * securityLayout and securitySeparator follow the Layout and Separator pairing also used
         * by pointsLayout, ratingLayout and sharingSettingsLayout; recordedBy and
         * visibilityTemplateName pair with a Separator but not a Layout.
         */
        public static int securityLayout = 2131362853;
        public static int securitySeparator = 2131362854;
        public static int selectedStudentCard = 2131362857;
        public static int selectedStudentRecycler = 2131362858;
        public static int selection_header = 2131362859;
        public static int selection_header_close_button = 2131362860;
        public static int selection_header_text = 2131362861;
        /**
         * Two channel sets: sendAccessToApp, sendAccessToEmail and sendAccessToSms, then
         * sendViaEmail and sendViaSms; sendViaApp is not declared, so code iterating channels over
         * both sets needs a case without a field.
         */
        public static int sendAccessCodeLayout = 2131362863;
        public static int sendAccessToApp = 2131362864;
        public static int sendAccessToEmail = 2131362865;
        public static int sendAccessToSms = 2131362866;
        public static int sendViaEmail = 2131362867;
        public static int sendViaSms = 2131362868;
        public static int sent_by_text_view = 2131362869;
        public static int sent_date = 2131362870;
        public static int separator = 2131362871;
        /**
         * sessionList, 2131362872, and session_list, 2131362877, are separate keys with
         * session_explanation, session_icon, session_information_section and session_item_checkbox
         * between them.
         */
        public static int sessionList = 2131362872;
        public static int session_explanation = 2131362873;
        public static int session_icon = 2131362874;
        public static int session_information_section = 2131362875;
        public static int session_item_checkbox = 2131362876;
        public static int session_list = 2131362877;
        public static int settings_checkbox = 2131362878;
        public static int settings_cog_icon = 2131362879;
        public static int settings_recycler = 2131362880;
        /**
         * shareIcon here is camelCase while string's shareicon is all lowercase; the two are
         * distinct in case and group.
         */
        public static int shareIcon = 2131362881;
        public static int shareItemLayout = 2131362882;
        public static int shareName = 2131362883;
        public static int sharingSettingsLayout = 2131362886;
        public static int sharingSettingsSeparator = 2131362887;
        public static int sharingSettingsSpinner = 2131362888;
        /**
         * signIn and sign_in_OTP here, sign_in and sign_in_string in string, and text_sign_in
         * later are five distinct keys.
         */
        public static int signIn = 2131362893;
        public static int sign_in_OTP = 2131362894;
        public static int sliding_tab_view_child = 2131362899;
        public static int spinnerColourValue = 2131362908;
        public static int spinnerTextValue = 2131362909;
        /**
         * spinner_approval_finish_date, _finish_time, _reason, _start_date and _start_time are
         * consecutive, 2131362910 to 2131362914; finish sorts before start, so the finish pair has
         * the lower values.
         */
        public static int spinner_approval_finish_date = 2131362910;
        public static int spinner_approval_finish_time = 2131362911;
        public static int spinner_approval_reason = 2131362912;
        public static int spinner_approval_start_date = 2131362913;
        public static int spinner_approval_start_time = 2131362914;
        public static int staffMemberField = 2131362925;
        public static int staffMemberFieldTextView = 2131362926;
        public static int staffMemberSpinner = 2131362927;
        public static int staffPageMainContentFrame = 2131362928;
        public static int staff_container_view = 2131362929;
        public static int staff_role_separator = 2131362930;
        public static int staff_search_view = 2131362931;
        public static int start = 2131362933;
        public static int status_message_view = 2131362943;
        public static int stripe = 2131362946;
        /**
         * studentCardLayout, studentImageView and studentSearchAutoComplete use camelCase, while
         * student_alerts_circle_icon and student_report_name use underscores; both styles share
         * the stem.
         */
        public static int studentCardLayout = 2131362947;
        public static int studentImageView = 2131362948;
        public static int studentSearchAutoComplete = 2131362949;
        public static int studentSearchAutoCompleteLayout = 2131362950;
        public static int student_alerts_circle_icon = 2131362951;
        public static int student_assigned_sessions = 2131362952;
        public static int student_report_name = 2131362953;
        public static int submissionMainContent = 2131362955;
        public static int submit_action = 2131362956;
        /**
         * swipeRefresh and five swipe_ names are consecutive from 2131362960; other keys, such as
         * approval_feed_swipe_refresh, end in swipe_refresh instead and sort elsewhere.
         */
        public static int swipeRefresh = 2131362960;
        public static int swipe_door = 2131362961;
        public static int swipe_home = 2131362962;
        public static int swipe_reports = 2131362963;
        public static int swipe_schedule = 2131362964;
        public static int swipe_task_list_refresh = 2131362965;
        public static int switch_remember = 2131362966;
        /**
         * The tab_ keys include tab_badge_number, a name shared with color and drawable, and
         * tab_main_bar_badge and tab_main_bar_title, whose stem matches layout.tab_main_bar.
         */
        public static int tab_approval_layout = 2131362968;
        public static int tab_badge_number = 2131362969;
        public static int tab_badge_title = 2131362970;
        public static int tab_main_bar_badge = 2131362971;
        public static int tab_main_bar_title = 2131362972;
        public static int tab_sliding = 2131362973;
        public static int tab_user_profile = 2131362974;
        public static int table_results = 2131362975;
        public static int tabs_learning_task_detail = 2131362976;
        public static int tag_category_header = 2131362981;
        public static int tag_category_name = 2131362982;
        public static int tag_image = 2131362984;
        public static int tag_name = 2131362985;
        public static int takePhoto = 2131362996;
        public static int teacherImage = 2131362997;
        public static int teacherName = 2131362998;
        public static int templateName = 2131362999;
        public static int templateSelector = 2131363000;
        public static int template_name_text_view = 2131363001;
        /**
         * Seven term_dialog_ keys, consecutive 2131363002 to 2131363008; progressbar is one word
         * here but progress_bar and progressBar elsewhere.
         */
        public static int term_dialog_close = 2131363002;
        public static int term_dialog_content = 2131363003;
        public static int term_dialog_item_detail = 2131363004;
        public static int term_dialog_item_title = 2131363005;
        public static int term_dialog_no_term = 2131363006;
        public static int term_dialog_progressbar = 2131363007;
        public static int term_dialog_title = 2131363008;
        /**
         * The text family is the longest single prefix here: text alone at 2131363009, then the
         * camelCase textAutoComplete to textViewEntry, then text_ names from
         * text_access_code_message at 2131363023 to text_welcome_user_name at 2131363153. The
         * camelCase names come first because capital letters sort before the underscore.
         */
        public static int text = 2131363009;
        public static int textAutoComplete = 2131363011;
        public static int textConfirm = 2131363012;
        public static int textGoBack = 2131363014;
        public static int textGoBackToLogin = 2131363015;
        public static int textView = 2131363020;
        public static int textView2 = 2131363021;
        public static int textViewEntry = 2131363022;
        public static int text_access_code_message = 2131363023;
        public static int text_activities_and_attendance = 2131363024;
        public static int text_activity = 2131363025;
        public static int text_activity_name = 2131363026;
        public static int text_activity_times = 2131363027;
        public static int text_add_comment = 2131363028;
        /**
         * text_approval_enter_by, _finish_time, _start_time and _type are consecutive, 2131363029
         * to 2131363032; finish again sorts before start.
         */
        public static int text_approval_enter_by = 2131363029;
        public static int text_approval_finish_time = 2131363030;
        public static int text_approval_start_time = 2131363031;
        public static int text_approval_type = 2131363032;
        public static int text_attachment_name = 2131363033;
        public static int text_attachment_other = 2131363034;
        public static int text_attendance = 2131363035;
        public static int text_cancel = 2131363036;
        public static int text_card_number = 2131363037;
        public static int text_choose_file = 2131363038;
        public static int text_chronicle_item_title = 2131363039;
        public static int text_class_news_item_content = 2131363040;
        public static int text_class_news_item_time_ago = 2131363041;
        public static int text_condition = 2131363042;
        public static int text_continue = 2131363043;
        public static int text_conversation = 2131363044;
        public static int text_conversation_date = 2131363045;
        public static int text_department_approved = 2131363046;
        public static int text_details = 2131363047;
        public static int text_detected_information = 2131363048;
        public static int text_door_name = 2131363049;
        public static int text_door_status = 2131363050;
        public static int text_download_url = 2131363051;
        public static int text_due = 2131363052;
        public static int text_email = 2131363053;
        public static int text_entered = 2131363054;
        public static int text_entered_on = 2131363055;
        public static int text_error_connecting = 2131363056;
        public static int text_explain_message = 2131363057;
        public static int text_finish = 2131363058;
        /**
         * text_finish_date_error and text_finish_time_error, 2131363059 and 2131363060, have start
         * twins text_start_date_error and text_start_time_error at 2131363116 and 2131363117; the
         * four form a start/finish by date/time grid split into two pairs by the sort.
         */
        public static int text_finish_date_error = 2131363059;
        public static int text_finish_time_error = 2131363060;
        public static int text_forgot_password = 2131363061;
        public static int text_gender_pronouns = 2131363062;
        public static int text_get_more_help = 2131363063;
        public static int text_government_code = 2131363064;
        public static int text_grade = 2131363065;
        public static int text_groups = 2131363066;
        public static int text_help = 2131363067;
        public static int text_i_dont_have_details = 2131363068;
        public static int text_ids = 2131363069;
        public static int text_items_for_today = 2131363073;
        public static int text_learning_tasks = 2131363074;
        public static int text_loading = 2131363075;
        public static int text_login = 2131363076;
        public static int text_lt_title = 2131363077;
        public static int text_medical_details = 2131363078;
        public static int text_missed = 2131363079;
        public static int text_my_files = 2131363080;
        public static int text_nav_drawer_school_fqdn = 2131363081;
        public static int text_nav_drawer_school_name = 2131363082;
        public static int text_nav_drawer_user_name = 2131363083;
        public static int text_news_item_content = 2131363084;
        public static int text_news_item_post_attachment_info = 2131363085;
        public static int text_news_item_time_ago = 2131363086;
        public static int text_news_item_title = 2131363087;
        /**
         * Twelve text_no_ keys, consecutive 2131363088 to 2131363099. Several echo string names
         * with other wording, such as text_no_doors and string.no_doors, which are separate keys
         * in separate groups.
         */
        public static int text_no_activities_missed = 2131363088;
        public static int text_no_attachments = 2131363089;
        public static int text_no_available_sessions = 2131363090;
        public static int text_no_data = 2131363091;
        public static int text_no_doors = 2131363092;
        public static int text_no_files = 2131363093;
        public static int text_no_news = 2131363094;
        public static int text_no_reports = 2131363095;
        public static int text_no_schedule = 2131363096;
        public static int text_no_students = 2131363097;
        public static int text_no_submissions = 2131363098;
        public static int text_no_tasks = 2131363099;
        public static int text_play_store_text = 2131363100;
        public static int text_reason = 2131363101;
        public static int text_report_listitem = 2131363102;
        public static int text_report_title = 2131363103;
        public static int text_retry = 2131363104;
        public static int text_roll_mark_indicator = 2131363105;
        public static int text_room_code = 2131363106;
        public static int text_save = 2131363107;
        public static int text_saving = 2131363108;
        public static int text_schedule_bottom_line = 2131363109;
        public static int text_schedule_top_line = 2131363110;
        public static int text_school_name = 2131363111;
        public static int text_searched_user_name = 2131363112;
        public static int text_see_more = 2131363113;
        public static int text_sign_in = 2131363114;
        public static int text_start = 2131363115;
        public static int text_start_date_error = 2131363116;
        public static int text_start_time_error = 2131363117;
        public static int text_student_info = 2131363118;
        /**
         * text_student_lesson_plan and text_teacher_lesson_plan each have a _web twin one value
         * above, 2131363120 and 2131363131.
         */
        public static int text_student_lesson_plan = 2131363119;
        public static int text_student_lesson_plan_web = 2131363120;
        public static int text_student_name = 2131363121;
        public static int text_take_photo = 2131363122;
        public static int text_task_description = 2131363123;
        public static int text_task_due_date = 2131363124;
        public static int text_task_name = 2131363125;
        public static int text_task_primary_grade = 2131363126;
        public static int text_task_submission_status = 2131363127;
        public static int text_task_title = 2131363128;
        public static int text_task_type = 2131363129;
        public static int text_teacher_lesson_plan = 2131363130;
        public static int text_teacher_lesson_plan_web = 2131363131;
        public static int text_teacher_name = 2131363132;
        public static int text_time_period = 2131363133;
        public static int text_timestamp = 2131363134;
        public static int text_title = 2131363135;
        public static int text_todays_date = 2131363136;
        public static int text_update_details = 2131363137;
        public static int text_update_required = 2131363138;
        /**
         * text_user_accounted_percent and text_user_school_percent each have an _other twin, four
         * keys in all, split as 2131363139, 2131363140 and 2131363148, 2131363149.
         */
        public static int text_user_accounted_percent = 2131363139;
        public static int text_user_accounted_percent_other = 2131363140;
        /**
         * text_user_ keys such as text_user_email, text_user_government_code and text_user_ids
         * parallel earlier keys without user_ (text_email, text_government_code, text_ids); the
         * two sets hold different values.
         */
        public static int text_user_details = 2131363141;
        public static int text_user_email = 2131363142;
        public static int text_user_entry = 2131363143;
        public static int text_user_government_code = 2131363144;
        public static int text_user_groups = 2131363145;
        public static int text_user_ids = 2131363146;
        public static int text_user_name = 2131363147;
        public static int text_user_school_percent = 2131363148;
        public static int text_user_school_percent_other = 2131363149;
        public static int text_welcome_user_name = 2131363153;
        /**
         * Nine til_ keys, consecutive 2131363161 to 2131363169. All but til_access have an edit_
         * counterpart with the same remainder, such as edit_username for til_username, while some
         * edit_ keys, such as edit_roll_note, have no til_ partner.
         */
        public static int til_access = 2131363161;
        public static int til_confirm_new_password = 2131363162;
        public static int til_email_a = 2131363163;
        public static int til_email_b = 2131363164;
        public static int til_mobile_a = 2131363165;
        public static int til_mobile_b = 2131363166;
        public static int til_new_password = 2131363167;
        public static int til_password = 2131363168;
        public static int til_username = 2131363169;
        public static int timeFormatted = 2131363171;
        public static int timePicker = 2131363172;
        public static int timeSlot = 2131363173;
        public static int timeSlotContainer = 2131363174;
        /**
         * title, titleDividerText, titleLayout, title_dropdown, title_dropdown_image and
         * title_section are six keys with one stem, mixing camelCase and snake_case.
         */
        public static int title = 2131363175;
        public static int titleDividerText = 2131363177;
        public static int titleLayout = 2131363178;
        public static int title_dropdown = 2131363179;
        public static int title_dropdown_image = 2131363180;
        public static int title_section = 2131363181;
        /**
         * Seven toolbar_ keys, consecutive 2131363184 to 2131363190; toolbar_search_icon is
         * separate from search_icon above.
         */
        public static int toolbar = 2131363184;
        public static int toolbar_custom_right_no_search = 2131363185;
        public static int toolbar_read_all = 2131363186;
        public static int toolbar_save_icon = 2131363187;
        public static int toolbar_search_icon = 2131363188;
        public static int toolbar_search_textView = 2131363189;
        public static int toolbar_title = 2131363190;
        /**
         * topDivider and top_separator name similar things in two styles; bottomDivider earlier
         * has no bottom_separator counterpart.
         */
        public static int topDivider = 2131363192;
        public static int top_bar_layout = 2131363194;
        public static int top_bar_line = 2131363195;
        public static int top_separator = 2131363196;
        public static int trueOrFalseDialog_para_1 = 2131363211;
        public static int trueOrFalseDialog_para_2 = 2131363212;
        /**
         * twoFactor, twoFactorSection and twoFactorSelectionSection are consecutive, 2131363213 to
         * 2131363215.
         */
        public static int twoFactor = 2131363213;
        public static int twoFactorSection = 2131363214;
        public static int twoFactorSelectionSection = 2131363215;
        /**
         * Twenty unexplained_ keys, consecutive 2131363220 to 2131363239. They include
         * unexplained_error beside unexplained_error_text and unexplained_details beside
         * unexplained_details_require, and split the start/finish pair: unexplained_finish is
         * 2131363229 and unexplained_start 2131363234.
         */
        public static int unexplained_add_button = 2131363220;
        public static int unexplained_box = 2131363221;
        public static int unexplained_checkbox = 2131363222;
        public static int unexplained_department_approved = 2131363223;
        public static int unexplained_details = 2131363224;
        public static int unexplained_details_require = 2131363225;
        public static int unexplained_dialog_reason_spinner = 2131363226;
        public static int unexplained_error = 2131363227;
        public static int unexplained_error_text = 2131363228;
        public static int unexplained_finish = 2131363229;
        public static int unexplained_location = 2131363230;
        public static int unexplained_period = 2131363231;
        public static int unexplained_space = 2131363232;
        public static int unexplained_staff = 2131363233;
        public static int unexplained_start = 2131363234;
        public static int unexplained_status_anchor = 2131363235;
        public static int unexplained_status_dropdown = 2131363236;
        public static int unexplained_status_layout = 2131363237;
        public static int unexplained_status_textview = 2131363238;
        public static int unexplained_title = 2131363239;
        public static int unreadView = 2131363242;
        /**
         * userName, 2131363248, user_name, 2131363346, and username, 2131363364, are three
         * different keys that differ only in case and underscores.
         */
        public static int userFingerMessage = 2131363246;
        public static int userImage = 2131363247;
        public static int userName = 2131363248;
        /**
         * The user_ profile keys mostly come in threes: a value view, a _section and a _subtitle,
         * e.g. user_age, user_age_section and user_age_subtitle at 2131363253 to 2131363255. Not
         * all fit: user_student_id has only a _subtitle twin and user_user_id_section stands
         * alone, so code building three names from a stem has to allow for absent ones.
         */
        public static int user_access_restrictions = 2131363249;
        public static int user_access_restrictions_content_section = 2131363250;
        public static int user_access_restrictions_section = 2131363251;
        public static int user_access_restrictions_text = 2131363252;
        public static int user_age = 2131363253;
        public static int user_age_section = 2131363254;
        public static int user_age_subtitle = 2131363255;
        public static int user_birthday = 2131363256;
        public static int user_birthday_section = 2131363257;
        public static int user_birthday_subtitle = 2131363258;
        public static int user_chronicle_recyclerView = 2131363259;
        public static int user_context_card = 2131363260;
        public static int user_details_account_icon = 2131363261;
        public static int user_details_action_buttons_layout = 2131363262;
        public static int user_details_card = 2131363263;
        public static int user_details_email_icon = 2131363264;
        public static int user_details_no_record = 2131363265;
        public static int user_details_phone_icon = 2131363266;
        public static int user_details_section = 2131363267;
        public static int user_details_swipe_refresh = 2131363268;
        public static int user_details_title_section = 2131363269;
        public static int user_email = 2131363270;
        public static int user_email_section = 2131363271;
        public static int user_email_subtitle = 2131363272;
        /**
         * The card sections follow a card, content_section, section pattern, as in
         * user_emergency_contacts_card, _content_section and _section;
         * user_family_and_relationships adds a fourth, _content_section_container.
         */
        public static int user_emergency_contacts_card = 2131363273;
        public static int user_emergency_contacts_content_section = 2131363274;
        public static int user_emergency_contacts_section = 2131363275;
        public static int user_family_and_relationships_card = 2131363276;
        public static int user_family_and_relationships_content_section = 2131363277;
        public static int user_family_and_relationships_content_section_container = 2131363278;
        public static int user_family_and_relationships_section = 2131363279;
        public static int user_first_name = 2131363280;
        public static int user_first_name_section = 2131363281;
        public static int user_first_name_subtitle = 2131363282;
        public static int user_flags_card = 2131363283;
        public static int user_flags_content_section = 2131363284;
        public static int user_flags_section = 2131363285;
        public static int user_flags_text = 2131363286;
        public static int user_form_home = 2131363287;
        public static int user_form_home_section = 2131363288;
        public static int user_form_home_subtitle = 2131363289;
        public static int user_gender = 2131363290;
        public static int user_gender_section = 2131363291;
        public static int user_gender_subtitle = 2131363292;
        /**
         * user_govtCode1 and user_govtCode2 each have all three forms; the digit sits inside the
         * camelCase stem, so the section key is user_govtCode1_section.
         */
        public static int user_govtCode1 = 2131363293;
        public static int user_govtCode1_section = 2131363294;
        public static int user_govtCode1_subtitle = 2131363295;
        public static int user_govtCode2 = 2131363296;
        public static int user_govtCode2_section = 2131363297;
        public static int user_govtCode2_subtitle = 2131363298;
        public static int user_house = 2131363299;
        public static int user_house_section = 2131363300;
        public static int user_house_subtitle = 2131363301;
        public static int user_immunisation_details_card = 2131363302;
        public static int user_immunisation_details_section = 2131363303;
        public static int user_immunisation_proof_content_section = 2131363304;
        public static int user_immunisation_proof_subtitle = 2131363305;
        public static int user_immunisation_proof_text = 2131363306;
        public static int user_immunisation_text = 2131363307;
        public static int user_immunisations_card = 2131363308;
        public static int user_immunisations_content_section = 2131363309;
        public static int user_immunisations_section = 2131363310;
        public static int user_last_name = 2131363311;
        public static int user_last_name_section = 2131363312;
        public static int user_last_name_subtitle = 2131363313;
        /**
         * user_medical_conditon_main_view is spelled as declared, unlike
         * user_medical_conditions_section just above, and user_medical_item__symptom_subtitle has
         * a double underscore; references must repeat these spellings.
         */
        public static int user_medical_conditions_content_section = 2131363314;
        public static int user_medical_conditions_section = 2131363315;
        public static int user_medical_conditon_main_view = 2131363316;
        public static int user_medical_details_card = 2131363317;
        public static int user_medical_item__symptom_subtitle = 2131363318;
        /**
         * The user_medical_item_ sets end in a third key that varies: action has a value key,
         * as_required_medication a _title, regular_medication a _text, symptom a value key plus
         * the double-underscore subtitle, so no single suffix rule covers them.
         */
        public static int user_medical_item_action = 2131363319;
        public static int user_medical_item_action_section = 2131363320;
        public static int user_medical_item_action_subtitle = 2131363321;
        public static int user_medical_item_as_required_medication_section = 2131363322;
        public static int user_medical_item_as_required_medication_subtitle = 2131363323;
        public static int user_medical_item_as_required_medication_title = 2131363324;
        public static int user_medical_item_comment = 2131363325;
        public static int user_medical_item_comment_section = 2131363326;
        public static int user_medical_item_comment_subtitle = 2131363327;
        public static int user_medical_item_regular_medication_section = 2131363328;
        public static int user_medical_item_regular_medication_subtitle = 2131363329;
        public static int user_medical_item_regular_medication_text = 2131363330;
        public static int user_medical_item_symptom = 2131363331;
        public static int user_medical_item_symptom_section = 2131363332;
        public static int user_medical_item_title = 2131363333;
        public static int user_medical_item_title_section = 2131363334;
        public static int user_medical_item_title_subtitle = 2131363335;
        public static int user_medicare_content_section = 2131363336;
        public static int user_medicare_details_card = 2131363337;
        public static int user_medicare_details_subtitle = 2131363338;
        public static int user_medicare_details_text = 2131363339;
        public static int user_middle_name = 2131363340;
        public static int user_middle_name_section = 2131363341;
        public static int user_middle_name_subtitle = 2131363342;
        public static int user_mobile_number = 2131363343;
        public static int user_mobile_number_section = 2131363344;
        public static int user_mobile_number_subtitle = 2131363345;
        public static int user_name = 2131363346;
        public static int user_role_base_role_text_view = 2131363347;
        public static int user_role_image_view = 2131363348;
        public static int user_role_linear_layout = 2131363349;
        public static int user_schedule_recyclerView = 2131363350;
        public static int user_student_alerts = 2131363351;
        public static int user_student_alerts_content_section = 2131363352;
        public static int user_student_alerts_section = 2131363353;
        public static int user_student_alerts_text = 2131363354;
        public static int user_student_id = 2131363355;
        public static int user_student_id_subtitle = 2131363356;
        public static int user_sussi_network_id = 2131363357;
        public static int user_sussi_network_id_section = 2131363358;
        public static int user_sussi_network_id_subtitle = 2131363359;
        public static int user_user_id_section = 2131363360;
        /**
         * user_year_level and its _section and _subtitle twins close the user_ triples; username
         * follows at 2131363364.
         */
        public static int user_year_level = 2131363361;
        public static int user_year_level_section = 2131363362;
        public static int user_year_level_subtitle = 2131363363;
        public static int username = 2131363364;
        /**
         * view_ keys are mostly dividers (comment, flags, medical and plain view_divider) plus
         * view_pager_login and view_pager_login_parent, which are distinct keys one apart.
         */
        public static int view_add_attendance = 2131363367;
        public static int view_comment_divider = 2131363369;
        public static int view_divider = 2131363370;
        public static int view_flags_divider = 2131363371;
        public static int view_medical_divider = 2131363372;
        public static int view_pager_login = 2131363375;
        public static int view_pager_login_parent = 2131363376;
        public static int view_send_email = 2131363377;
        /**
         * The visibility keys use camelCase after the stem (visibilityFacultyKLA to
         * visibilityTemplateNameSeparator); visibleParentStudentSeparator uses the stem visible
         * and sorts after them.
         */
        public static int visibilityFacultyKLA = 2131363386;
        public static int visibilityLevelLineBreak = 2131363387;
        public static int visibilityLevelSection = 2131363388;
        public static int visibilityRecordedBy = 2131363389;
        public static int visibilityRecordedDate = 2131363390;
        public static int visibilitySpinner = 2131363391;
        public static int visibilityTemplateName = 2131363392;
        public static int visibilityTemplateNameSeparator = 2131363393;
        public static int visibleParentStudentSeparator = 2131363395;
        public static int warning = 2131363397;
        public static int warningMessage = 2131363398;
        /**
         * web, webView and web_saml are three separate web keys, and the web_view_ names after
         * them start a fourth spelling.
         */
        public static int web = 2131363399;
        public static int webView = 2131363400;
        public static int web_compass = 2131363401;
        public static int web_saml = 2131363402;
        public static int web_view_forgot_password = 2131363403;
        public static int web_view_login_with_otp = 2131363404;
        public static int whichMethodText = 2131363407;
        public static int wholeContainer = 2131363408;
        public static int why_are_my_details_needed = 2131363409;

        private id() {
        }
    }

    /**
     * By its name an integer group: six fields. font_size_400 holds 2131427341 and font_size_500
     * holds 2131427342, so the numbers in the names are not the values, and no field here can
     * stand in directly for a count, port or size.
     */
    public static final class integer {
        /**
         * booking_time_slot_height, 2131427331, and selected_time_slot_height, 2131427403, are a
         * pair split by the sort, with four names between them.
         */
        public static int booking_time_slot_height = 2131427331;
        public static int config_slide_time = 2131427334;
        public static int font_size_400 = 2131427341;
        public static int font_size_500 = 2131427342;
        public static int react_native_dev_server_port = 2131427402;
        public static int selected_time_slot_height = 2131427403;

        private integer() {
        }
    }

    /**
     * By its name a layout group. Many screens come in a plain and a _base form, e.g.
     * activity_new_home at 2131558451 and activity_new_home_base at 2131558452, and in each such
     * pair here the _base form directly follows the plain one; activity_new_home also has a
     * _drawer form.
     */
    public static final class layout {
        public static int access_code_layout = 2131558428;
        public static int action_centre_notification_layout_item = 2131558429;
        /**
         * The thirty-five activity_ layouts are consecutive, 2131558430 to 2131558464;
         * activity_chronicle_base has no plain activity_chronicle partner.
         */
        public static int activity_account_role_item = 2131558430;
        public static int activity_account_switch = 2131558431;
        public static int activity_account_switch_item = 2131558432;
        public static int activity_chronicle_base = 2131558433;
        public static int activity_chronicle_create_entry_v2 = 2131558434;
        public static int activity_chronicle_main = 2131558435;
        public static int activity_chronicle_security = 2131558436;
        public static int activity_chronicle_staff_selection = 2131558437;
        public static int activity_chronicle_web = 2131558438;
        public static int activity_compass_policy_web = 2131558439;
        public static int activity_compass_web = 2131558440;
        public static int activity_course_conf = 2131558441;
        public static int activity_home_search_result_item = 2131558442;
        public static int activity_instance_container = 2131558443;
        public static int activity_instance_roll_mark = 2131558444;
        public static int activity_launcher = 2131558445;
        public static int activity_learning_task_base = 2131558446;
        public static int activity_login = 2131558447;
        public static int activity_login_saml = 2131558448;
        public static int activity_main_no_search = 2131558449;
        public static int activity_main_no_search_base = 2131558450;
        public static int activity_new_home = 2131558451;
        public static int activity_new_home_base = 2131558452;
        public static int activity_new_home_drawer = 2131558453;
        public static int activity_personal_details_main = 2131558454;
        public static int activity_react_base = 2131558455;
        public static int activity_schedule = 2131558456;
        public static int activity_share_location_select_dialog = 2131558457;
        public static int activity_share_user_select_dialog = 2131558458;
        public static int activity_share_v2 = 2131558459;
        public static int activity_staff_add_approval = 2131558460;
        public static int activity_uncaughtexception = 2131558461;
        public static int activity_update_required = 2131558462;
        public static int activity_view_child = 2131558463;
        public static int activity_view_child_base = 2131558464;
        /**
         * add_attendance_note here, 2131558465, shares its name with string.add_attendance_note,
         * 2131951664; app_bar below shares its name with id.app_bar.
         */
        public static int add_attendance_note = 2131558465;
        public static int app_bar = 2131558467;
        public static int app_bar_home = 2131558468;
        public static int app_nav_drawer = 2131558469;
        /**
         * approval_spinner_dropdown also names an id field, at 2131361930, with a different value.
         */
        public static int approval_spinner_dropdown = 2131558470;
        public static int approval_spinner_item = 2131558471;
        public static int attendance_bottom_sheet = 2131558472;
        public static int attendance_bottom_sheet_children_layout = 2131558473;
        /**
         * Eleven card_user_ layouts, consecutive 2131558477 to 2131558487. Only some have an id
         * with the same words and card moved to the end, such as card_user_flags and
         * id.user_flags_card; others, such as card_user_personal_details, have none, so no rename
         * rule connects the two groups.
         */
        public static int card_user_access_restrictions = 2131558477;
        public static int card_user_emergency_contacts = 2131558478;
        public static int card_user_family_and_relationships = 2131558479;
        public static int card_user_flags = 2131558480;
        public static int card_user_immunisation_details = 2131558481;
        public static int card_user_immunisation_information = 2131558482;
        public static int card_user_medical_attachments = 2131558483;
        public static int card_user_medical_details = 2131558484;
        public static int card_user_medicare_details = 2131558485;
        public static int card_user_personal_details = 2131558486;
        public static int card_user_student_alerts = 2131558487;
        public static int card_view_search_bar = 2131558488;
        public static int child_image_name = 2131558489;
        public static int child_image_name_in_card = 2131558490;
        public static int children_selection_dialog = 2131558491;
        public static int chronicle_add_comment_button = 2131558492;
        public static int chronicle_attendee_view_holder = 2131558493;
        /**
         * Ten layouts end in field: checkbox, date, display, dropdown, groupedcheckbox, location,
         * teachingstaff, textarea, text and time. Each is its own key, so code choosing a layout
         * per field kind maps every kind explicitly.
         */
        public static int chronicle_checkboxfield = 2131558494;
        public static int chronicle_comment_view = 2131558495;
        public static int chronicle_communication_log_view_holder = 2131558496;
        public static int chronicle_create_entry_sliding_tab_layout = 2131558497;
        public static int chronicle_datefield = 2131558498;
        public static int chronicle_displayfield = 2131558499;
        public static int chronicle_dropdownfield = 2131558500;
        public static int chronicle_feed_item = 2131558501;
        public static int chronicle_groupedcheckboxfield = 2131558502;
        public static int chronicle_locationfield = 2131558503;
        public static int chronicle_notification_chain_item = 2131558504;
        public static int chronicle_role_group_expand_item = 2131558505;
        public static int chronicle_role_group_header_item = 2131558506;
        public static int chronicle_roll_tag_item = 2131558507;
        public static int chronicle_roll_tag_item_header = 2131558508;
        public static int chronicle_session_item = 2131558509;
        public static int chronicle_setting_item = 2131558510;
        public static int chronicle_teachingstafffield = 2131558511;
        public static int chronicle_template_item = 2131558512;
        public static int chronicle_textareafield = 2131558513;
        public static int chronicle_textfield = 2131558514;
        public static int chronicle_timefield = 2131558515;
        public static int chronicle_user_session_item = 2131558516;
        public static int class_dashboard_class_news_feed_card = 2131558517;
        public static int class_dashboard_general_detail_card = 2131558518;
        public static int compass_number_picker = 2131558519;
        public static int content_chronicle_base = 2131558520;
        public static int content_learning_task_base = 2131558521;
        public static int content_staff_add_approval = 2131558522;
        public static int course_conf_notification_layout_item = 2131558523;
        public static int custom_chronicle_list_item_layout = 2131558524;
        /**
         * Nine dialog_ layouts, consecutive 2131558542 to 2131558550; dialog_reauth_modal and
         * dialog_reauthenticate are two separate keys with similar names.
         */
        public static int dialog_finger_check = 2131558542;
        public static int dialog_long_running_file_request_semester_report_download = 2131558543;
        public static int dialog_pin_check = 2131558544;
        public static int dialog_pst_booking = 2131558545;
        public static int dialog_pst_booking_item = 2131558546;
        public static int dialog_reauth_modal = 2131558547;
        public static int dialog_reauthenticate = 2131558548;
        public static int dialog_saml_login = 2131558549;
        public static int dialog_true_or_false = 2131558550;
        public static int file_attachment_list_item = 2131558561;
        public static int flag_list_item = 2131558563;
        public static int forgot_password = 2131558564;
        /**
         * The fragment_ layouts form the largest family here, from fragment_add_chronicle_approver
         * at 2131558566 to fragment_view_child at 2131558678, and hold most of the _base pairs.
         */
        public static int fragment_add_chronicle_approver = 2131558566;
        public static int fragment_approval = 2131558567;
        public static int fragment_approval_unexplained = 2131558568;
        public static int fragment_chronicle_attendee_role_assigner_dialog = 2131558569;
        public static int fragment_chronicle_comment_dialog = 2131558570;
        public static int fragment_chronicle_detail = 2131558571;
        public static int fragment_chronicle_entry_card = 2131558572;
        public static int fragment_chronicle_log = 2131558573;
        public static int fragment_chronicle_notifications_fragment_v2 = 2131558574;
        public static int fragment_chronicle_roll_tag_selection = 2131558575;
        public static int fragment_chronicle_session_feed = 2131558576;
        public static int fragment_chronicle_settings_dialog = 2131558577;
        public static int fragment_chronicle_student = 2131558578;
        public static int fragment_custom_compass_progress_dialog = 2131558579;
        public static int fragment_custom_dialog = 2131558580;
        public static int fragment_date_picker = 2131558581;
        public static int fragment_door = 2131558582;
        public static int fragment_door_item = 2131558583;
        public static int fragment_door_log_item = 2131558584;
        public static int fragment_generic_text_search = 2131558585;
        public static int fragment_home = 2131558586;
        public static int fragment_home_base = 2131558587;
        public static int fragment_in_app_rating_feedback_dialog = 2131558588;
        public static int fragment_instance_detail = 2131558589;
        public static int fragment_instance_detail_base = 2131558590;
        public static int fragment_instance_roll_marking_item = 2131558591;
        public static int fragment_instance_roll_marking_user_extra_dialog = 2131558592;
        public static int fragment_instance_roll_user_medical_item = 2131558593;
        public static int fragment_instance_roll_user_schedule_item = 2131558594;
        public static int fragment_learning_task_detail_grading_item = 2131558595;
        public static int fragment_learning_task_detail_pager = 2131558596;
        public static int fragment_learning_task_detail_pager_base = 2131558597;
        public static int fragment_learning_task_detail_view = 2131558598;
        public static int fragment_learning_task_detail_view_base = 2131558599;
        public static int fragment_learning_task_feedback = 2131558600;
        public static int fragment_learning_task_feedback_base = 2131558601;
        public static int fragment_learning_task_feedback_comment_dialog = 2131558602;
        public static int fragment_learning_task_feedback_conversation_item = 2131558603;
        public static int fragment_learning_task_group = 2131558604;
        public static int fragment_learning_task_instance = 2131558605;
        public static int fragment_learning_task_instance_base = 2131558606;
        public static int fragment_learning_task_instance_item = 2131558607;
        public static int fragment_learning_task_list = 2131558608;
        public static int fragment_learning_task_list_base = 2131558609;
        public static int fragment_learning_task_list_item = 2131558610;
        public static int fragment_learning_task_student_list = 2131558611;
        public static int fragment_learning_task_student_list_item = 2131558612;
        public static int fragment_learning_task_submission_item = 2131558613;
        public static int fragment_learning_task_submissions = 2131558614;
        public static int fragment_learning_task_submissions_base = 2131558615;
        public static int fragment_learning_tasks_webview = 2131558616;
        /**
         * The fragment_login_ layouts name each step (enter_credentials, parent_change_pager,
         * parent_update_details, parent_update_password, school_select, two_factor,
         * v2_context_switch, welcome), and login_v2_context_switch later is a separate key with
         * the same ending.
         */
        public static int fragment_login = 2131558617;
        public static int fragment_login_enter_credentials = 2131558618;
        public static int fragment_login_parent_change_pager = 2131558619;
        public static int fragment_login_parent_update_details = 2131558620;
        public static int fragment_login_parent_update_password = 2131558621;
        public static int fragment_login_school_select = 2131558622;
        public static int fragment_login_two_factor = 2131558623;
        public static int fragment_login_v2_context_switch = 2131558624;
        public static int fragment_login_welcome = 2131558625;
        public static int fragment_login_welcome_help = 2131558626;
        public static int fragment_login_welcome_help_item = 2131558627;
        public static int fragment_my_files = 2131558628;
        public static int fragment_my_files_base = 2131558629;
        public static int fragment_my_files_list_item = 2131558630;
        public static int fragment_my_files_lt_association_dialog = 2131558631;
        public static int fragment_news_feed = 2131558632;
        public static int fragment_news_feed_item = 2131558633;
        public static int fragment_news_feed_item_card = 2131558634;
        public static int fragment_news_feed_item_dialog = 2131558635;
        public static int fragment_newsfeed_fullscreen_image = 2131558636;
        public static int fragment_notification_chain = 2131558637;
        public static int fragment_notification_direct_message_detail = 2131558638;
        public static int fragment_notification_item = 2131558639;
        public static int fragment_notification_loading = 2131558640;
        public static int fragment_notifications = 2131558641;
        public static int fragment_parent_approval = 2131558642;
        public static int fragment_parent_approval_base = 2131558643;
        public static int fragment_parent_approval_detail = 2131558644;
        public static int fragment_parent_approval_dialog = 2131558645;
        public static int fragment_parent_approval_item = 2131558646;
        public static int fragment_parent_approval_missed_activities_item = 2131558647;
        public static int fragment_parent_home_item = 2131558648;
        public static int fragment_parent_unexplained_item = 2131558649;
        public static int fragment_passcode = 2131558650;
        public static int fragment_pst_cycles = 2131558651;
        public static int fragment_pst_mybookings = 2131558652;
        public static int fragment_roll_stripe = 2131558653;
        public static int fragment_schedule = 2131558654;
        public static int fragment_schedule_line_item = 2131558655;
        public static int fragment_schedule_line_item_header = 2131558656;
        public static int fragment_semester_report = 2131558657;
        public static int fragment_semester_report_base = 2131558658;
        public static int fragment_semester_report_item = 2131558659;
        public static int fragment_session_picker = 2131558660;
        public static int fragment_session_selector = 2131558661;
        public static int fragment_set_chronicle_approver = 2131558662;
        public static int fragment_share_dialog = 2131558663;
        public static int fragment_slidingtab_and_viewpager = 2131558664;
        public static int fragment_staff_approval = 2131558665;
        public static int fragment_staff_student_home_item = 2131558666;
        public static int fragment_student_selector = 2131558667;
        public static int fragment_term_dialog = 2131558668;
        public static int fragment_term_dialog_item = 2131558669;
        public static int fragment_unexplained_approval_dialog = 2131558670;
        public static int fragment_user_chronicle_feed = 2131558671;
        public static int fragment_user_chronicle_webview = 2131558672;
        /**
         * fragment_user_conact_information_dialog is spelled as declared; the id group's
         * contact_information_dialog_fragment_title spells contact in full and orders the words
         * differently, so neither name can be built from the other.
         */
        public static int fragment_user_conact_information_dialog = 2131558673;
        public static int fragment_user_details = 2131558674;
        public static int fragment_user_profile = 2131558675;
        public static int fragment_user_profile_dashboard = 2131558676;
        public static int fragment_user_profile_dashboard_base = 2131558677;
        public static int fragment_view_child = 2131558678;
        public static int generic_attachment_item = 2131558679;
        public static int generic_file_upload_dialog = 2131558680;
        /**
         * generic_text_result_layout and generic_text_result_layout_no_card are adjacent twins,
         * 2131558681 and 2131558682.
         */
        public static int generic_text_result_layout = 2131558681;
        public static int generic_text_result_layout_no_card = 2131558682;
        public static int generic_textview_dialog = 2131558683;
        public static int instance_newsitem = 2131558686;
        public static int layout_download_icon_set = 2131558687;
        public static int layout_navigation_drawer_header_section = 2131558688;
        public static int login_v2_context_switch = 2131558689;
        public static int login_with_otp = 2131558690;
        public static int newnewsfeed_parentexperience = 2131558751;
        public static int newsfeed_attachment_layout = 2131558752;
        public static int parent_action_button_item = 2131558769;
        public static int parent_home_children_layout = 2131558770;
        public static int photos_notification_layout = 2131558774;
        /**
         * Eight pst_ layouts, consecutive 2131558775 to 2131558782, end in _fragment or _item,
         * while fragment_pst_cycles and fragment_pst_mybookings put fragment first and spell
         * mybookings as one word, unlike pst_my_bookings_item here.
         */
        public static int pst_booking_fragment = 2131558775;
        public static int pst_booking_item = 2131558776;
        public static int pst_booking_teacher_item = 2131558777;
        public static int pst_booking_times_fragment = 2131558778;
        public static int pst_booking_times_header_item = 2131558779;
        public static int pst_booking_times_item = 2131558780;
        public static int pst_cycle_item = 2131558781;
        public static int pst_my_bookings_item = 2131558782;
        public static int rating_spinner = 2131558783;
        public static int recycler_info_item = 2131558784;
        public static int region_list_item = 2131558788;
        public static int right_align_spinner = 2131558789;
        public static int schedule_view_popup = 2131558790;
        public static int school_selection_list_item = 2131558791;
        public static int searchable_group_spinner = 2131558792;
        /**
         * separator, separator_full, separator_list_item, separator_small and separator_vertical
         * are consecutive, 2131558796 to 2131558800; id.separator, 2131362871, shares only the
         * first name.
         */
        public static int separator = 2131558796;
        public static int separator_full = 2131558797;
        public static int separator_list_item = 2131558798;
        public static int separator_small = 2131558799;
        public static int separator_vertical = 2131558800;
        public static int share_list_group = 2131558801;
        public static int share_list_item = 2131558802;
        public static int smaller_text_checkbox_list_item = 2131558803;
        public static int spinner_padded_single_string_item = 2131558804;
        /**
         * tab_badge and tab_main_bar here; the id group holds tab_badge_number, tab_badge_title,
         * tab_main_bar_badge and tab_main_bar_title as separate keys.
         */
        public static int tab_badge = 2131558807;
        public static int tab_main_bar = 2131558808;
        public static int user_access_restriction_list_item = 2131558816;
        public static int user_card_circle_list_icon = 2131558817;
        public static int user_contact_dialog_fragment_item = 2131558818;
        public static int user_contact_list_item = 2131558819;
        public static int user_contact_list_item_container = 2131558820;
        public static int user_flags_list_item = 2131558821;
        public static int user_medical_list_item = 2131558822;
        public static int user_student_alert_list_item = 2131558823;
        public static int view_context_switch_button = 2131558824;

        private layout() {
        }
    }

    /**
     * By its name a menu group: seven fields consecutive from 2131689472 to 2131689478. With
     * mipmap, it is the only group of more than one field whose values have no gaps.
     */
    public static final class menu {
        public static int compass_policy_menu = 2131689472;
        public static int menu_chronicle_news_feed_item = 2131689473;
        public static int menu_fragment_instance_roll_mark = 2131689474;
        public static int menu_help = 2131689475;
        /**
         * menu_logout_group shares its name with id.menu_logout_group, 2131362537; the two differ
         * in value and group.
         */
        public static int menu_logout_group = 2131689476;
        public static int menu_my_files = 2131689477;
        public static int menu_select_child = 2131689478;

        private menu() {
        }
    }

    /**
     * Five fields consecutive 2131755008 to 2131755012. ic_launcher, ic_launcher_foreground and
     * ic_launcher_round share a stem, and text_loading shares its name with id.text_loading at
     * 2131363075.
     */
    public static final class mipmap {
        public static int ic_chronicle_pin = 2131755008;
        public static int ic_launcher = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_round = 2131755011;
        public static int text_loading = 2131755012;

        private mipmap() {
        }
    }

    /**
     * By its name a text group. Each field is an int, so putting one into a string yields digits,
     * not words: "Press " + AppResources.string.cancel is "Press 2131951726". Nothing in this file
     * holds the text itself.
     */
    public static final class string {
        /**
         * The three names starting with a capital letter sort ahead of every lowercase name;
         * LearningTask_PREF_SAVE_ERROR and OTP_failed_modal_title mix capitals and underscores and
         * are copied as written.
         */
        public static int Compass = 2131951616;
        public static int LearningTask_PREF_SAVE_ERROR = 2131951619;
        public static int OTP_failed_modal_title = 2131951620;
        public static int accept = 2131951648;
        public static int access_code = 2131951649;
        public static int access_logs = 2131951650;
        public static int account_doesnot_exist = 2131951651;
        public static int action = 2131951652;
        public static int action_cog = 2131951653;
        public static int action_custom = 2131951654;
        public static int action_save = 2131951655;
        public static int action_save_roll = 2131951656;
        public static int action_search = 2131951657;
        public static int action_settings = 2131951658;
        public static int activities_missed = 2131951659;
        public static int activity = 2131951660;
        public static int add = 2131951661;
        public static int add_account = 2131951662;
        public static int add_approval = 2131951663;
        public static int add_attendance_note = 2131951664;
        public static int add_chronicle_entry = 2131951665;
        /**
         * add_comment, add_comment_no_ellipses and, further on, capitalized_add_comment are three
         * separate add-comment keys.
         */
        public static int add_comment = 2131951666;
        public static int add_comment_no_ellipses = 2131951667;
        public static int add_group_placeholder = 2131951668;
        public static int add_note = 2131951669;
        public static int add_staff_placeholder = 2131951670;
        public static int add_widget = 2131951671;
        public static int addstudentsimage = 2131951672;
        /**
         * Several profile labels end in _text (age_text, birthday_text, first_name_text,
         * gender_text, surname_text and more), while their id views use user_ names, so label and
         * view are linked by no shared name.
         */
        public static int age_text = 2131951673;
        public static int all_present_session = 2131951675;
        public static int app_module_newsFeed = 2131951677;
        public static int app_module_userProfile = 2131951678;
        public static int app_name = 2131951679;
        public static int app_short_name = 2131951680;
        public static int app_update_button = 2131951681;
        public static int app_update_required = 2131951682;
        public static int append_entry = 2131951684;
        public static int approval_details = 2131951685;
        public static int approval_min_comment = 2131951686;
        public static int approval_option_vce = 2131951687;
        public static int approval_save_error_alert_title = 2131951688;
        public static int appwidget_text = 2131951689;
        public static int arrow_character = 2131951690;
        public static int as_required_medication = 2131951691;
        public static int at = 2131951692;
        public static int attachfilebutton = 2131951693;
        public static int attachmentimage = 2131951694;
        public static int attachments = 2131951695;
        public static int attachments_colon = 2131951696;
        public static int attendance = 2131951697;
        public static int attendance_and_activities_today = 2131951698;
        public static int attendee_session_indicator = 2131951699;
        public static int auth_failed_modal_title = 2131951700;
        public static int available_sessions = 2131951701;
        public static int back = 2131951702;
        public static int background = 2131951703;
        public static int backgroundimage = 2131951704;
        public static int begin_by_type_school = 2131951705;
        public static int birthday_text = 2131951706;
        public static int blank_username_password_error = 2131951707;
        public static int booking_book = 2131951708;
        public static int booking_edit = 2131951709;
        public static int calendar = 2131951716;
        public static int callbutton = 2131951724;
        public static int camera_opening_error = 2131951725;
        /**
         * cancel at 2131951726 and cancelled are followed by capitalised_cancel, _delete, _done,
         * _ok and _submit, spelled with s, and capitalized_add_comment, spelled with z. The plain
         * partners are cancel, done at 2131951844 and ok at 2131952244.
         */
        public static int cancel = 2131951726;
        public static int cancelled = 2131951727;
        public static int capitalised_cancel = 2131951728;
        public static int capitalised_delete = 2131951729;
        public static int capitalised_done = 2131951730;
        public static int capitalised_ok = 2131951731;
        public static int capitalised_submit = 2131951732;
        public static int capitalized_add_comment = 2131951733;
        public static int card_no = 2131951734;
        public static int caret = 2131951735;
        public static int change_your_password = 2131951762;
        public static int child_accounts = 2131951766;
        public static int choose_an_account = 2131951767;
        public static int choose_file = 2131951768;
        public static int choose_photo = 2131951769;
        public static int chronicle = 2131951770;
        public static int chronicle_attachments = 2131951771;
        public static int chronicle_create_entry = 2131951772;
        public static int chronicle_my_entries = 2131951773;
        /**
         * The six chronicle_notification_ keys are consecutive, 2131951774 to 2131951779; four of
         * them start chronicle_notification_approval_.
         */
        public static int chronicle_notification_approval_given_by_another_user_in_the_group = 2131951774;
        public static int chronicle_notification_approval_user_gave_approval_on = 2131951775;
        public static int chronicle_notification_approval_user_not_yet_notified = 2131951776;
        public static int chronicle_notification_approval_user_notified_awaiting_approval = 2131951777;
        public static int chronicle_notification_fragment_information_text = 2131951778;
        public static int chronicle_notification_retrieving_approvers_error = 2131951779;
        public static int chronicle_staff_selection_title = 2131951780;
        public static int class_information_not_available = 2131951781;
        public static int class_level_task = 2131951782;
        public static int class_news_feed = 2131951783;
        public static int clear = 2131951784;
        public static int click_here_to_place_your_order_today = 2131951786;
        public static int close = 2131951787;
        public static int collapse = 2131951788;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951789;
        public static int comment = 2131951791;
        public static int comment_added_error = 2131951792;
        public static int comment_blank_error = 2131951793;
        public static int commentator_photo = 2131951794;
        public static int compass_background_image = 2131951813;
        public static int compass_connection_error = 2131951814;
        public static int compass_connection_error_message_content = 2131951815;
        public static int compass_connection_error_message_title = 2131951816;
        /**
         * condition, confirm, confirmation_no, confirmation_okay and confirmation_yes are
         * consecutive; confirmation_okay and ok are separate keys.
         */
        public static int condition = 2131951817;
        public static int confirm = 2131951818;
        public static int confirmation_no = 2131951819;
        public static int confirmation_okay = 2131951820;
        public static int confirmation_yes = 2131951821;
        public static int connection_timeout = 2131951822;
        public static int context_switching_instructions = 2131951823;
        public static int continue_text = 2131951824;
        public static int conversation = 2131951825;
        public static int create_entry = 2131951827;
        public static int custom_dialog_left_button = 2131951828;
        public static int custom_dialog_right_button = 2131951829;
        public static int debug_farm_address = 2131951830;
        public static int default_web_client_id = 2131951832;
        public static int delete_entry = 2131951833;
        public static int department_approved = 2131951834;
        public static int description = 2131951835;
        public static int detail_comment_colon = 2131951836;
        public static int detail_confirmation = 2131951837;
        public static int details = 2131951838;
        public static int details_no_colon = 2131951839;
        public static int details_update_failed_modal_title = 2131951840;
        /**
         * dev_mode_disabled and dev_mode_enabled are adjacent, 2131951841 and 2131951842.
         */
        public static int dev_mode_disabled = 2131951841;
        public static int dev_mode_enabled = 2131951842;
        public static int display_field_data = 2131951843;
        public static int done = 2131951844;
        public static int door_error = 2131951845;
        public static int doors = 2131951846;
        public static int download = 2131951847;
        /**
         * download, download_complete, download_failed and downloading are consecutive, 2131951847
         * to 2131951850.
         */
        public static int download_complete = 2131951848;
        public static int download_failed = 2131951849;
        public static int downloading = 2131951850;
        /**
         * drawer_close and drawer_open are not adjacent: drawer_icon sorts between them at
         * 2131951852.
         */
        public static int drawer_close = 2131951851;
        public static int drawer_icon = 2131951852;
        public static int drawer_open = 2131951853;
        /**
         * A family of _colon keys (due_colon, finish_colon, period_colon, reason_colon,
         * start_colon, status_colon, title_colon) stands beside plain ones; details_no_colon and
         * email_no_colon name the opposite, so both naming directions occur.
         */
        public static int due_colon = 2131951854;
        /**
         * email at 2131951855 and email_no_colon at 2131951859 are separate keys, as are details
         * and details_no_colon; email_a and email_b match the id group's _a and _b pairs by suffix
         * only.
         */
        public static int email = 2131951855;
        public static int email_a = 2131951856;
        public static int email_b = 2131951857;
        public static int email_form_hint = 2131951858;
        public static int email_no_colon = 2131951859;
        public static int email_text = 2131951860;
        public static int emailbutton = 2131951861;
        public static int emergency_contacts = 2131951862;
        public static int end_time_before_finish_time = 2131951863;
        public static int enter_staff_members_name = 2131951864;
        public static int entered = 2131951865;
        public static int entered_by = 2131951866;
        public static int entered_on = 2131951867;
        public static int entry_creation = 2131951868;
        public static int entry_view_edit = 2131951869;
        public static int event = 2131951896;
        public static int existing_notification_chain = 2131951897;
        public static int exit_button = 2131951898;
        public static int explain_with_attendance_notes = 2131951951;
        public static int faculty_kla = 2131951955;
        public static int family_and_relationships = 2131951959;
        /**
         * female at 2131951961, male at 2131952091, notSpecified at 2131952240 and selfDescribed
         * at 2131952366 are scattered by the sort, so a list of them in any chosen order names
         * each field.
         */
        public static int female = 2131951961;
        public static int field_cannot_be_empty = 2131951962;
        public static int file_association_lt_error = 2131951963;
        public static int file_creation_error = 2131951964;
        public static int file_upload_alert = 2131951965;
        public static int file_upload_background_notification = 2131951966;
        public static int file_upload_location_error = 2131951967;
        public static int file_upload_manager_error = 2131951968;
        public static int finish = 2131951969;
        public static int finish_colon = 2131951970;
        public static int firebase_database_url = 2131951971;
        public static int first_name_text = 2131951972;
        public static int first_time_parent_login_error = 2131951973;
        public static int flag = 2131951974;
        public static int flag_au = 2131951975;
        public static int flag_gb = 2131951976;
        public static int flag_icon = 2131951977;
        public static int flag_ie = 2131951978;
        public static int flag_nz = 2131951979;
        public static int flags = 2131951980;
        public static int forgot_password = 2131951981;
        public static int forgot_password_button = 2131951982;
        /**
         * forgot_pin_txt ends in txt, unlike the _text names elsewhere in this group.
         */
        public static int forgot_pin_txt = 2131951983;
        public static int form_home_group_text = 2131951984;
        public static int from = 2131951985;
        public static int gcm_defaultSenderId = 2131951986;
        public static int gender_text = 2131951987;
        public static int generic_loading = 2131951988;
        public static int get_help = 2131951989;
        public static int get_more_help = 2131951990;
        public static int get_schools_error = 2131951991;
        public static int global_check_connectivity = 2131951992;
        public static int global_context_action_logout = 2131951993;
        public static int go_back = 2131951994;
        public static int go_to_student = 2131951995;
        public static int google_api_key = 2131951996;
        public static int google_app_id = 2131951997;
        public static int google_crash_reporting_api_key = 2131951998;
        public static int google_storage_bucket = 2131951999;
        public static int grabbing_learning_tasks = 2131952000;
        public static int grabbing_schedule = 2131952001;
        public static int grade = 2131952002;
        public static int grade_spiel = 2131952003;
        public static int grades = 2131952004;
        public static int grading_visible = 2131952005;
        public static int groups = 2131952006;
        public static int guardian = 2131952007;
        public static int hello_blank_fragment = 2131952009;
        public static int hello_world = 2131952010;
        public static int help = 2131952011;
        public static int home = 2131952013;
        public static int house_text = 2131952014;
        /**
         * https is a key like any other, 2131952015; reading it gives that number, not any scheme
         * text.
         */
        public static int https = 2131952015;
        public static int i_dont_have_details = 2131952016;
        public static int image_download_error = 2131952019;
        public static int immunisation_record = 2131952021;
        public static int immunisations = 2131952022;
        /**
         * Twelve in_app_rating_ keys, consecutive 2131952023 to 2131952034, in three sets of four:
         * ask_feedback_, dialog_ and feedback_.
         */
        public static int in_app_rating_ask_feedback_maybe_later = 2131952023;
        public static int in_app_rating_ask_feedback_send_feedback = 2131952024;
        public static int in_app_rating_ask_feedback_text = 2131952025;
        public static int in_app_rating_ask_feedback_title = 2131952026;
        public static int in_app_rating_dialog_no_text = 2131952027;
        public static int in_app_rating_dialog_text = 2131952028;
        public static int in_app_rating_dialog_title = 2131952029;
        public static int in_app_rating_dialog_yes_text = 2131952030;
        public static int in_app_rating_feedback_required = 2131952031;
        public static int in_app_rating_feedback_submit = 2131952032;
        public static int in_app_rating_feedback_thank = 2131952033;
        public static int in_app_rating_feedback_title = 2131952034;
        public static int incorrect_user_pass = 2131952035;
        public static int instance_container_getting_session_info = 2131952036;
        public static int instance_container_session_load_error = 2131952037;
        public static int instance_roll_loading_error = 2131952038;
        public static int interpreter = 2131952039;
        public static int interview_booked = 2131952040;
        public static int interview_no_booked = 2131952041;
        public static int interview_requirement_not_necessary = 2131952042;
        public static int interview_requirement_required = 2131952043;
        public static int interview_requirement_welcome = 2131952044;
        public static int keep = 2131952047;
        public static int late = 2131952048;
        public static int launcher_name = 2131952049;
        public static int learning_task_retrieval_error = 2131952050;
        public static int learning_tasks = 2131952051;
        public static int lesson_plan = 2131952052;
        public static int link_conferences = 2131952053;
        public static int link_google_auth_scheme = 2131952055;
        public static int link_ms_auth_scheme = 2131952056;
        public static int link_scheme = 2131952057;
        public static int link_wallet = 2131952058;
        /**
         * Seven loading_ keys, consecutive 2131952059 to 2131952065, each naming what is being
         * loaded.
         */
        public static int loading_approvals = 2131952059;
        public static int loading_class_news_feed = 2131952060;
        public static int loading_news_feed = 2131952061;
        public static int loading_notifications = 2131952062;
        public static int loading_pst_cycles = 2131952063;
        public static int loading_students = 2131952064;
        public static int loading_user_profile = 2131952065;
        public static int location = 2131952066;
        public static int lock = 2131952067;
        public static int login = 2131952068;
        public static int login_progress_message = 2131952069;
        public static int login_tap_below = 2131952070;
        public static int logo = 2131952071;
        /**
         * lt_comment_added, lt_due_string and lt_file_uploaded_success use lt, while
         * learning_tasks at 2131952051 spells the words out.
         */
        public static int lt_comment_added = 2131952072;
        public static int lt_due_string = 2131952073;
        public static int lt_file_uploaded_success = 2131952074;
        public static int male = 2131952091;
        public static int mark_the_roll = 2131952092;
        public static int medical_attachments = 2131952123;
        public static int medical_condition = 2131952124;
        public static int medical_condition_comment = 2131952125;
        public static int medical_details = 2131952126;
        public static int medicare_card_number = 2131952127;
        public static int middle_name_text = 2131952131;
        public static int minus = 2131952132;
        public static int mobile = 2131952133;
        public static int mobile_email_blank = 2131952134;
        public static int mobile_form_hint = 2131952135;
        public static int mobile_long_running_file_requests = 2131952136;
        public static int mobile_number_text = 2131952137;
        public static int my_files = 2131952200;
        public static int new_password = 2131952201;
        public static int new_password_confirm = 2131952202;
        public static int new_password_requirements = 2131952203;
        public static int new_password_requirements_dots = 2131952204;
        public static int news_feed = 2131952205;
        public static int news_feed_no_items = 2131952206;
        public static int news_feed_widget_title = 2131952207;
        public static int nfc_no_roll_loaded_tap_error = 2131952208;
        /**
         * The no_ keys run 2131952209 to 2131952239 without gaps. Some come as near twins, such as
         * no_news and no_news_items or no_scheduled_activities and no_more_scheduled_activities,
         * each with its own value.
         */
        public static int no_access_logs = 2131952209;
        public static int no_activities_missed_by_approval = 2131952210;
        public static int no_approvers_selected = 2131952211;
        public static int no_attachments = 2131952212;
        public static int no_attachments_uploaded = 2131952213;
        public static int no_chronicle_items = 2131952214;
        public static int no_communication_logs = 2131952215;
        public static int no_connect_screen_error = 2131952216;
        public static int no_contact_record = 2131952217;
        public static int no_doors = 2131952218;
        public static int no_due_date = 2131952219;
        public static int no_email_phone_tfa = 2131952220;
        public static int no_files_uploaded = 2131952221;
        public static int no_grades_available = 2131952222;
        public static int no_learning_tasks = 2131952223;
        public static int no_lesson_plan_error = 2131952224;
        public static int no_more_scheduled_activities = 2131952225;
        public static int no_network_error = 2131952226;
        public static int no_news = 2131952227;
        public static int no_news_items = 2131952228;
        public static int no_record = 2131952229;
        public static int no_reports_available = 2131952230;
        public static int no_results = 2131952231;
        public static int no_roll_tag_configured = 2131952232;
        public static int no_scheduled_activities = 2131952233;
        public static int no_sessions_available = 2131952234;
        public static int no_students_enrolled = 2131952235;
        public static int no_students_selected = 2131952236;
        public static int no_submissions_uploaded = 2131952237;
        public static int no_thanks = 2131952238;
        public static int none = 2131952239;
        public static int notSpecified = 2131952240;
        public static int not_yet_submitted = 2131952241;
        public static int notification_chain_title = 2131952242;
        public static int occurred_date = 2131952243;
        public static int ok = 2131952244;
        public static int old_password = 2131952245;
        public static int one_entry_per_attendee = 2131952246;
        public static int online_submission_disabled = 2131952247;
        public static int online_submission_enabled = 2131952248;
        public static int open = 2131952249;
        public static int opening = 2131952250;
        public static int opening_door = 2131952251;
        public static int options = 2131952252;
        public static int or = 2131952253;
        public static int order_your_msp_school_photos_n_nyou_can_now_order_your_msp_school_photo_packs_through_your_compass_app = 2131952254;
        public static int overdue = 2131952255;
        public static int overview = 2131952256;
        public static int parent_approval = 2131952257;
        public static int parent_approval_clash = 2131952258;
        public static int parent_approval_missed_activities_error = 2131952259;
        public static int parent_ids = 2131952260;
        public static int parent_student_visibility = 2131952261;
        /**
         * pass_word_eight_digits puts an underscore inside password, and the rule strings that
         * follow use password_must_contain_; the id views use password_contains_ and
         * password_length_, so nothing in the names links a rule string to its view.
         */
        public static int pass_word_eight_digits = 2131952262;
        public static int passcode = 2131952263;
        /**
         * passwordS_not_match keeps its capital S; password_hint and password_hint_string are
         * separate keys two values apart.
         */
        public static int passwordS_not_match = 2131952264;
        public static int password_confirm_hint = 2131952265;
        public static int password_error_string = 2131952266;
        public static int password_hint = 2131952267;
        public static int password_hint_string = 2131952268;
        public static int password_must_contain_lower_case_letter = 2131952269;
        public static int password_must_contain_one_number = 2131952270;
        public static int password_must_contain_upper_case_letter = 2131952271;
        public static int period_colon = 2131952277;
        public static int play_store_not_found_for_push_error = 2131952285;
        public static int please_enter_pass = 2131952287;
        public static int plus = 2131952288;
        public static int points = 2131952289;
        public static int post_to_all_involved_students = 2131952290;
        public static int potentially_affected_sessions = 2131952291;
        public static int preferred_name_text = 2131952292;
        public static int primary_result = 2131952293;
        public static int project_id = 2131952295;
        public static int proof_of_immunisation_sighted = 2131952296;
        /**
         * Ten pst_ text keys, consecutive 2131952297 to 2131952306.
         */
        public static int pst_cycle = 2131952297;
        public static int pst_error_title = 2131952298;
        public static int pst_my_bookings = 2131952299;
        public static int pst_no_booking_available = 2131952300;
        public static int pst_no_booking_times = 2131952301;
        public static int pst_no_cycles = 2131952302;
        public static int pst_no_my_bookings = 2131952303;
        public static int pst_read_only_mode = 2131952304;
        public static int pst_time_slot_already_has_booking = 2131952305;
        public static int pst_title = 2131952306;
        public static int push_notification_alert_title = 2131952307;
        public static int push_notification_message = 2131952308;
        public static int rating = 2131952310;
        public static int reason = 2131952311;
        public static int reason_colon = 2131952312;
        public static int recently_added_chronicle_approvers = 2131952313;
        public static int regular_medication = 2131952314;
        public static int remember_account = 2131952315;
        public static int remove = 2131952316;
        public static int remove_account = 2131952317;
        public static int retrieving_reports = 2131952318;
        public static int retrieving_user_details = 2131952319;
        public static int retry = 2131952320;
        public static int rightchevron = 2131952321;
        public static int rightimage = 2131952322;
        /**
         * Eight roll_ text keys, consecutive 2131952324 to 2131952331; roll_has_been_marked and
         * roll_has_not_been_marked are adjacent.
         */
        public static int roll_automatic_session = 2131952324;
        public static int roll_has_been_marked = 2131952325;
        public static int roll_has_not_been_marked = 2131952326;
        public static int roll_is_in_future = 2131952327;
        public static int roll_load_error = 2131952328;
        public static int roll_mark_change_confirmation = 2131952329;
        public static int roll_saved = 2131952330;
        public static int roll_unsaved_changes_message = 2131952331;
        public static int room_information_not_available = 2131952332;
        public static int save = 2131952333;
        public static int save_approval_error = 2131952334;
        public static int saved_accounts = 2131952335;
        public static int saving = 2131952336;
        public static int saving_approval = 2131952337;
        public static int saving_roll = 2131952338;
        public static int schedule = 2131952339;
        public static int schedule_no_term = 2131952340;
        public static int school_approval = 2131952341;
        public static int school_details_error = 2131952342;
        public static int school_hint_string = 2131952343;
        public static int school_not_found = 2131952344;
        public static int search_for_student = 2131952346;
        public static int search_hint = 2131952347;
        public static int search_icon = 2131952348;
        public static int search_no_results_found = 2131952350;
        public static int searchbarstudent = 2131952352;
        public static int security_title = 2131952355;
        public static int see_more = 2131952356;
        public static int select_a_learning_task = 2131952357;
        public static int select_a_user = 2131952358;
        public static int select_child = 2131952359;
        public static int select_contact = 2131952360;
        public static int select_contact_number = 2131952361;
        public static int select_email_address = 2131952362;
        public static int select_school = 2131952364;
        public static int select_session = 2131952365;
        public static int selfDescribed = 2131952366;
        public static int semester_reports = 2131952367;
        public static int send = 2131952368;
        /**
         * session_expired, session_expired_error, session_expired_error_tfa and
         * session_expired_error_tfa_send nest by suffix, each a separate key.
         */
        public static int session_expired = 2131952369;
        public static int session_expired_error = 2131952370;
        public static int session_expired_error_tfa = 2131952371;
        public static int session_expired_error_tfa_send = 2131952372;
        public static int settings_cog = 2131952374;
        public static int share_no_account_error = 2131952375;
        public static int share_to_compass = 2131952376;
        public static int shareicon = 2131952377;
        public static int sharing_settings = 2131952378;
        public static int sign_in = 2131952381;
        public static int sign_in_mobile_number = 2131952382;
        public static int sign_in_string = 2131952383;
        public static int sms = 2131952384;
        public static int space_dash_space = 2131952385;
        public static int staff_group_security = 2131952387;
        public static int staff_id = 2131952388;
        public static int staff_member = 2131952389;
        public static int staff_photo = 2131952390;
        public static int staff_search_bar = 2131952391;
        public static int staff_visibility = 2131952392;
        public static int start = 2131952393;
        public static int start_colon = 2131952394;
        public static int status_colon = 2131952403;
        public static int student = 2131952404;
        public static int student_flags = 2131952405;
        public static int student_id = 2131952406;
        public static int student_id_text = 2131952407;
        public static int student_lesson_plan = 2131952408;
        public static int studentimage = 2131952409;
        public static int students = 2131952410;
        public static int subject_level_task = 2131952411;
        public static int submission_enabled = 2131952412;
        public static int submission_status = 2131952413;
        public static int submit_file = 2131952414;
        public static int submitted = 2131952415;
        public static int surname_text = 2131952417;
        public static int sussi_network_id_text = 2131952418;
        public static int symptoms = 2131952419;
        public static int take_photo = 2131952421;
        public static int tap_here = 2131952422;
        public static int task_visible = 2131952423;
        public static int teacher_lesson_plan = 2131952424;
        public static int teacher_responses = 2131952425;
        public static int term_dates = 2131952426;
        public static int text_for_welcome = 2131952427;
        public static int text_for_why_my_detail_needed = 2131952428;
        public static int there_are_no_approvals = 2131952429;
        public static int there_were_no_previous_notifications = 2131952430;
        public static int time_period = 2131952431;
        /**
         * Eighteen title_activity_ keys, consecutive 2131952433 to 2131952450. For some the rest
         * of the name matches a layout, as title_activity_new_home matches
         * layout.activity_new_home, but title_activity_connection_error has no such layout, so
         * titles and layouts cannot be paired by name alone.
         */
        public static int title_activity_account_switch = 2131952433;
        public static int title_activity_chronicle_base = 2131952434;
        public static int title_activity_chronicle_create_entry_v2 = 2131952435;
        public static int title_activity_connection_error = 2131952436;
        public static int title_activity_file_upload = 2131952437;
        public static int title_activity_help = 2131952438;
        public static int title_activity_home = 2131952439;
        public static int title_activity_learning_task = 2131952440;
        public static int title_activity_learning_task_base = 2131952441;
        public static int title_activity_login = 2131952442;
        public static int title_activity_my_files = 2131952443;
        public static int title_activity_new_home = 2131952444;
        public static int title_activity_news_feed = 2131952445;
        public static int title_activity_orientation = 2131952446;
        public static int title_activity_push_handler = 2131952447;
        public static int title_activity_report = 2131952448;
        public static int title_activity_staff_add_approval = 2131952449;
        public static int title_activity_view_child = 2131952450;
        public static int title_colon = 2131952451;
        public static int to = 2131952452;
        public static int today_attendance = 2131952453;
        /**
         * twoFaToApp and the two_factor_ keys spell the same stem two ways within this one group.
         */
        public static int twoFaToApp = 2131952455;
        public static int two_factor_attempts_exhausted_msg = 2131952456;
        public static int two_factor_attempts_exhausted_title = 2131952457;
        public static int two_factor_how_text = 2131952458;
        public static int two_factor_title = 2131952459;
        public static int unable_to_download_reports = 2131952468;
        public static int unassigned = 2131952469;
        public static int undo = 2131952470;
        public static int unknown_error = 2131952471;
        public static int upcoming_events = 2131952473;
        public static int update_details = 2131952474;
        public static int update_entry = 2131952475;
        public static int update_parent_password_error_title = 2131952476;
        /**
         * upload_to, upload_to_learning_task and upload_to_lt are three keys, with lt and
         * learning_task both in use.
         */
        public static int upload_to = 2131952477;
        public static int upload_to_learning_task = 2131952478;
        public static int upload_to_lt = 2131952479;
        public static int uploading = 2131952480;
        public static int user_details_header = 2131952481;
        public static int user_image = 2131952482;
        public static int user_image_content_desc_text = 2131952483;
        public static int user_load_error = 2131952484;
        public static int user_medical_condition_details = 2131952485;
        public static int user_medical_details = 2131952486;
        public static int user_medicare_details = 2131952487;
        /**
         * username_error_string, username_hint_string and username_match_error are consecutive,
         * 2131952488 to 2131952490.
         */
        public static int username_error_string = 2131952488;
        public static int username_hint_string = 2131952489;
        public static int username_match_error = 2131952490;
        public static int view = 2131952491;
        public static int view_entry = 2131952492;
        public static int visible_to_parents_students = 2131952493;
        public static int warning = 2131952494;
        public static int welcome_e_mark = 2131952495;
        public static int welcome_to = 2131952496;
        public static int why_are_my_details_needed = 2131952497;
        public static int year_level_text = 2131952498;
        /**
         * This name and the two after it spell a whole sentence as one identifier; a reference
         * must repeat the full name exactly.
         */
        public static int you_have_no_attachments_yet_use_any_of_the_above_controls_to_add_an_attachment = 2131952499;
        public static int you_have_no_selected_a_location_start_typing_to_find_existing_locations_or_create_a_custom_location = 2131952500;
        public static int you_have_not_selected_any_students_yet_use_the_search_bar_above_to_find_a_person = 2131952501;

        private string() {
        }
    }

    /**
     * By its name a style group: twelve fields. The seven AppTheme names are consecutive,
     * 2132017165 to 2132017171, and an underscore joins the base name to a variant, so
     * AppTheme_Base is a separate key from AppTheme; the other five are spread with gaps.
     */
    public static final class style {
        public static int AppTheme = 2132017165;
        public static int AppTheme_AppBarOverlay = 2132017166;
        public static int AppTheme_Base = 2132017167;
        public static int AppTheme_EditTextHighlightWhite = 2132017168;
        public static int AppTheme_NoActionBar = 2132017169;
        public static int AppTheme_PopupOverlay = 2132017170;
        public static int AppTheme_TextInputLayoutAppearance = 2132017171;
        public static int CustomToolbarTheme = 2132017460;
        public static int DropDownListViewStyle = 2132017463;
        public static int ItemTextAppearance = 2132017497;
        public static int PopupMenu = 2132017534;
        public static int Theme_App_Starting = 2132017746;

        private style() {
        }
    }

    /**
     * Three fields with the highest values in the file, 2132148231, 2132148232 and 2132148234; the
     * value after provider_paths is skipped.
     */
    public static final class xml {
        public static int nfc_tech_filter = 2132148231;
        public static int provider_paths = 2132148232;
        public static int searchable = 2132148234;

        /**
         * xml is final with a private constructor like the other twelve holders, so a new group
         * appears only by adding another nested class to AppResources.
         */
        private xml() {
        }
    }
}
