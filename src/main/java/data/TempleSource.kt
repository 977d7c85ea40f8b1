package data

import app.common.AppConfig
import com.garvetra.weiguang.main.model.TempleModel

/**
 * The template strips shipped with the app. Each entry's index is its position in the list.
 */
object TempleSource {

    /** The oil-painting styles: the original photo, then the style options of the image service. */
    private val styles = listOf(
        "原图", "cartoon", "pencil", "color_pencil", "warm", "wave", "lavender", "mononoke", "scream", "gothic"
    )

    /** The replace-background templates, one list per category. */
    private val backgrounds = listOf(
        listOf("beach", "forest", "city", "snow", "sunset", "studio")
    )

    /**
     * Type 1: the oil-painting styles, with the one at [key] shown as selected. Type 2: the
     * replace-background templates of category [key], each with its image URL on the image service.
     */
    fun getTemples(type: Int, key: Int): ArrayList<TempleModel> =
        if (type == 1) {
            styles.mapIndexedTo(ArrayList()) { i, name -> TempleModel(i, name, i == key) }
        } else {
            val baseUrl = AppConfig.instance.getConfig().getImageServiceUrl()
            backgrounds[key].mapIndexedTo(ArrayList()) { i, name ->
                TempleModel(i, name, httpUrl = "$baseUrl/templates/$name.png")
            }
        }
}
