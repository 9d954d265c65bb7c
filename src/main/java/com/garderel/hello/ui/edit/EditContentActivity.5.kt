package com.garderel.hello.ui.edit

import android.media.projection.MediaProjectionManager
import android.view.View
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import app.json.JsonUtils

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    private val mediaProjectionManager by lazy {
        getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    private lateinit var binding: EditContentBinding
    private var sceneId: String = ""
    private var isAutoRecommend: Boolean = true
    fun observeViewModel() {
        viewModel.programList.observe(this) { id ->
            draftId = id
            setEditMode(2)
            viewModel.setSelectedIndex(editMode)
            viewModel.releaseRelevancy(relevancyId)
            viewModel.loadRelevancy(relevancyId, editMode)
            if (scriptText.isNotEmpty()) {
                viewModel.loadHotRecords(scriptText)
                setCoverImageUrl("") // 重置封面图URL
            }
        }
        viewModel.sceneTitle.observe(this) { title ->
            cacheKey = title
        }
        //选择模版后
        viewModel.sceneNameData.observe(this) {
            if (isACoverSet) {
                templateKey = it.id
                // Picker type 2 seeks the player to the fragment start at 0 ms, type 1 seeks the
                // canvas; other types only update templateKey.
                if (getPickerType() == 2) {
                    coverageType = it.position
                    player.seekTo(coverageType, 0L)
                    binding.cameraLayout.cameraCanvasView.switchFragment(coverageType)
                } else if (getPickerType() == 1) {
                    coverageType = it.position
                    binding.cameraLayout.cameraCanvasView.seekTo(coverageType)
                    binding.cameraLayout.cameraCanvasView.switchFragment(coverageType)
                }
            } else {
                templateKey = it.id
                if (it.isCheck) {
                    setEditMode(1)
                    viewModel.setSelectedIndex(editMode)
                    viewModel.releaseRelevancy(templateKey)
                    viewModel.loadFragment(templateKey, relevancyId)
                } else {
                    setEditMode(2)
                    viewModel.setSelectedIndex(editMode)
                    viewModel.releaseRelevancy(relevancyId)
                    binding.cameraLayout.cameraCanvasView.switchToAddMode()
                }
            }
        }
        viewModel.stickerList.observe(this) {
            //如果为选中的场景则换成新增人物
            if (templateKey == it) {
                templateKey = ""
                setEditMode(2)
                viewModel.setSelectedIndex(editMode)
                viewModel.releaseRelevancy(relevancyId)
                binding.cameraLayout.cameraCanvasView.switchToAddMode()
            }
        }
        viewModel.powerState.observe(this) {
            onResetClick()
            // Only mode 2 updates progress with the element count and passes true to setElements.
            when (editMode) {
                2 -> {
                    setProgressValue(it.size)
                    viewModel.setCurrentPage(saveMode)
                    binding.cameraLayout.cameraCanvasView.setElements(it, true)
                }
                else -> {
                    binding.cameraLayout.cameraCanvasView.setElements(it, false)
                }
            }
        }
        viewModel.submitResult3.observe(this) {
            onResetClick()
            val list = it.fragmentCoverageVOs
            binding.cameraLayout.cameraCanvasView.setElements(list, false)
        }
        //热数据
        viewModel.sendStatus.observe(this) {
            onResetClick()
            binding.cameraLayout.cameraCanvasView.clearSelection()
            onHotRecordsLoaded(it)
        }
        //场景模版详情
        viewModel.fragmentStatus.observe(this) {
            onResetClick()
            binding.cameraLayout.cameraCanvasView.clearSelection()
            onTemplateLoaded(it)
        }
        viewModel.sceneLive.observe(this) {
            binding.cameraLayout.cameraCanvasView.setLayerData(it)
        }
        //排序
        viewModel.characterDetails.observe(this) {
            if (it.isSort) {
                binding.cameraLayout.cameraCanvasView.moveToSort(it.id, it.targetIndex)
            }
        }
        viewModel.coverageLive.observe(this) {
            viewModel.updateSceneFragment(
                it.id,
                it.targetIndex,
                relevancyId,
                templateKey
            )
        }
        viewModel.sceneListData.observe(this) {
            // Only a false value resets the view.
            if (!it) onResetClick()
        }
        //收藏为模版后
        viewModel.fragmentState.observe(this) {
            showErrorMessage("success", "已收藏为模板")
            setSceneLocked(false)
            dismissLoadDialog()
        }
    }

    override fun getContentView(): View? {
        // binding is lateinit, so any access before this inflate throws
        // UninitializedPropertyAccessException.
        binding = EditContentBinding.inflate(layoutInflater)
        return binding.root
    }
    //新增镜头数据
    fun toAddLayerJson(
        bean: CameraCanvasBean,
        elementId: String,
        ratio: Float,
        isTemp: Boolean
    ): String {
        val bean1 = buildLayerBean(bean, elementId)
        bean1.width = bean.width1920
        bean1.height = bean.height1920
        // The rect is scaled by ratio and truncated toward zero; left 100 at ratio 1.5 gives 150.
        bean1.indexX = (bean.rect.left * ratio).toInt()
        bean1.indexY = (bean.rect.top * ratio).toInt()
        // sceneId and parentIndex are set only for temp layers.
        if (isTemp) {
            bean1.sceneId = this@EditContentActivity.sceneId
            bean1.parentIndex = bean.parentIndex
        }
        // Local material fields are copied only when elementId is "0".
        if (bean.elementId == "0") {
            bean1.localMaterialName = bean.materialName
            bean1.localMaterialUrl = bean.materialUrl
            bean1.materialType = bean.materialType
        }
        when (bean.type) {
            // drawableRotation 以 1/10000 圈为单位
            3 -> bean1.angle = bean.drawableRotation * 360 / 10000
            1 -> bean1.angle = bean.videoRotation.toInt()
            else -> bean1.angle = 0
        }
        bean1.volume = 100
        // alpha runs 0 to 255 and becomes opacity 0 to 1; toFloat avoids integer division, so 128
        // gives about 0.502.
        bean1.opacity = bean.alpha.toFloat() / 255
        return JsonUtils.toJson(bean1)
    }
    //收集页面Fragment
    fun observeFragments() {
        viewModel.fragment.observe(this) {
            // Every emission is appended; duplicates are kept.
            selectedLayers.add(it)
        }
        viewModel.liveList.observe(this) {
            selectedLayers.add(it)
        }
    }
}
