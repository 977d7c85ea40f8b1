package model

/**
 * The home tools; the code says which tool the ad and the generating screen serve.
 */
enum class AdCode(val code: Int) {
    REPAIR_CODE(1),
    REPLACE_BG_CODE(2),
    OIL_PAINTING_CODE(3),
    SHARPENING_CODE(4)
}
