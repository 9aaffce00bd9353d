package app.repository.coroutines

import app.cdm.netapp.android.network.models.initData.InitData

class SplashInitDataRequest(private val repo: SplashRepository, private val endPoint: String) {
    /**
     * Returns the parsed init data; a failed request throws.
     */
    suspend operator fun invoke(): InitData {
        return repo.api.getInitData(endPoint, repo.buildHeaders())
    }
}
