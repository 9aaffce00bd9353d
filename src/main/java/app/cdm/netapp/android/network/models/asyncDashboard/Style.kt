package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A home section's style settings.
 */
data class Style(
    val view_type: String = "",
    val order: String = "",
    val section_heading_color_object: SectionHeadingColorObject? = null,
    val section_button_text_color_object: SectionButtonTextColorObject? = null,
    val section_bg_color_object: SectionBgColorObject? = null,
    val section_button_color_object: SectionButtonColorObject? = null,
    val main_banner_solid_color_object: MainBannerSolidColorObject? = null,
    val main_banner_font_color_object: SectionBgColorObject? = null,
    val section_heading_color: String? = null,
    val section_button_text_color: String? = null,
    val section_bg_color: String? = null,
    val section_button_color: String? = null,
    val section_button_action: String? = null,
    val section_button_popover: String? = null,
    val main_banner_solid_color: String? = null,
    val main_banner_font_color: String? = null,
    val main_banner_text: String? = null,
    val main_banner_font_name: String? = null,
    val main_banner_font_size: String = "",
    val product_categories_columns: Int = 0,
    val blog_categories_columns: Int = 0
)
