package com.garderel.hello.viewmodel

import androidx.lifecycle.MutableLiveData
import api.MaterialApi
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.edit.element.ElementBean
import com.garderel.hello.bean.edit.element.FragmentCoverage
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.edit.program.ProgramSortBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.TeamDetailsBean
import kotlinx.coroutines.CoroutineScope

class EditViewModel : ViewModel() {
    object StateDataFactory : Function0<MaterialApi> {
        override fun invoke(): MaterialApi = MaterialApi()
    }

    /**
     * lazy accepts any () -> T, so this object serves as the initializer. Its default mode is
     * synchronized, so each view model builds exactly one MaterialApi, on first use.
     */
    val api: MaterialApi by lazy(StateDataFactory)
    /**
     * Every LiveData here is created on first access with no initial value, so it reads null and
     * observers get nothing until it is first set.
     */
    val imageIdData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val currentIndexData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val relevancyListData: MutableLiveData<PagingBean<MaterialRecord>> by lazy { MutableLiveData<PagingBean<MaterialRecord>>() }
    val timelineData: MutableLiveData<PagingBean<LiveContentBean>> by lazy { MutableLiveData<PagingBean<LiveContentBean>>() }
    val currentPage: MutableLiveData<FragmentCoverage> by lazy { MutableLiveData<FragmentCoverage>() }
    val liveIdData: MutableLiveData<List<FragmentCoverage>> by lazy { MutableLiveData<List<FragmentCoverage>>() }

    val fragmentIdData: MutableLiveData<ProgramSortBean> by lazy { MutableLiveData<ProgramSortBean>() }

    val coverageList: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val publishStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val fragmentIndex: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val characterId: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val templateLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val programId: MutableLiveData<List<ElementBean>> by lazy { MutableLiveData<List<ElementBean>>() }

    /**
     * 设置布尔监听
     */
    inner class SetTrueBooleanAction : suspend (CoroutineScope) -> Unit {
        /**
         * Setting value must happen on the main thread (LiveData throws otherwise), so run every
         * action here on a main-thread dispatcher. LiveData does not skip equal values, so writing
         * true again still notifies observers.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.currentIndexData.value = true
        }
    }

    /**
     * 设置String监听
     */
    inner class CodeSubmitAction(private val code: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.templateLive.value = code
        }
    }

    /**
     * 重置字符串监听
     */
    inner class ResetStringLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.imageIdData.value = ""
        }
    }

    /**
     * 更新元素列表
     */
    inner class ElementListUpdateAction(private val elements: List<ElementBean>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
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
         * With type 1, only the status for the live type counts: liveType 2 uses
         * voiceMemberStatus, any other uses memberStatus. With any other type, either status being
         * 1 gives true. For example, type 1, liveType 2, memberStatus 1, voiceMemberStatus 0 gives
         * false, while type 0 with the same bean gives true.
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
            this@EditViewModel.fragmentIndex.value = type
        }
    }

    /**
     * 发布状态监听
     */
    inner class SaveLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The same string is posted on every save. Observers react to each call, not to a
            // change of value.
            this@EditViewModel.publishStatus.value = "saveLive"
        }
    }

    /**
     * 设置当前片段覆盖数据
     */
    inner class FragmentCoverageSetAction(private val coverage: FragmentCoverage) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.currentPage.value = coverage
        }
    }

    /**
     * 清空字符串监听
     */
    inner class ClearStringLiveAction() : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.coverageList.value = ""
        }
    }

    /**
     * 更新片段覆盖列表
     */
    inner class CoverageUpdateAction(private val fragmentCoverage: FragmentCoverage) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Publishes only the nested fragmentCoverageVOs list, not the coverage object itself.
            this@EditViewModel.liveIdData.value = fragmentCoverage.fragmentCoverageVOs
        }
    }

    /**
     * 传递素材分页数据
     */
    inner class MaterialRecordPageAction(private val bean: PagingBean<MaterialRecord>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.relevancyListData.value = bean
        }
    }

    /**
     * 传递直播内容分页数据
     */
    inner class LiveContentPageAction(private val bean: PagingBean<LiveContentBean>) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.timelineData.value = bean
        }
    }

    /**
     * 排序提交成功
     */
    inner class ProgramSortSelectAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Observers get the id with true here, and the same id with false in the failure
            // actions below.
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, true)
        }
    }

    /**
     * 数据提交失败
     */
    inner class ProgramSortSubmitFailedAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The error is posted before the sort result, so error observers are notified first.
            this@EditViewModel.postError("failed", "数据提交失败")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }

    /**
     * 网络连接错误
     */
    inner class ProgramSortOfflineRetryAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.postError("404", "网络连接错误")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }

    /**
     * 网络连接错误
     */
    inner class ProgramSortOfflineAction(private val id: String) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            this@EditViewModel.postError("404", "网络连接错误")
            this@EditViewModel.fragmentIdData.value = ProgramSortBean(id, false)
        }
    }
}
