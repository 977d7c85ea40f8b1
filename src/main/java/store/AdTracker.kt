package store

import com.garvetra.weiguang.main.model.TempleModel
import data.TempleSource
import model.AdCode

/**
 * What the current home tool run shares between screens: its ad code, the chosen template and
 * the result image.
 */
object AdTracker {

    var code: Int = AdCode.REPAIR_CODE.code

    private var temple: TempleModel? = null

    private var result: String? = null

    fun currentTypeCode(): Int = code

    fun getAdMode(): Int = code

    fun currentModel(): TempleModel = getCurrentTemple()

    /** The chosen template, or the first of the category while none has been chosen. */
    fun getCurrentTemple(): TempleModel = temple ?: TempleSource.getTemples(2, getCategoryId())[0]

    fun setCurrentTemple(model: TempleModel) {
        temple = model
    }

    fun saveResult(result: String) {
        this.result = result
    }

    fun getImagePath(): String? = result

    fun resultPath(): String? = result

    /** The replace-background templates come in one category. */
    fun getCategoryId(): Int = 0

    /** The oil-painting style the generating screen uses when given none. */
    fun currentStyle(): Int = TempleSource.getTemples(1, 0).indexOfFirst { it.name == "cartoon" }
}
