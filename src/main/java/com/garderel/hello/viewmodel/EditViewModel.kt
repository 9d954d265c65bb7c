/*
 * Holds the edit screen's shared state as many lazily created MutableLiveData holders plus a
 * lazily built MaterialApi, and defines small suspend actions that each write values into these
 * holders. Each inner action class is a suspend (CoroutineScope) -> Unit, so an instance can be
 * passed wherever such a block is accepted. When invoked, it assigns its constructor arguments
 * through this@EditViewModel. Every action assigns LiveData.value rather than calling postValue,
 * so each must be invoked on the main thread or LiveData throws. The sort-result actions pair an
 * optional postError call with a ProgramSortBean that carries the id and a success flag.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.MutableLiveData
import api.MaterialApi
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.edit.LiveDataCallback
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.bean.edit.character.CharacterBean
import com.garderel.hello.bean.edit.character.CharacterDetails
import com.garderel.hello.bean.edit.character.CustomizedBean
import com.garderel.hello.bean.edit.element.ElementBean
import com.garderel.hello.bean.edit.element.FragmentCoverage
import com.garderel.hello.bean.edit.layer.LayerSortBean
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.edit.program.ProgramSortBean
import com.garderel.hello.bean.edit.timbre.TimbreRecord
import com.garderel.hello.bean.edit.timbre.VoiceDetails
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TeamDetailsBean
import com.garderel.hello.bean.main.TemplateTypeBean
import kotlinx.coroutines.CoroutineScope

class EditViewModel : BaseViewModel() {
    /**
     * Supplies the MaterialApi for the api delegate. As an object implementing Function0, it can
     * be handed straight to lazy in place of a lambda, and it builds a new MaterialApi on each
     * invoke.
     */
    object StateDataFactory : Function0<MaterialApi> {
        override fun invoke(): MaterialApi = MaterialApi()
    }

    /**
     * Built on first read and cached afterwards. Plain lazy uses synchronized initialization, so
     * concurrent first reads still share one MaterialApi.
     */
    val api: MaterialApi by lazy(StateDataFactory)
    /**
     * Each holder is created on first access, so an observer and a later writer reach the same
     * MutableLiveData instance whichever of them touches it first.
     */
    val imageIdData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val currentIndexData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val relevancyListData: MutableLiveData<PagingBean<MaterialRecord>> by lazy { MutableLiveData<PagingBean<MaterialRecord>>() }
    val timelineData: MutableLiveData<PagingBean<LiveContentBean>> by lazy { MutableLiveData<PagingBean<LiveContentBean>>() }
    val currentPage: MutableLiveData<FragmentCoverage> by lazy { MutableLiveData<FragmentCoverage>() }
    val liveIdData: MutableLiveData<List<ElementBean>> by lazy { MutableLiveData<List<ElementBean>>() }

    val fragmentIdData: MutableLiveData<ProgramSortBean> by lazy { MutableLiveData<ProgramSortBean>() }

    val coverageList: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val publishStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val fragmentIndex: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val characterId: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val templateLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val programId: MutableLiveData<List<ElementBean>> by lazy { MutableLiveData<List<ElementBean>>() }

    // Slots that the viewmodel/*Dispatch and *Lambda helpers publish to.
    val liveDetailsData: MutableLiveData<CharacterDetails> by lazy { MutableLiveData<CharacterDetails>() }
    val digitalVoiceClassify: MutableLiveData<CharacterDetails> by lazy { MutableLiveData<CharacterDetails>() }
    val layerScenes: MutableLiveData<CharacterDetails> by lazy { MutableLiveData<CharacterDetails>() }
    val submitResultData: MutableLiveData<PagingBean<CharacterBean>> by lazy { MutableLiveData<PagingBean<CharacterBean>>() }
    val characterDetailsState: MutableLiveData<List<ElementBean>> by lazy { MutableLiveData<List<ElementBean>>() }
    val voices: MutableLiveData<HotRecords> by lazy { MutableLiveData<HotRecords>() }
    val pageResult: MutableLiveData<PagingBean<HotRecords>> by lazy { MutableLiveData<PagingBean<HotRecords>>() }
    val sceneResult: MutableLiveData<LiveDataBean> by lazy { MutableLiveData<LiveDataBean>() }
    val shareLinks: MutableLiveData<PagingBean<MaterialRecord>> by lazy { MutableLiveData<PagingBean<MaterialRecord>>() }
    val sceneIdData: MutableLiveData<OssVoucherData> by lazy { MutableLiveData<OssVoucherData>() }
    val ttsAudio: MutableLiveData<List<SceneBean>> by lazy { MutableLiveData<List<SceneBean>>() }
    val sceneStatus: MutableLiveData<List<TemplateTypeBean>> by lazy { MutableLiveData<List<TemplateTypeBean>>() }
    val renameSceneResult: MutableLiveData<PagingBean<CustomizedBean>> by lazy { MutableLiveData<PagingBean<CustomizedBean>>() }
    val backgrounds: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val recordId: MutableLiveData<LayerSortBean> by lazy { MutableLiveData<LayerSortBean>() }
    val hotRecords: MutableLiveData<LiveDataCallback> by lazy { MutableLiveData<LiveDataCallback>() }
    val liveIdState: MutableLiveData<List<TemplateTypeBean>> by lazy { MutableLiveData<List<TemplateTypeBean>>() }
    val currentSceneData: MutableLiveData<PagingBean<TimbreRecord>> by lazy { MutableLiveData<PagingBean<TimbreRecord>>() }
    val voiceDetails: MutableLiveData<TtsData> by lazy { MutableLiveData<TtsData>() }
    val scenes: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val sendStatus: MutableLiveData<VoiceDetails> by lazy { MutableLiveData<VoiceDetails>() }

    /**
     * 设置布尔监听
     */
    inner class SetTrueBooleanAction : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // setValue dispatches even when the value is already true, so every run notifies
            // active observers again.
            this@EditViewModel.currentIndexData.value = true
        }
    }

    /**
     * 设置String监听
     */
    inner class CodeSubmitAction(private val code: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The code is published exactly as passed, and nothing here filters out an empty code.
            this@EditViewModel.templateLive.value = code
        }
    }

    /**
     * 重置字符串监听
     */
    inner class ResetStringLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Writes an empty string rather than null, so observers still read a non-null String
            // after the reset.
            this@EditViewModel.imageIdData.value = ""
        }
    }

    /**
     * 更新元素列表
     */
    inner class ElementListUpdateAction(private val elements: List<ElementBean>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The list given to the constructor is stored as this reference, not rebuilt.
            this@EditViewModel.programId.value = elements
        }
    }

    /**
     * 根据类型更新成员状态
     */
    inner class TeamMemberStatusAction(
        private val type: Int,
        private val liveType: Int,
        private val bean: TeamDetailsBean
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Chooses which membership flag feeds characterId. Type 1 with liveType 2 reads
         * voiceMemberStatus, type 1 with any other liveType reads memberStatus, and every other
         * type accepts either flag. A flag counts only when it equals exactly 1. Example: type 0
         * with memberStatus 0 and voiceMemberStatus 1 gives true, while the same bean with type 1
         * and liveType 1 gives false.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            if (type == 1) {
                if (liveType == 2) {
                    this@EditViewModel.characterId.value = bean.voiceMemberStatus == 1
                } else {
                    this@EditViewModel.characterId.value = bean.memberStatus == 1
                }
            } else {
                this@EditViewModel.characterId.value = bean.memberStatus == 1 || bean.voiceMemberStatus == 1
            }
        }
    }

    /**
     * 设置类型传递
     */
    inner class TypeValueAction(private val type: Int) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The raw type is published with no range check, so any Int, negative ones included,
            // reaches observers.
            this@EditViewModel.fragmentIndex.value = type
        }
    }

    /**
     * 发布状态监听
     */
    inner class SaveLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Each run sets the same saveLive literal, and setValue still notifies observers every
            // time.
            this@EditViewModel.publishStatus.value = "saveLive"
        }
    }

    /**
     * 设置当前片段覆盖数据
     */
    inner class FragmentCoverageSetAction(private val coverage: FragmentCoverage) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The whole FragmentCoverage goes to currentPage, whereas CoverageUpdateAction
            // forwards only its fragmentCoverageVOs list to liveIdData. The two holders are set
            // independently.
            this@EditViewModel.currentPage.value = coverage
        }
    }

    /**
     * 清空字符串监听
     */
    inner class ClearStringLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Clears coverageList with an empty string instead of null, so its observers receive a
            // String.
            this@EditViewModel.coverageList.value = ""
        }
    }

    /**
     * 更新片段覆盖列表
     */
    inner class CoverageUpdateAction(private val fragmentCoverage: FragmentCoverage) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Only the fragmentCoverageVOs list is forwarded; the rest of the FragmentCoverage is
            // not stored here.
            this@EditViewModel.liveIdData.value = fragmentCoverage.fragmentCoverageVOs
        }
    }

    /**
     * 传递素材分页数据
     */
    inner class MaterialRecordPageAction(private val bean: PagingBean<MaterialRecord>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The page is stored as received and replaces the previous value rather than being
            // appended to it.
            this@EditViewModel.relevancyListData.value = bean
        }
    }

    /**
     * 传递直播内容分页数据
     */
    inner class LiveContentPageAction(private val bean: PagingBean<LiveContentBean>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Like MaterialRecordPageAction, this replaces the previous page with the one given.
            this@EditViewModel.timelineData.value = bean
        }
    }

    /**
     * 排序提交成功
     */
    inner class ProgramSortSelectAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // true marks a successful sort submit for this id. The failure actions below send the
            // same id with false, so an observer can tell which item finished and how.
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, true)
        }
    }

    /**
     * 数据提交失败
     */
    inner class ProgramSortSubmitFailedAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // postError runs before the result is set, so the error call has returned by the time
            // the false ProgramSortBean for this id is published.
            this@EditViewModel.postError("failed", "数据提交失败")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }

    /**
     * 网络连接错误
     */
    inner class ProgramSortOfflineRetryAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Reports code 404 with a network connection message instead of the failed code, then
            // sets the same false result as a plain submit failure.
            this@EditViewModel.postError("404", "网络连接错误")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }

    /**
     * 网络连接错误
     */
    inner class ProgramSortOfflineAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Performs the same two steps as ProgramSortOfflineRetryAction: error 404 first, then
            // a false ProgramSortBean for the id.
            this@EditViewModel.postError("404", "网络连接错误")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }
}
