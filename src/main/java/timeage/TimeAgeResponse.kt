package timeage

/** Age change answer: errorMessage on failure, else image = base64 of the result image. */
data class TimeAgeResponse(
    val errorMessage: String? = null,
    val image: String? = null
)
