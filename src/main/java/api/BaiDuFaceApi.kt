package api

/** Face merge through the image service (see PhotoApi). */
object BaiDuFaceApi {

    /**
     * Merges the face in the photo at path into the template image at templateUrl. Returns the
     * service's JSON text (RealBaiDuBaseResponse<BaiDuFaceModel>), or null on any failure.
     */
    fun requestFaceData(path: String, templateUrl: String): String? =
        PhotoApi.post(PhotoApi.FACE_MERGE_PATH, path, "&template_url=" + PhotoApi.encode(templateUrl))
}
