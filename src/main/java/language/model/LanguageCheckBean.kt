/*
 * Row model for a language list; only check is mutable, so selection can change in place.
 */
package language.model

data class LanguageCheckBean(
    var check: Boolean,
    val language: String,
    val dividerVisible: Boolean,
    val languageType: String)
