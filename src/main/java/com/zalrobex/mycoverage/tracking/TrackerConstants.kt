/*
 * Collects the string keys used for tracking: sections with nested screen names, actions,
 * parameter names and per-screen labels. Every enum exposes its string through value, Action.get
 * turns a string back into an Action, and TrackerEvent uses Action.CLICK.value as its default
 * action.
 */
package com.zalrobex.mycoverage.tracking

class TrackerConstants {
    /**
     * Section values name categories, and the nested enums hold their screen names, so
     * Section.COVERAGE pairs with Section.Coverage.MAIN or DAILY. The nested enums are static and
     * are not tied to any Section constant.
     */
    enum class Section(val value: String) {

        WELCOME("welcome"),

        PERMISSION("permission"),

        COVERAGE("coverage"),

        CONTACT("contact"),

        /**
         * Kotlin requires the semicolon after the last constant because nested declarations follow
         * in the enum body.
         */
        SDK("sdk");

        /**
         * Screen strings here start with s_, except Sdk.INIT, whose value is the bare sdk that
         * Section.SDK and Action.SDK also use.
         */
        enum class Welcome(val value: String) {
            WELCOME1("s_welcome1"),
            WELCOME2("s_welcome2"),
            WELCOME3("s_welcome3")
        }

        enum class Permission(val value: String) {
            MAIN("s_permission_main")
        }

        enum class Coverage(val value: String) {
            MAIN("s_coverage_main"),
            DAILY("s_coverage_daily")
        }

        enum class Contact(val value: String) {
            MAIN("s_contact_main")
        }

        enum class Sdk(val value: String) {
            INIT( "sdk")
        }

    }

    enum class Action(val value: String) {
        CLICK("click"),
        ACCEPT("accept"),
        CANCEL("cancel"),
        FINISH("finish"),
        SHOW("show"),
        STATE_EXPANDED("state_expanded"),
        STATE_COLLAPSED("state_collapsed"),
        ANCHORED("anchored"),
        SDK("sdk");

        companion object {
            /**
             * Scans all constants in declaration order and returns the first whose value equals
             * the argument exactly. Anything unmatched, such as a differently cased string, falls
             * back to CLICK instead of throwing: get("show") gives SHOW, but get("Show") gives
             * CLICK.
             */
            fun get(value: String): Action {
                Action.values().forEach {
                    if (it.value == value)
                        return it
                }
                return CLICK
            }
        }
    }

    enum class Param(val value: String) {
        SCREEN("screen"),
        ACTION("action")
    }

    /**
     * Label is an ordinary class, but its nested enums need no Label instance and are reached as
     * Label.WelcomeScreen.SKIP.
     */
    class Label(val value: String) {
        enum class WelcomeScreen(val value: String) {
            SKIP("skip"),
            NEXT("next"),
            TERMS("terms"),
            GO("go"),
            CLOSE("close")
        }

        enum class PermissionScreen(val value: String) {
            GRANT("grant"),
            LOCATION_ENABLED("location_enabled"),
            LOCATION_DISABLED("location_disabled"),
            LOCATION_UNKNOWN("location_unknown")
        }

        enum class CoverageMainScreen(val value: String) {
            NEXT_PERIOD("coverage_next_period"),
            PREVIOUS_PERIOD("coverage_previous_period"),
            BOTTOM_DETAIL_CLICKED("coverage_bottom_detail_clicked"),
            CHART_DETAIL_CLICKED("coverage_chart_detail_clicked"),
            DIALOG_REQUEST_APP_USAGE_PERMISSION("request_app_usage_permission"),
            DIALOG_NEW_REQUIRED_VERSION("dialog_new_required_version"),
            DIALOG_NEW_AVAILABLE_VERSION("dialog_new_available_version"),
            SHARE("share"),
            /**
             * Constant names don't always match their strings. Drawer entries send a menu_ prefix,
             * so DRAWER_CONTACT_SCREEN sends menu_contact.
             */
            DRAWER_CONTACT_SCREEN("menu_contact"),
            DRAWER_ABOUT_US("menu_about_us"),
            DRAWER_LICENSES("menu_licenses"),
            DRAWER_TERMS("menu_terms"),
            DRAWER_STATS("menu_stats"),
            DRAWER_WEPLAN("menu_weplan"),
            BLACK_POINTS_PANEL("black_points_panel"),
            REPORT_BLACK_POINTS_TWITTER("report_black_points_twitter"),
            BLACK_POINTS_DAY_CHANGED("black_points_day_changed"),
            CURRENT_COVERAGE_CLICKED("current_coverage_clicked"),
            HISTORIC_COVERAGE_CLICKED("historic_coverage_clicked")
        }

        enum class CoverageDailyScreen(val value: String) {
            NEXT_PERIOD("coverage_daily_next_period"),
            PREVIOUS_PERIOD("coverage_daily_previous_period"),
            DAY_CHANGED("coverage_daily_day_changed")
        }

        enum class ContactScreen(val value: String) {
            EMAIL_MARKETING("contact_email_marketing"),
            EMAIL_SUPPORT("contact_email_support"),
            WEB("contact_web")
        }

        enum class SdkStatus(val value: String) {
            FIRST_INIT("sdk_first_init"),
            INIT("sdk_init"),
            FIRST_DATA("sdk_first_data"),
            DATA("sdk_data"),
            ERROR("sdk_error")
        }
    }
}
