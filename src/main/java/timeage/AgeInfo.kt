package timeage

/** The age the photo is changed to. */
data class AgeInfo(val age: Int = 0)
