/*
 * Backs the materials screens with LiveData streams. It loads paged cloud and team material lists,
 * merges local media queries, fetches team details and OSS upload credentials, and submits JSON.
 * Each network loader launches on Dispatchers.IO in viewModelScope and unwraps the response with
 * the base class's getData or getPagingData. It then switches to Main to publish the result. A
 * null unwrap skips the publish, so observers keep the previous value and get no failure signal
 * from these streams. Navigation and material selection are plain setters that hold state shared
 * between fragments.
 */
package com.garderel.hello.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiService
import api.MaterialApi
import app.AppUtils
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.TeamDetailsBean
import com.garderel.hello.bean.materials.CloudRecordBean
import com.garderel.hello.bean.materials.LocalAudioBean
import com.garderel.hello.bean.materials.LocalImagesBean
import com.garderel.hello.bean.materials.LocalVideoBean
import com.garderel.hello.bean.materials.MyMaterialsBean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 素材ViewModel
 */
class MaterialViewModel : BaseViewModel() {

    /**
     * Both services are created lazily on first use and then shared by every loader for the life
     * of the ViewModel.
     */
    private val apiService by lazy { ApiService() }
    private val ossService by lazy { MaterialApi() }

    /**
     * Holds a Fragment instance rather than an identifier, so the observer receives the exact
     * object passed to setFragment.
     */
    private val _fragmentData =
        MutableLiveData<Fragment>()//===============================================导航
    val fragmentData: LiveData<Fragment> get() = _fragmentData

    private val _materialsData =
        MutableLiveData<MyMaterialsBean>()//===============================================我的素材数据
    val materialsData: LiveData<MyMaterialsBean> get() = _materialsData

    private val _localImages =
        MutableLiveData<List<LocalImagesBean>>()//===============================================检索本地图片数据
    val localImages: LiveData<List<LocalImagesBean>> get() = _localImages
    private val _localVideos =
        MutableLiveData<List<LocalVideoBean>>()//===============================================检索本地视频数据
    val localVideos: LiveData<List<LocalVideoBean>> get() = _localVideos
    private val _localAudios =
        MutableLiveData<List<LocalAudioBean>>()//===============================================检索本地音频数据
    val localAudios: LiveData<List<LocalAudioBean>> get() = _localAudios

    private val _teamDetails =
        MutableLiveData<TeamDetailsBean>()//===============================================团队信息数据
    val teamDetails: LiveData<TeamDetailsBean> get() = _teamDetails
    private val _codeResult = MutableLiveData<String>()//===============================================结果code
    val codeResult: LiveData<String> get() = _codeResult

    private val _cloudVideos =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载云端视频数据
    val cloudVideos: LiveData<PagingBean<CloudRecordBean>> get() = _cloudVideos
    private val _cloudAudio =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载云端音频数据
    val cloudAudio: LiveData<PagingBean<CloudRecordBean>> get() = _cloudAudio
    private val _cloudImages =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载云端图片数据
    val cloudImages: LiveData<PagingBean<CloudRecordBean>> get() = _cloudImages

    private val _teamImages =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载团队图片数据
    val teamImages: LiveData<PagingBean<CloudRecordBean>> get() = _teamImages
    private val _teamVideos =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载团队视频数据
    val teamVideos: LiveData<PagingBean<CloudRecordBean>> get() = _teamVideos
    private val _teamAudio =
        MutableLiveData<PagingBean<CloudRecordBean>>()//===============================================加载团队音频数据
    val teamAudio: LiveData<PagingBean<CloudRecordBean>> get() = _teamAudio


    private val _ossVoucher =
        MutableLiveData<OssVoucherData>()//===============================================获取oss上传文件信息
    val ossVoucher: LiveData<OssVoucherData> get() = _ossVoucher

    /**
     * submitJson writes only an empty string here, as a success signal. Observers should treat any
     * emission as success rather than read its content.
     */
    private val _resultData = MutableLiveData<String?>()
    val resultData: LiveData<String?> get() = _resultData

    /**
     * 提交数据
     */
    suspend fun submitJson(sendJson: String) {
        // This is a suspend function that does not switch dispatcher itself, so the caller's
        // context decides which thread performs the request. Only the LiveData write below is
        // moved to Main.
        val bean = apiService.submitJson(sendJson)


        // The unwrapped payload is ignored. Only a non-null result matters, and it triggers the
        // success emission. "数据提交失败" means "data submission failed" and is the error text handed
        // to getData.
        getData(bean, error = "数据提交失败")?.run {
            withContext(Dispatchers.Main) {
                _resultData.value = ""
            }
        }
    }

    /**
     * 提交数据
     */
    fun submitJsonWithCode(sendJson: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike submitJson, this goes through the MaterialApi instance and runs in its own
            // launched coroutine, so the caller does not suspend.
            val bean = ossService.batchsaveVice(sendJson)


            getData(bean, error = "数据提交失败")?.run {
                withContext(Dispatchers.Main) {
                    // The caller's code is echoed back so an observer can tell which submission
                    // succeeded. setValue notifies observers even when the same code repeats.
                    _codeResult.value = code
                }
            }
        }
    }


    /**
     * 云端视频数据
     */
    fun loadCloudVideos(current: Int = 1, materialName: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            // The six list loaders differ only in the second and fourth arguments. The second
            // pairs 1 with video, 2 with audio and 3 with images. The fourth is "1" for cloud and
            // "3" for team. For example, loadTeamAudio(2) calls getMaterialList(2, 2, "", "3").
            val bean = apiService.getMaterialList(current, 1, materialName, "1")


            // Each loader passes its own tag string to getPagingData. If the tags are changed,
            // keep each one unique to its loader.
            getPagingData(bean, "getCloudVideo")?.let {
                withContext(Dispatchers.Main) {
                    // The LiveData keeps only the latest page. Nothing here concatenates earlier
                    // pages, so page 2 replaces page 1 for observers.
                    _cloudVideos.value = it
                }
            }
        }
    }

    /**
     * 云端音频数据
     */
    fun loadCloudAudio(current: Int = 1, materialName: String = "") {
        // Same flow as loadCloudVideos with the audio type value.
        viewModelScope.launch(Dispatchers.IO) {
            val bean = apiService.getMaterialList(current, 2, materialName, "1")


            getPagingData(bean, "getCloudAudio")?.let {
                withContext(Dispatchers.Main) {
                    _cloudAudio.value = it
                }
            }
        }
    }

    /**
     * 云端图片数据
     */
    fun loadCloudImages(current: Int = 1, materialName: String = "") {
        // Same flow with the images type value.
        viewModelScope.launch(Dispatchers.IO) {
            val bean = apiService.getMaterialList(current, 3, materialName, "1")


            getPagingData(bean, "getCloudImages")?.let {
                withContext(Dispatchers.Main) {
                    _cloudImages.value = it
                }
            }
        }
    }

    /**
     * 团队视频数据
     */
    fun loadTeamVideo(current: Int = 1, materialName: String = "") {
        // The team loaders mirror the cloud ones but use the team scope value "3".
        viewModelScope.launch(Dispatchers.IO) {
            val bean = apiService.getMaterialList(current, 1, materialName, "3")


            getPagingData(bean, "getTeamVideo")?.let {
                withContext(Dispatchers.Main) {
                    _teamVideos.value = it
                }
            }
        }
    }

    /**
     * 团队音频数据
     */
    fun loadTeamAudio(current: Int = 1, materialName: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = apiService.getMaterialList(current, 2, materialName, "3")


            getPagingData(bean, "getTeamAudio")?.let {
                withContext(Dispatchers.Main) {
                    _teamAudio.value = it
                }
            }
        }
    }

    /**
     * 团队图片数据
     */
    fun loadTeamImages(current: Int = 1, materialName: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = apiService.getMaterialList(current, 3, materialName, "3")


            getPagingData(bean, "getTeamImages")?.let {
                withContext(Dispatchers.Main) {
                    _teamImages.value = it
                }
            }
        }
    }

    /**
     * 加载本地图片
     */
    fun loadLocalImages() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both MediaStore-style queries are started with async inside the IO coroutine, so
            // they run concurrently instead of one after the other.
            val external = listOf<Deferred<List<LocalImagesBean>>>(
                async { apiService.queryLocalImages(AppUtils.externalImageUri) },
                async { apiService.queryLocalImages(AppUtils.internalImageUri) }
            )

            // awaitAll returns results in list order, so external items always precede internal
            // ones. Items are not deduplicated if both sources return the same file.
            val arrayList = arrayListOf<LocalImagesBean>()
            external.awaitAll().forEach {
                arrayList.addAll(it)
            }


            withContext(Dispatchers.Main) {
                // Unlike the network loaders, an empty list is still published when both queries
                // find nothing, so observers can show an empty state.
                _localImages.value = arrayList
            }
        }
    }

    /**
     * 加载本地视频
     */
    fun loadLocalVideos() {
        // Same concurrent external-plus-internal merge as loadLocalImages, applied to videos.
        viewModelScope.launch(Dispatchers.IO) {
            val external = listOf<Deferred<List<LocalVideoBean>>>(
                async { apiService.queryLocalVideos(AppUtils.externalVideoUri) },
                async { apiService.queryLocalVideos(AppUtils.internalVideoUri) },
            )

            val arrayList = arrayListOf<LocalVideoBean>()
            external.awaitAll().forEach {
                arrayList.addAll(it)
            }


            withContext(Dispatchers.Main) {
                _localVideos.value = arrayList
            }
        }
    }

    /**
     * 加载本地音频
     */
    fun loadLocalAudios() {
        // Same merge again, applied to audio.
        viewModelScope.launch(Dispatchers.IO) {
            val external = listOf<Deferred<List<LocalAudioBean>>>(
                async { apiService.queryLocalAudios(AppUtils.externalAudioUri) },
                async { apiService.queryLocalAudios(AppUtils.internalAudioUri) },
            )

            val arrayList = arrayListOf<LocalAudioBean>()
            external.awaitAll().forEach {
                arrayList.addAll(it)
            }

            withContext(Dispatchers.Main) {
                _localAudios.value = arrayList
            }
        }
    }


    /**
     * 切换Fragment
     */
    fun setFragment(value: Fragment) {
        // This assigns value directly instead of switching to Main, so it must be called on the
        // main thread.
        _fragmentData.value = value
    }

    /**
     * 素材数据
     */
    fun setMaterials(bean: MyMaterialsBean) {
        // This also uses a direct value assignment and carries the same main-thread requirement.
        // It stores a selection rather than loading anything.
        _materialsData.value = bean
    }

    /**
     * 团队信息
     */
    fun loadTeamDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            // No error text is passed here, so getData uses its default for this request.
            val bean = ossService.teamDetails()


            getData(bean)?.let {
                withContext(Dispatchers.Main) {
                    _teamDetails.value = it
                }
            }
        }
    }


    /**
     * 获取oss凭证
     */
    fun loadOssVoucher() {
        viewModelScope.launch(Dispatchers.IO) {
            // The argument "2" is passed unchanged to getOssInfo.
            val bean = ossService.getOssInfo("2")


            getData(bean)?.let {
                withContext(Dispatchers.Main) {
                    // Credentials are republished on every call, so each observer receives the
                    // latest voucher before an upload.
                    _ossVoucher.value = it
                }
            }
        }
    }
}
